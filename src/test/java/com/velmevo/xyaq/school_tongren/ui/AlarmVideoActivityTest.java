package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.AlarmListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmVideoActivityTest {
    @Rule
    public final TyTestSupport env = new TyTestSupport();
    private ActivityController<AlarmVideoActivity> screen;
    private AlarmVideoActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        screen = Robolectric.buildActivity(AlarmVideoActivity.class).setup();
        activity = screen.get();
        list = (ListView) activity.findViewById(R.id.base_listview);
        await(() -> count() == 5);
    }

    private int count() {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private String alarm(int i) {
        return ((AlarmListModel) list.getAdapter().getItem(i)).getAlarmId();
    }

    private void pick(int field, int row) {
        click(activity.findViewById(field));
        ListView choices = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.base_listview);
        choices.performItemClick(null, row, row);
    }

    private void time(int field, int y, int m, int d) {
        click(activity.findViewById(field));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = {R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_minute};
        int[] values = {y, m, d, 0, 0};
        for (int i = 0; i < ids.length; i++) ((NumberPicker) dialog.findViewById(ids[i])).setValue(values[i]);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private Intent tap(int i) throws Exception {
        list.performItemClick(null, i, i);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pagesFiltersAndResets() throws Exception {
        assertEquals("A-101", alarm(0));
        // pull up at the end: the next page
        View refresh = activity.findViewById(R.id.refresh_view);
        ((android.view.ViewGroup) refresh).getChildAt(0).scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> count() == 7);

        click(activity.findViewById(R.id.title_btn_right));
        time(R.id.et_start_time, 2026, 12, 7);
        time(R.id.et_end_time, 2026, 12, 31);
        time(R.id.et_end_time, 2026, 12, 1); // before the start: refused, 12-31 stays
        pick(R.id.et_type, 1);     // 移动侦测报警
        pick(R.id.et_device, 0);   // TY-001
        pick(R.id.et_address, 1);  // 东门
        click(activity.findViewById(R.id.btn_confirm));
        await(() -> count() == 2 && "A-101".equals(alarm(0)) && "A-103".equals(alarm(1)));

        click(activity.findViewById(R.id.btn_reset));
        await(() -> count() == 5);
    }

    @Test
    public void aTyServerWithoutDevicesLeavesTheScreenEmpty() throws Exception {
        env.server.table("ty_channels").clear();
        env.ty.data.getJSONArray("devices").clear();
        final AlarmVideoActivity empty = Robolectric.buildActivity(AlarmVideoActivity.class).setup().get();
        await(() -> env.count(0x02) == 2);
        final long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end); // its answer is handled
        assertEquals(null, ((ListView) empty.findViewById(R.id.base_listview)).getAdapter());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void opensRecordingsByPlanOrFile() throws Exception {
        Intent plan = tap(0);
        assertEquals(2, plan.getIntExtra("onlineVideo", 0));
        assertEquals("A-101", plan.getStringExtra("alarmid"));
        assertEquals(2500, plan.getIntExtra("totallength", 0));
        assertEquals(3, plan.getIntExtra("partcount", 0));
        assertEquals(1, plan.getIntExtra("channelnum", 0));

        Intent file = tap(1);
        assertEquals(3, file.getIntExtra("onlineVideo", 0));
        assertEquals(env.server.schoolUrl() + "/Uploads/ty/A-102.h264", file.getStringExtra("videodata"));
    }

    @Test
    public void asksTheTyServerForAMissingPlan() throws Exception {
        // the TY server has its plan; it is saved and played
        list.performItemClick(null, 2, 2);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals("A-103", plan.getStringExtra("alarmid"));
        assertEquals(1800, plan.getIntExtra("totallength", 0));
        await(() -> "1800".equals(env.server.rows("ty_alarms", "AlarmId", "A-103").get(0).getString("TotalLength")));

        // unknown to the TY server
        list.performItemClick(null, 3, 3);
        await(() -> "读取计划失败".equals(ShadowToast.getTextOfLatestToast()));

        // A-105, the screen's third plan query: not there yet, so it is still asked for again
        list.performItemClick(null, 4, 4);
        await(() -> "计划不存在，准备下载~需等待15秒".equals(ShadowToast.getTextOfLatestToast()));
        screen.destroy(); // no retry after this test
    }

    @Test
    public void asksAgainForAPlanNotYetThere() throws Exception {
        // the TY server is still fetching it; asked again 15 s later
        list.performItemClick(null, 4, 4);
        await(() -> "计划不存在，准备下载~需等待15秒".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(15000);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("A-105", shadowOf(activity).getNextStartedActivity().getStringExtra("alarmid"));
        assertEquals(2, env.count(0x06));
    }
}
