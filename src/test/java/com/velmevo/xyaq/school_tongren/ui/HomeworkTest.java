/*
 * Covers the homework screens. The class list marks an item read when opened. The detail screen
 * shows the text and notes, and accepts a new note only from the teacher who set the homework; the
 * test switches identity through the saved nickname. The assign screen checks its inputs locally
 * and then stores the homework on the server. Popup lists are driven by pickInPopup, which lays
 * out their rows so one can be clicked.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /**
     * Package-visible and static so other tests in this package can pick from a popup list the
     * same way.
     */
    static void pickInPopup(int position) {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pw.getContentView().findViewById(R.id.base_listview);
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listsByClassMarksReadAndShowsDetailsWithNotes() throws Exception {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) work.findViewById(R.id.work_exls);
        // Waits for the two class groups, which arrive with the server reply.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("一年级1班", list.getExpandableListAdapter().getGroup(0));
        shadowOf(list).populateItems();
        // The row at flat position 1 carries the unread tag before it is opened.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_new_tag).getVisibility());

        // Clicking marks the item read, so the tag is hidden on the next layout, and starts the
        // detail screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        shadowOf(list).populateItems();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_new_tag).getVisibility());
        Intent open = shadowOf(work).getNextStartedActivity();
        WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, open).setup().get();
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        await(() -> comments.getAdapter() != null);
        // The body is shown with two leading tabs.
        assertEquals("\t\t背诵《静夜思》并默写一遍", text(detail.findViewById(R.id.job_content)));
        assertEquals(1, comments.getAdapter().getCount());

        // only the teacher who set it may add a note
        click(detail.findViewById(R.id.tv_remark));
        note("先背后写");
        // The logged-in user did not set this homework, so the note is refused locally.
        assertEquals("您不能对本次作业备注!", ShadowToast.getTextOfLatestToast());
        PrefsHelper.getPrefsHelper().savePref("xg_nickname_new", "李四");
        // After the saved nickname changes, the AppShareData cache is cleared so the screen reads
        // the new identity when checking authorship.
        AppShareData.clear();
        click(detail.findViewById(R.id.tv_remark));
        note("先背后写");
        await(() -> "先背后写".equals(login.server.rows("homework", "hid", "1").get(0).getString("note")));
        // the label follows the server's reply
        await(() -> "备注:先背后写".equals(text(detail.findViewById(R.id.tv_remark_content))));
        click(detail.findViewById(R.id.title_btn_left));
        // Going back through the left title button returns RESULT_OK so the list can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    private static void note(String text) {
        // Reads the note popup the remark click just opened, types the text and confirms.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.ed_remark)).setText(text);
        click(pop.findViewById(R.id.txt_sure));
    }

    @Test
    public void assignsHomeworkToAClass() throws Exception {
        AssignHomeworkActivity assign = Robolectric.buildActivity(AssignHomeworkActivity.class).setup().get();
        // Subject and class lists load asynchronously, and the pickers below need them in place.
        await(() -> assign.mWork != null && assign.mClass != null);
        click(assign.findViewById(R.id.btn_submit));
        // Submitting with empty fields is refused with a toast.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        click(assign.findViewById(R.id.tv_subject));
        pickInPopup(1);
        click(assign.findViewById(R.id.tv_arrangement_objects));
        pickInPopup(1);
        // This title is over fifteen characters, so it fails the title rule before any request.
        fill(assign, R.id.hidden_title, "这是一个超过十五个字的作业标题啊啊啊");
        fill(assign, R.id.hidden_content, "练习册第12页");
        click(assign.findViewById(R.id.btn_submit));
        assertEquals("作业标题不符合规则", ShadowToast.getTextOfLatestToast());

        fill(assign, R.id.hidden_title, "口算练习");
        click(assign.findViewById(R.id.btn_submit));
        // The screen finishes only after the server stores the homework.
        await(assign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(assign).getResultCode());
        // The stored row carries the second subject, the second class's department id and the
        // logged-in teacher as creator.
        JSONObject added = login.server.rows("homework", "title", "口算练习").get(0);
        assertEquals("数学", added.getString("subjectName"));
        assertEquals("12", added.getString("deptId"));
        assertEquals("张三", added.getString("create_user"));
    }
}
