/*
 * Drives MainActivity's home tab in Robolectric against the server that the Login rule starts,
 * with zhangsan's login prefs saved before setUp runs. Each test first edits the server's seeded
 * tables or the prefs. It then calls open, which saves the user id, clears AppShareData's cache,
 * builds the activity and runs the main looper until the grid holds eight entries. The checks read
 * the counts, grid and news list, tap tiles or rows through tap and tapped, and compare the next
 * started intent, the latest toast or the server's tables.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.db.DBHandler;
import com.velmevo.xyaq.school_tongren.model.AllApplicationModel;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.model.SafePatrolModel;
import com.velmevo.xyaq.school_tongren.ui.*;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home tab as MainActivity shows it: indexv3's counts, grid and news, the tiles, the rows. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFragmentTest {
    /**
     * Runs before setUp: it starts the server, clears AppShareData and the DBHandler singleton,
     * and saves the login prefs. It stops the server after each test.
     */
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private PrefsHelper prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        prefs = PrefsHelper.getPrefsHelper();
        // Saved before any activity is built, so MainActivity reads "0" for xg_IsLogin in every
        // test.
        prefs.savePref("xg_IsLogin", "0");
    }

    /** Opens the shell as the user pid and waits for the home grid. */
    private void open(String pid) throws Exception {
        // Replaces the user id that the rule saved, so the server answers for pid ("1" or "2"
        // here). The cache is cleared next so that data loaded for an earlier open is not reused.
        prefs.savePref("xg_user_id", pid);
        AppShareData.clear();
        // setup() drives create, start and resume. The HTTP replies arrive later on the main
        // looper, which await keeps running.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Eight entries are seven apps plus the trailing 更多 tile, which the first test checks at
        // position 7.
        await(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 8);
        // Empties the queue of started activities, so the next getNextStartedActivity returns only
        // what a tap opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request
        }
    }

    private AdapterView<?> grid() {
        return (AdapterView<?>) main.findViewById(R.id.gv_layout);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server directly for the same indexv3 reply the home tab loads, so on-screen counts
     * are compared with host.total instead of fixed numbers.
     */
    private JSONObject total() throws Exception {
        return JSON.parseObject(AppTestSupport.post(login.server.schoolUrl() + "/api/user/indexv3", "uid", "1", "account_id", "1"))
                .getJSONObject("host").getJSONObject("total");
    }

    /** Taps a grid tile or news row; returns the screen it opened (or null). */
    private Intent tap(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) main.findViewById(listId);
        // When the position has no laid-out child, the view argument is null and the listener gets
        // only the position; the id passed is the position too.
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
        // Runs the posted work, such as the screen start, before the queue of started intents is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started nothing, as for a refused tile.
        return shadowOf(main).getNextStartedActivity();
    }

    private String tapped(int position) {
        Intent i = tap(R.id.gv_layout, position);
        // Only the class name is compared, so extras are ignored here.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void homeShowsCountsGridAndNewsRefreshesAndSendsOfflinePatrols() throws Exception {
        // A patrol saved in the local database before the screen opens; the test expects opening
        // the home tab to send it to the server.
        SafePatrolModel offline = new SafePatrolModel();
        offline.setInsp_id("11");
        offline.setArr_id("1,2");
        offline.setRemark("离线记录");
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).AddSafePatrol(offline);
        // Row count taken before opening, so the upload shows as exactly one new row.
        final int checks = login.server.table("patrol_checks").size();
        open("1");

        // Reads 1 before the refresh below; the hazard added there makes it 2.
        assertEquals("1", text(R.id.txt_danger_new));
        assertEquals("更多", ((com.velmevo.xyaq.school_tongren.model.AllApplicationModel) grid().getAdapter().getItem(7)).getName());
        AdapterView<?> news = (AdapterView<?>) main.findViewById(R.id.lv);
        assertEquals(3, news.getAdapter().getCount());
        assertEquals("重复的隐患", ((com.velmevo.xyaq.school_tongren.model.HomeModels) news.getAdapter().getItem(1)).getTitle());
        assertEquals("地震应急演练", ((com.velmevo.xyaq.school_tongren.model.HomeModels) news.getAdapter().getItem(2)).getTitle());

        // the offline patrol row went to the server and left the local store
        await(() -> login.server.table("patrol_checks").size() == checks + 1);
        // loadSafePatrol returns null once no patrol row is left, which marks the sent row as
        // removed.
        await(() -> DBHandler.getInstance(RuntimeEnvironment.getApplication()).loadSafePatrol() == null);

        // a new hazard, then a pull down refreshes the counts
        JSONObject d = new JSONObject();
        // A row with status "0" for account 1 is what raises txt_danger_new from 1 to 2 after the
        // refresh.
        d.put("id", "9");
        d.put("account_id", "1");
        d.put("status", "0");
        d.put("description", "新发现");
        d.put("reporttime", "2099-01-01 08:00:00");
        login.server.table("dangers").add(d);
        View refresh = main.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // Down at y 0, then moves to 400 and 900 with one timestamp: a 900 pixel drag downward on
        // refresh_view.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
        // One second of main-looper time passes so the layout's delayed work runs; the await below
        // then waits for the new reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "2".equals(text(R.id.txt_danger_new)));
        // Compared with the server's own totals, so these hold whatever patrol counts the seed
        // has.
        assertEquals(total().getString("undo_patrol"), text(R.id.tv_count_inspect));
        assertEquals(total().getString("expire_patrol"), text(R.id.tv_count_off));
    }

    @Test
    public void aTaskPastItsEndTodayIsExpiredAtHomeAndMissedInTheRecords() throws Exception {
        // End time 00:00 on every task puts each one past its end today.
        for (int i = 0; i < login.server.table("patrol_tasks").size(); i++) {
            login.server.table("patrol_tasks").getJSONObject(i).put("end_time", "00:00");
        }
        open("1");
        // All three seeded tasks count as expired after the edit above.
        await(() -> "3".equals(text(R.id.tv_count_off)));
        // The count opens PatrolRecordNewActivity, which is built next from that started intent.
        main.findViewById(R.id.tv_count_off).performClick();
        PatrolRecordNewActivity records = Robolectric.buildActivity(PatrolRecordNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // today's missed list by place: 教学楼一层 (two tasks) and 学生食堂 (one)
        AdapterView<?> groups = (AdapterView<?>) records.findViewById(R.id.base_listview);
        await(() -> groups.getAdapter().getCount() == 2);
        int missed = 0;
        // Each group row carries its missed count in getId, so 2 + 1 adds up to the 3 expired
        // tasks.
        for (int i = 0; i < 2; i++) missed += Integer.parseInt(((BaseItem) groups.getAdapter().getItem(i)).getId());
        assertEquals(3, missed);
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        // Indexed by app id, so screens[i] is the screen that app i opens. Entries 0, 6 and 7 are
        // null: 0 is not in any set, and 6 and 7 depend on prefs and are checked below.
        Class<?>[] screens = {null, DangerManageActivity.class, SafetyPatrolNewActivity.class, CampusBroadcast2Activity.class,
                AccidentUploadActivity.class, EmergencyActivity.class, null, null, SafetyEducationAllActivity.class,
                SafetyClassActivity.class, SafeEvaluatingActivity.class, SafeNewsActivity.class, SafeNewsActivity.class,
                VisitorActivity.class, GateAllActivity.class, WorkActivity.class, CaptureActivity.class,
                NoticeListActivity.class, SafeActivity.class, OrganizationalActivity.class, CanteenActivity.class,
                CampusActivitiesActivity.class, AttendanceActivity.class};
        // Three sets of seven ids cover ids 1 to 22; the third set ends with 1 again to fill its
        // seventh tile.
        String[] sets = {"1,2,3,4,5,8,9", "10,11,12,13,14,15,16", "17,18,19,20,21,22,1"};
        JSONObject home = new JSONObject();
        home.put("uid", "1");
        // Each round's put edits this same row object after it was added, so each open reads the
        // new app_ids set.
        login.server.table("home_apps").add(home);
        for (String set : sets) {
            home.put("app_ids", set);
            open("1");
            String[] ids = set.split(",");
            // the grid shows the cached apps of the set before until the server's reply comes
            await(() -> ids[0].equals(((AllApplicationModel) grid().getAdapter().getItem(0)).getApp_id()));
            for (int p = 0; p < 7; p++) {
                assertEquals("app " + ids[p], screens[Integer.parseInt(ids[p])].getName(), tapped(p));
            }
            // Position 7 is the 更多 tile in every set; it opens the full app list.
            assertEquals(AllApplicationActivity.class.getName(), tapped(7));
        }

        // the monitor follows the school's camera vendor; alarm video needs ty_open "1"
        home.put("app_ids", "6,7,1,2,3,4,5");
        // Ids 6 and 7 sit at positions 0 and 1 for the prefs checks below.
        open("1");
        Class<?>[] monitors = {CampusMonitor2Activity.class, CampusMonitorActivity.class, CampusMonitorTyActivity.class,
                CampusMonitorDHActivity.class, CampusMonitorHKActivity.class};
        // xg_vender values 1 to 5 map to monitors[v - 1]. The screen is not reopened between
        // values, so the tap itself picks up the new pref.
        for (int v = 1; v <= 5; v++) {
            prefs.savePref("xg_vender", String.valueOf(v));
            assertEquals(monitors[v - 1].getName(), tapped(0));
        }
        // With ty_open "0", tapping app 7 starts nothing and shows a toast; with "1" it opens the
        // alarm video.
        prefs.savePref("xg_ty_open", "0");
        assertNull(tapped(1));
        assertEquals("无权限查看", ShadowToast.getTextOfLatestToast());
        prefs.savePref("xg_ty_open", "1");
        assertEquals(AlarmVideoActivity.class.getName(), tapped(1));
    }

    @Test
    public void aTeacherIsRefusedALeadersTileAndNewsRowsOpenTheirRecords() throws Exception {
        open("2");
        assertNull(tapped(5)); // 校园监控 is for leaders
        assertEquals("暂无访问权限!", ShadowToast.getTextOfLatestToast());

        // News rows open by kind. Row 0 opens the patrol records with flag 1, row 1 the detail of
        // hazard 5 as a Serializable model, and row 2 drill message 2 by string id.
        Intent patrol = tap(R.id.lv, 0);
        assertEquals(PatrolRecordNewActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals(1, patrol.getExtras().getInt("flag"));
        Intent danger = tap(R.id.lv, 1);
        assertEquals(DangerDetailActivity.class.getName(), danger.getComponent().getClassName());
        assertEquals(5, ((LocalDangerModel) danger.getExtras().getSerializable("data")).getId());
        Intent drill = tap(R.id.lv, 2);
        assertEquals(EmeMessageActivity.class.getName(), drill.getComponent().getClassName());
        assertEquals("2", drill.getStringExtra("id"));
    }
}
