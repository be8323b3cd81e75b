/*
 * Robolectric tests of the patrol record screen for one past day, run against the server from
 * PatrolTestSupport.serverAs as user 1. The screen opens with a cursor extra of 2 and yesterday's
 * date. It groups missed records by place or by person and switches its data with radio tabs. The
 * first test follows a group into PatrolRecordNewsActivity and RecordDetailActivity and makes the
 * record up at the server. It then hands RESULT_OK back through receiveResult on each screen in
 * turn, so the chain closes and the groups reload. The other tests check what the tabs show after
 * a refused date and after a failed load.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordChildModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolRecordNewActivityTest {
    /**
     * Each test starts its own server and keeps it here so tearDown can stop it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        // The null check covers a test that fails before its server is started.
        if (server != null) server.stop();
    }

    /**
     * Clicks through the ListView itself, passing a freshly inflated row and using the position as
     * the id too, so the activity's item click listener runs as on a real tap.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void missedRecordsGroupedByPlaceAndPersonAndOneMadeUp() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        // Yesterday is used so every task of the day is past and counts as missed; today's would
        // still be pending, since serverAs moves each end time to 23:59.
        String yesterday = LocalDate.now().minusDays(1).toString();
        Intent in = new Intent().putExtra("cursor", 2).putExtra("date", yesterday);
        PatrolRecordNewActivity records = Robolectric.buildActivity(PatrolRecordNewActivity.class, in).setup().get();
        ListView groups = (ListView) records.findViewById(R.id.base_listview);
        // by place: 教学楼一层 (two tasks) and 学生食堂 (one)
        await(() -> groups.getAdapter().getCount() == 2);
        BaseItem first = (BaseItem) groups.getAdapter().getItem(0);
        // Group order is not fixed, so the expected value is chosen by title: a group's id holds
        // its record count, 2 for 教学楼一层 and 1 for the other.
        assertEquals(first.getTitle().equals("教学楼一层") ? "2" : "1", first.getId());
        // by person: 李四 one, 王五 two
        click(records.findViewById(R.id.rb_call2));
        // Switching to by-person regroups without a wait before the check; the index of 王五's group
        // is found by title, and that group's id must be 2.
        assertEquals(2, groups.getAdapter().getCount());
        int wang = ((BaseItem) groups.getAdapter().getItem(0)).getTitle().equals("王五") ? 0 : 1;
        assertEquals("2", ((BaseItem) groups.getAdapter().getItem(wang)).getId());
        // the pending tab of that day is empty
        click(records.findViewById(R.id.rb_call));
        // The pending tab loads from the server, so its empty result is awaited; going back to the
        // record tab brings the two missed groups again.
        await(() -> groups.getAdapter().getCount() == 0);
        click(records.findViewById(R.id.rb_recording));
        await(() -> groups.getAdapter().getCount() == 2);

        // a group opens its records, for a result
        int canteen = ((BaseItem) groups.getAdapter().getItem(0)).getTitle().equals("学生食堂") ? 0 : 1;
        // The canteen group, found by title, passes its records to PatrolRecordNewsActivity as a
        // serializable list in the extra "data".
        tapRow(groups, canteen);
        Intent toNews = shadowOf(records).getNextStartedActivity();
        assertEquals(PatrolRecordNewsActivity.class.getName(), toNews.getComponent().getClassName());
        List<PatrolRecordChildModel> one = (List<PatrolRecordChildModel>) toNews.getSerializableExtra("data");
        assertEquals("王五", one.get(0).getPatrolUser());

        // The controller's activity is kept so it can receive the detail screen's result later.
        ActivityController<PatrolRecordNewsActivity> newsC = Robolectric.buildActivity(PatrolRecordNewsActivity.class, toNews).setup();
        PatrolRecordNewsActivity news = newsC.get();
        ListView list = (ListView) news.findViewById(R.id.base_listview);
        View row = list.getAdapter().getView(0, null, list);
        // An unpatrolled record shows the make-up prompt as its status, and tapping it opens
        // RecordDetailActivity.
        assertEquals("未巡查(去补卡)", ((TextView) row.findViewById(R.id.tv_item_status)).getText().toString());
        tapRow(list, 0);
        Intent toDetail = shadowOf(news).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        // the detail makes it up at the server and reports OK back up the chain
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, toDetail).setup().get();
        assertEquals("学生食堂", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        click(detail.findViewById(R.id.btn_submit));
        // Submit posts the make-up and finishes only after the reply, with RESULT_OK; the check
        // row whose flow_id is 103_ plus yesterday's date then holds is_valid 3.
        await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("3", server.rows("patrol_checks", "flow_id", "103_" + yesterday).get(0).getString("is_valid"));

        // Results are not passed up by themselves here, so RESULT_OK is delivered by hand: the
        // news screen finishes on it, and the record screen reloads.
        shadowOf(news).receiveResult(toDetail, Activity.RESULT_OK, null);
        assertTrue(news.isFinishing());
        shadowOf(records).receiveResult(toNews, Activity.RESULT_OK, null);
        // reloaded: the canteen's record now shows as made up
        await(() -> {
            tapRow(groups, ((BaseItem) groups.getAdapter().getItem(0)).getTitle().equals("学生食堂") ? 0 : 1);
            Intent again = shadowOf(records).getNextStartedActivity();
            return "3".equals(((List<PatrolRecordChildModel>) again.getSerializableExtra("data")).get(0).getIs_valid());
        });
    }

    @Test
    public void aRefusedFutureDayIsNotLoadedOnTheNextTab() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        String yesterday = LocalDate.now().minusDays(1).toString();
        Intent in = new Intent().putExtra("cursor", 2).putExtra("date", yesterday);
        PatrolRecordNewActivity records = Robolectric.buildActivity(PatrolRecordNewActivity.class, in).setup().get();
        ListView groups = (ListView) records.findViewById(R.id.base_listview);
        await(() -> groups.getAdapter().getCount() == 2);
        // Tapping the title opens the day picker; pickDay sets tomorrow and confirms it, and the
        // screen refuses that day.
        click(records.findViewById(R.id.title_txt));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        PatrolTestSupport.pickDay(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        // refused: the tabs still load yesterday (nothing pending, three missed at two places)
        click(records.findViewById(R.id.rb_call));
        await(() -> groups.getAdapter().getCount() == 0);
        click(records.findViewById(R.id.rb_recording));
        await(() -> groups.getAdapter().getCount() == 2);
    }

    @Test
    public void aFailedLoadDropsTheOtherTabsGroups() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        String yesterday = LocalDate.now().minusDays(1).toString();
        Intent in = new Intent().putExtra("cursor", 2).putExtra("date", yesterday);
        PatrolRecordNewActivity records = Robolectric.buildActivity(PatrolRecordNewActivity.class, in).setup().get();
        ListView groups = (ListView) records.findViewById(R.id.base_listview);
        await(() -> groups.getAdapter().getCount() == 2);
        // With the server stopped, the load for the broadcast tab fails, and the list must then
        // show no groups rather than keep the two from the previous tab.
        server.stop();
        click(records.findViewById(R.id.rb_broadcast));
        await(() -> groups.getAdapter().getCount() == 0);
    }
}
