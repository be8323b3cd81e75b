/*
 * Robolectric tests that drive the patrol ranking, statistics, safety daily, routine timetable and
 * officer screens against a StandInServer from PatrolTestSupport.serverAs, then check the views,
 * started intents and popups those screens produce. Each test starts the server before it builds
 * the activity or fragment, because the screens request their data as soon as they are set up.
 * Loading is asynchronous, so each check on loaded data follows an await on a condition such as an
 * adapter count or a label text. Fragments are placed in a bare FragmentActivity by host, and
 * tearDown stops whatever server the test left in the field.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.fragment.RoutineFragment;
import com.velmevo.xyaq.school_tongren.fragment.StatisticalPatrolFragment;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolOtherScreensTest {
    /**
     * Assigned by each test; it stays null if a test fails before its server starts, which is why
     * tearDown checks for null before stopping it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Sets up an empty FragmentActivity and adds the fragment to its content frame with commitNow,
     * so the fragment's view already exists when getView is called on return; with a plain commit
     * it could still be null.
     */
    private static View host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    @Test
    public void rankingsAndThePointsDetail() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        // points: 李四 8 + one sign-in, 张三 5, 王五 2
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView list = (ListView) ranking.findViewById(R.id.base_listview);
        // The seed ranks three users, so waiting for a count of 3 also proves the adapter holds
        // the whole list and not a partial load.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // findViewById returns the first matching view in the tree, so this reads the score shown
        // there: 5 points, which is 张三's total in the seed.
        assertEquals("5分", text(ranking.findViewById(R.id.tv_item_score)));
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.iv_level).getVisibility());
        click(ranking.findViewById(R.id.iv_detail));
        // getIntExtra falls back to 0 when the extra is missing, so an expected value of 2 cannot
        // pass by accident; it agrees with the 第 2 名 rank checked just below.
        assertEquals(2, shadowOf(ranking).getNextStartedActivity().getIntExtra("index", 0));

        StatisticalRankingActivity mine = Robolectric.buildActivity(StatisticalRankingActivity.class).setup().get();
        // 李四 has 8 points plus a sign-in and 张三 has 5, so the logged-in 张三 ranks second.
        await(() -> text(mine.findViewById(R.id.textView20)).equals("第 2 名"));
        click(mine.findViewById(R.id.tv_number));
        // Robolectric keeps the PopupWindow that was shown last in the application, which here is
        // the one the tv_number click opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView rows = (ListView) pop.getContentView().findViewById(R.id.base_listview);
        // Seven rows: the per-category lines, with 应急演练 and its 5 at row 1, and the 总分 total as
        // the last row at index 6.
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals("应急演练", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_item_user)));
        assertEquals("5", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_item_in)));
        assertEquals("总分", text(rows.getAdapter().getView(6, null, rows).findViewById(R.id.tv_item_user)));
    }

    @Test
    public void patrolStatisticsRingBarsPieAndMonthPickers() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        View root = host(new StatisticalPatrolFragment());
        PieChart pie = (PieChart) root.findViewById(R.id.pieChart);
        // The pie is filled after the server replies, so the x-value labels can only be read once
        // its data is set.
        await(() -> pie.getData() != null);
        // the seed's one sign-in, at a teaching-area point
        assertEquals("教学区", pie.getData().getXVals().get(0));
        TextView count = (TextView) root.findViewById(R.id.tv_count_patrol);
        // The count reads 0 before a month is picked, while after 2025-03-01 is picked it reads 1,
        // so the seed's single sign-in falls in March 2025.
        await(() -> text(count).equals("巡查次数0条"));

        click(root.findViewById(R.id.circle_date));
        PatrolTestSupport.pickDay(2025, 3, 1);
        await(() -> text(count).equals("巡查次数1条"));
        assertEquals("参与人数\t1", text(root.findViewById(R.id.tv_count_participate)));
        // The participant count and the acceptance rate are both separated from their labels by a
        // tab, and the rate is printed with one decimal place.
        assertEquals("巡查点验收率\t50.0%", text(root.findViewById(R.id.tv_rate)));

        BarChart bars = (BarChart) root.findViewById(R.id.barChart);
        click(root.findViewById(R.id.barChart_date));
        PatrolTestSupport.pickDay(2025, 3, 1);
        await(() -> text(root.findViewById(R.id.tv_patrol_day)).startsWith("2025-03"));
        // March has 31 days and each day gets one x value, so index 0 is the 1st and index 4 is
        // 2025-03-05, the day that holds the sign-in.
        assertEquals(31, bars.getData().getXVals().size());
        assertEquals(1f, bars.getData().getDataSets().get(0).getEntryForXIndex(4).getVal(), 0f);
    }

    @Test
    public void safetyDailyRowsOpenHazardsAndPatrolRecords() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        SafetyDailyActivity daily = Robolectric.buildActivity(SafetyDailyActivity.class).setup().get();
        ListView list = (ListView) daily.findViewById(R.id.base_listview);
        // Seven rows come back; row 0 is today's report, as its title shows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        View today = list.getAdapter().getView(0, null, list);
        assertEquals("安全日报(" + LocalDate.now() + ")", text(today.findViewById(R.id.tv_date)));
        assertEquals("(3)", text(today.findViewById(R.id.data4)));
        today.findViewById(R.id.layout1).performClick();
        // layout1 opens DangerManageActivity; getNextStartedActivity removes the intent it
        // returns, so the next check reads only the layout6 launch.
        assertEquals(DangerManageActivity.class.getName(), shadowOf(daily).getNextStartedActivity().getComponent().getClassName());
        today.findViewById(R.id.layout6).performClick();
        Intent missed = shadowOf(daily).getNextStartedActivity();
        // layout6 passes cursor 2 together with the row's date, which is today for row 0.
        assertEquals(2, missed.getIntExtra("cursor", 0));
        assertEquals(LocalDate.now().toString(), missed.getStringExtra("date"));

        // a pull-down reloads the list and then closes the refresh
        ListAdapter before = list.getAdapter();
        AppTestSupport.pull(daily, 600);
        // A different adapter instance shows the list was rebuilt by the pull and not only
        // redrawn.
        await(() -> list.getAdapter() != before);
        // Idling the main looper for 400 ms lets the refresh finish closing, so the list is back
        // to a translation of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void timetableOfTheDay() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        JSONObject task = new JSONObject();
        String day = LocalDate.now().toString();
        // The row uses the same fields as the seeded rest_tasks rows; begin_day and end_day are
        // both today, so it belongs to today's timetable only.
        task.put("rest_id", "9");
        task.put("task_id", "T9");
        task.put("account_id", "1");
        task.put("title", "午间巡查广播");
        task.put("rest_type", "1");
        task.put("cate_type", "1");
        task.put("progids", "1");
        task.put("begin_day", day);
        task.put("end_day", day);
        task.put("begin_time", "12:00:00");
        task.put("status", "1");
        server.table("rest_tasks").clear(); // the seed's weekday task would show on weekdays too
        server.table("rest_tasks").add(task);
        View root = host(new RoutineFragment());
        ExpandableListView list = (ExpandableListView) root.findViewById(R.id.school_list);
        // One group holding one child is the single task added above, now that the table was
        // cleared first.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void olderOfficerScreens() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        SafetyPatrolOfficerActivity officer = Robolectric.buildActivity(SafetyPatrolOfficerActivity.class).setup().get();
        ListView list = (ListView) officer.findViewById(R.id.base_listview);
        // The officer screen lists all three seeded records.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("3", text(officer.findViewById(R.id.rb_call_3)));
        click(officer.findViewById(R.id.rb_cal2));
        // The rb_cal2 filter leaves no rows, and the count is read straight after the click, so
        // the filter runs on records already loaded.
        assertEquals(0, list.getAdapter().getCount());
        click(officer.findViewById(R.id.rb_cal3));
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the first record; the clicked view is a throwaway, because the handler
        // only needs the position to open RecordDetailActivity.
        list.performItemClick(new View(officer), 0, 0);
        assertEquals(RecordDetailActivity.class.getName(), shadowOf(officer).getNextStartedActivity().getComponent().getClassName());
        // The title bar's right button opens the barcode scanner, CaptureActivity.
        click(officer.findViewById(R.id.title_btn_right));
        assertEquals(CaptureActivity.class.getName(), shadowOf(officer).getNextStartedActivity().getComponent().getClassName());

        // the second keeps only the records of the user logged in
        PrefsHelper.getPrefsHelper().savePref("xg_username", "王五");
        com.velmevo.xyaq.school_tongren.util.AppShareData.clear();
        SafetyPatrolOfficerActivity2 mine = Robolectric.buildActivity(SafetyPatrolOfficerActivity2.class).setup().get();
        ListView mineList = (ListView) mine.findViewById(R.id.base_listview);
        // 王五 owns two of the three records, so the second screen shows 2 rows where the first
        // showed 3.
        await(() -> mineList.getAdapter().getCount() == 2);
    }
}
