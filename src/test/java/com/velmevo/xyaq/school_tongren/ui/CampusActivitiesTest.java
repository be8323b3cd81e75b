/*
 * Tests creating, listing, editing and disabling campus tasks stored in the fake server's
 * "rest_tasks" table. newTask opens CampusUploadActivity from the list's right title button. It
 * waits for the two boxes, then fills the shared fields: mode (1 once, 2 weekly, 3 monthly),
 * title, type, two voices, one box and start time. Each test adds the fields its mode needs,
 * submits, and looks up the saved row by title. The list screen groups the day's tasks, and its
 * left arrow moves to the day before. An edit opened by id keeps the title fixed, and its right
 * title button sets status "0".
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.confirmTimePicker;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.pickInPopup;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampusActivitiesTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private final Calendar now = Calendar.getInstance();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());

    private CampusUploadActivity newTask(String mode) throws Exception {
        CampusActivitiesActivity list = Robolectric.buildActivity(CampusActivitiesActivity.class).setup().get();
        click(list.findViewById(R.id.title_btn_right));
        Intent add = shadowOf(list).getNextStartedActivity();
        CampusUploadActivity task = Robolectric.buildActivity(CampusUploadActivity.class, add).setup().get();
        // The boxes load from the server asynchronously; picking one before mBoxes has both would
        // choose nothing.
        await(() -> task.mBoxes.size() == 2);
        click(task.findViewById(R.id.tv_model));
        // Mode "1" to "3" is row 0 to 2 of the popup.
        pickInPopup(Integer.parseInt(mode) - 1);
        ((EditText) task.findViewById(R.id.tv_title)).setText("任务" + mode);
        click(task.findViewById(R.id.tv_type));
        pickInPopup(1);
        click(task.findViewById(R.id.tv_voices));
        // Voices at rows 0 and 2 are chosen and tv_sub confirms them; they are saved as progids
        // "1,3".
        pickInPopup(0);
        pickInPopup(2);
        click(popup().getContentView().findViewById(R.id.tv_sub));
        click(task.findViewById(R.id.tv_boxes));
        pickInPopup(1);
        click(popup().getContentView().findViewById(R.id.tv_sub));
        click(task.findViewById(R.id.tv_start_time));
        // Confirming the picker unchanged keeps its default time.
        confirmTimePicker();
        return task;
    }

    private JSONObject saved(String title) {
        // Throws IndexOutOfBoundsException when no task with that title was saved.
        return login.server.rows("rest_tasks", "title", title).get(0);
    }

    private void submit(Activity task) throws Exception {
        click(task.findViewById(R.id.btn_submit));
        await(task::isFinishing);
        // A successful submit finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
    }

    @Test
    public void addsOnceWeeklyAndMonthlyTasksAndListsThemByDate() throws Exception {
        submit(newTask("1"));
        assertEquals("1,3", saved("任务1").getString("progids"));

        CampusUploadActivity weekly = newTask("2");
        // Maps Calendar's Sunday=1…Saturday=7 to grid positions Monday=0…Sunday=6; Wednesday (4)
        // gives 9 % 7 = 2.
        int weekday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        GridView days = (GridView) weekly.findViewById(R.id.gv_day);
        // Position alone selects the day, so no view is passed.
        days.performItemClick(null, weekday, weekday);
        click(weekly.findViewById(R.id.tv_end_date));
        confirmTimePicker();
        submit(weekly);
        // Saved days count from 1, so Wednesday's position 2 is stored as "3".
        assertEquals(String.valueOf(weekday + 1), saved("任务2").getString("days"));

        CampusUploadActivity monthly = newTask("3");
        // Calendar months are 0-based, matching the month grid's positions.
        int month = now.get(Calendar.MONTH);
        ((GridView) monthly.findViewById(R.id.gv_month)).performItemClick(null, month, month);
        click(monthly.findViewById(R.id.tv_play_date));
        // The day popup starts at day 1, so today's day number minus one is its row; it is saved
        // as day_sel.
        pickInPopup(now.get(Calendar.DAY_OF_MONTH) - 1);
        click(monthly.findViewById(R.id.tv_end_date));
        confirmTimePicker();
        submit(monthly);
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), saved("任务3").getString("day_sel"));

        // all three play today, under 广播操; the day before has none of them
        CampusActivitiesActivity list = Robolectric.buildActivity(CampusActivitiesActivity.class).setup().get();
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.school_list);
        await(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        // The three new tasks are expected in the last group, "广播操".
        int g = groups.getExpandableListAdapter().getGroupCount() - 1;
        assertEquals("广播操", groups.getExpandableListAdapter().getGroup(g));
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(g));
        // Resetting makes sure the awaited toast comes from the day switch, not from earlier.
        ShadowToast.reset();
        click(list.findViewById(R.id.iv_left_index));
        // the list empties at once; the day's reply (groups, or none) is waited for
        await(() -> groups.getExpandableListAdapter().getGroupCount() > 0
                || "当天没有作息任务".equals(ShadowToast.getTextOfLatestToast()));
        int last = groups.getExpandableListAdapter().getGroupCount() - 1;
        // A negative index means the earlier day has no groups at all.
        assertTrue(last < 0 || !"广播操".equals(groups.getExpandableListAdapter().getGroup(last)));
    }

    @Test
    public void aMonthlyTaskWithoutItsDayAsksForTheDay() throws Exception {
        CampusUploadActivity monthly = newTask("3");
        int month = now.get(Calendar.MONTH);
        ((GridView) monthly.findViewById(R.id.gv_month)).performItemClick(null, month, month);
        click(monthly.findViewById(R.id.btn_submit));
        // A monthly task without a day is refused before anything is sent, so no row exists.
        assertEquals("请选择应用日期号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.server.rows("rest_tasks", "title", "任务3").isEmpty());
    }

    @Test
    public void editsATaskKeepingItsVoicesThenDisablesIt() throws Exception {
        // Extras naming a task already seeded on the server, with status "1".
        Intent edit = new Intent().putExtra("id", "1").putExtra("task_id", "T1").putExtra("status", "1");
        edit.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CampusUploadActivity.class);
        CampusUploadActivity task = Robolectric.buildActivity(CampusUploadActivity.class, edit).setup().get();
        await(() -> "第一节上课".equals(text(task.findViewById(R.id.tv_title))));
        // When editing, the title cannot be changed.
        assertEquals(false, task.findViewById(R.id.tv_title).isEnabled());
        submit(task);
        // Submitting the edit keeps the task's existing voice id "1".
        assertEquals("1", saved("第一节上课").getString("progids"));

        CampusUploadActivity again = Robolectric.buildActivity(CampusUploadActivity.class, edit).setup().get();
        // Because the task's status is "1", the right title button reads "禁用".
        assertEquals("禁用", text(again.findViewById(R.id.title_btn_right)));
        click(again.findViewById(R.id.title_btn_right));
        await(again::isFinishing);
        // Disabling stores status "0" on the same row.
        assertEquals("0", saved("第一节上课").getString("status"));
    }
}
