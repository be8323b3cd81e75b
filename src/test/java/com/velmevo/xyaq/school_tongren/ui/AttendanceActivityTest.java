/*
 * Tests clocking in and out against the fake server's "clock_times" and "clock_ins" tables. Each
 * test rewrites the first clock_times row so the day's slots fall around the current time, with
 * "00:00:00" marking a slot that is not scheduled. It then fakes the device position through the
 * static AMapLocationClient, opens AttendanceActivity and taps a card row. The assertions read the
 * status the server stored: "1" on time, "2" outside the area, "3" late and "4" early, as these
 * tests set them up. tearDown clears the fix so a test that sets none really has none.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.popup;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Before
    public void setUp() throws Exception {
        // By default the morning sign-in was SPAN minutes ago and the sign-out is SPAN minutes
        // ahead, so clocking now is late for one and early for the other.
        JSONObject day = login.server.table("clock_times").getJSONObject(0);
        day.put("am_in", inMinutes(-SPAN));
        day.put("am_out", inMinutes(SPAN));
        day.put("pm_in", "00:00:00");
        day.put("pm_out", "00:00:00");
    }

    @After
    public void tearDown() {
        AMapLocationClient.setLocation(null);
    }

    /** Minutes around now (an hour at most) that keep the day's slots within today. */
    private static final int SPAN;
    static {
        // Minutes since midnight; for example 08:30 gives m = 510.
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // Caps SPAN at 60 and keeps now−SPAN after midnight and now+2·SPAN before 23:59. At 08:30
        // this gives min(60, 509, 464) = 60; at 00:10 it gives 9; at 23:50 it gives (1439−1430)/2
        // = 4, so 2·SPAN lands at 23:58.
        SPAN = Math.max(1, Math.min(60, Math.min(m - 1, (1439 - m) / 2)));
    }

    private static String inMinutes(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // Seconds are fixed at 00 to match the "HH:mm:ss" slot format stored in clock_times.
        return new SimpleDateFormat("HH:mm:00").format(c.getTime());
    }

    /** The device at the school's point (inside the 300 m) or about 2 km north of it. */
    private static void deviceAt(double latitude) {
        // Only the latitude changes between tests; 26.58 versus 26.60 is 0.02° of latitude. The
        // address parts are what the sent location string is built from.
        AMapLocationClient.setLocation(new AMapLocation(latitude, 106.71, "示例路1号")
                .setParts("贵州省", "贵阳市", "南明区", "示例路", "1号"));
    }

    private List<JSONObject> clockIns() {
        // Clock-ins stored by the server for uid "1", in the order they were added.
        return login.server.rows("clock_ins", "uid", "1");
    }

    @Test
    public void lateInThenEarlyOutInsideTheArea() throws Exception {
        deviceAt(26.58);
        AttendanceActivity card = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView list = (ListView) card.findViewById(R.id.base_listview);
        // Only the first pending slot is listed; the next one appears after it is done.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Inside the area, the row shows "正常".
        assertEquals("正常", text(row(list, 0, R.id.tv_address_state)));

        click(row(list, 0, R.id.layout_card));
        await(() -> clockIns().size() == 1);
        // Status "3" because the sign-in time was SPAN minutes ago.
        assertEquals("3", clockIns().get(0).getString("status"));
        await(() -> popup() != null);
        // Confirming the popup dismisses it, and the list then offers the sign-out row.
        click(popup().getContentView().findViewById(R.id.btn_confirm));
        await(() -> list.getAdapter().getCount() == 2);

        // the sign-out before its time asks why, and is sent as early
        click(row(list, 1, R.id.layout_card));
        ((EditText) popup().getContentView().findViewById(R.id.tv_5)).setText("接孩子");
        // The text typed into tv_5 is sent as the remarks of the early sign-out.
        click(popup().getContentView().findViewById(R.id.btn_confirm));
        await(() -> clockIns().size() == 2);
        assertEquals("4", clockIns().get(1).getString("status"));
        assertEquals("接孩子", clockIns().get(1).getString("remarks"));
        // The sent location joins city, district, street and number; the province part is not
        // included.
        assertEquals("贵阳市南明区示例路1号", clockIns().get(1).getString("location"));
    }

    @Test
    public void anAfternoonOnlyDayOffersTheOutAfterTheIn() throws Exception {
        // With the morning slots unscheduled, only the afternoon pair is offered; after the
        // afternoon sign-in the second row is the sign-out "下班打卡".
        JSONObject day = login.server.table("clock_times").getJSONObject(0);
        day.put("am_in", "00:00:00");
        day.put("am_out", "00:00:00");
        day.put("pm_in", inMinutes(-SPAN));
        day.put("pm_out", inMinutes(SPAN));
        deviceAt(26.58);
        AttendanceActivity card = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView list = (ListView) card.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(row(list, 0, R.id.layout_card));
        await(() -> clockIns().size() == 1 && popup() != null);
        click(popup().getContentView().findViewById(R.id.btn_confirm));
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("下班打卡", text(row(list, 1, R.id.tv_card_type)));
    }

    @Test
    public void outsideTheAreaIsSentAsOutside() throws Exception {
        // The sign-in time is still SPAN minutes ahead, so only the position can make this
        // clock-in differ from on time.
        login.server.table("clock_times").getJSONObject(0).put("am_in", inMinutes(SPAN));
        login.server.table("clock_times").getJSONObject(0).put("am_out", inMinutes(2 * SPAN));
        deviceAt(26.60);
        AttendanceActivity card = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView list = (ListView) card.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The outside label may appear only once the fix is processed, hence the wait instead of
        // an assert.
        await(() -> "外勤".equals(text(row(list, 0, R.id.tv_address_state))));

        click(row(list, 0, R.id.layout_card));
        await(() -> clockIns().size() == 1);
        // Status "2": outside the area takes the place of the on-time status "1".
        assertEquals("2", clockIns().get(0).getString("status"));
    }

    @Test
    public void onTimeInCanBeClockedAgainAndOpensTheStatistics() throws Exception {
        login.server.table("clock_times").getJSONObject(0).put("am_in", inMinutes(SPAN));
        login.server.table("clock_times").getJSONObject(0).put("am_out", inMinutes(2 * SPAN));
        deviceAt(26.58);
        AttendanceActivity card = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView list = (ListView) card.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(row(list, 0, R.id.layout_card));
        await(() -> popup() != null && clockIns().size() == 1);
        assertEquals("1", clockIns().get(0).getString("status"));
        // Rewrites the stored time to 00:00:01 of the same date (the first 11 characters are
        // "yyyy-MM-dd" plus the space), so that clocking again visibly changes it.
        clockIns().get(0).put("time", clockIns().get(0).getString("time").substring(0, 11) + "00:00:01");
        click(popup().getContentView().findViewById(R.id.btn_confirm));
        // After an on-time clock-in the row offers tv_reset; tapping it sends again and the server
        // row's time is replaced.
        await(() -> row(list, 0, R.id.tv_reset).getVisibility() == android.view.View.VISIBLE);
        click(row(list, 0, R.id.tv_reset));
        await(() -> !clockIns().get(0).getString("time").endsWith("00:00:01"));

        // iv_detail opens the statistics screen with isAudit true and the approver's name as
        // extras.
        click(card.findViewById(R.id.iv_detail));
        android.content.Intent stats = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(true, stats.getBooleanExtra("isAudit", false));
        assertEquals("张三", stats.getStringExtra("approver_name"));
    }

    @Test
    public void withoutAFixNothingIsSent() throws Exception {
        // No fix was set and tearDown left it null, so tapping must show the toast and store
        // nothing.
        AttendanceActivity card = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView list = (ListView) card.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(row(list, 0, R.id.layout_card));
        assertEquals("未获取定位信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, clockIns().size());
    }
}
