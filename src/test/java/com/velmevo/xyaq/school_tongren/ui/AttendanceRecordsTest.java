/*
 * Covers month statistics, make-up card requests and their approval against the fake server's
 * "clock_ins", "clock_times" and "resubmits" tables. Tests seed clock-ins for user "2" on the
 * first day of last month. They open AttendanceStatisticsActivity with approver extras, step back
 * one month and pick that day on MonthDateView with raw touches, then read the counts and per-slot
 * rows. A missed slot's row starts AttendanceCardActivity, and submitting it finishes that screen
 * and opens CardRecordActivity. On the approver's side, CardApproveActivity passes or refuses
 * pending "resubmits" rows, moving resub_state from "1" to "2" or "3".
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordsTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    /**
     * Becomes the first day of last month in setUp; the tests use it both for the text date and to
     * find that day's calendar column.
     */
    private final Calendar first = Calendar.getInstance();
    private String day1;

    @Before
    public void setUp() throws Exception {
        // the first day of last month: always a past day of a whole month
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, -1);
        // Text date such as "yyyy-MM-dd", used as the prefix of the seeded clock-in times.
        day1 = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
    }

    private void asUser(String pid) {
        // Switches the stored user id, then clears AppShareData so the screens opened next start
        // from the new user.
        PrefsHelper.getPrefsHelper().savePref("xg_user_id", pid);
        AppShareData.clear();
    }

    private void clockIn(String uid, String type, String time, String status) {
        JSONObject c = new JSONObject();
        // The id is "9" plus the current row count, for example "93" when three rows exist; this
        // is unique while rows are only added.
        c.put("id", "9" + login.server.table("clock_ins").size());
        c.put("uid", uid);
        c.put("type", type);
        c.put("time", time);
        c.put("status", status);
        c.put("location", "示例第一中学");
        login.server.table("clock_ins").add(c);
    }

    private static void tap(View v, float x, float y) {
        // A down and an up at the same point and time make a tap that MonthDateView handles from
        // its own touch events.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void monthStatisticsThenAMakeUpRequestAndItsRecord() throws Exception {
        asUser("2");
        // Type numbers the day's slots: "1" is the morning sign-in (late, status "3") and "2" the
        // midday sign-out (on time, status "1"), leaving the two afternoon slots unclocked.
        clockIn("2", "1", day1 + " 08:12:00", "3");
        clockIn("2", "2", day1 + " 12:02:00", "1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AttendanceStatisticsActivity.class)
                .putExtra("isAudit", false).putExtra("approver_id", "1").putExtra("approver_name", "张三");
        AttendanceStatisticsActivity stats = Robolectric.buildActivity(AttendanceStatisticsActivity.class, start).setup().get();
        ListView list = (ListView) stats.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null);

        // last month, then its first day on the calendar
        click(stats.findViewById(R.id.iv_left));
        MonthDateView calendar = (MonthDateView) stats.findViewById(R.id.monthDateView);
        // Gives the calendar seven 100-px columns, so a column's centre is its index × 100 + 50.
        calendar.layout(0, 0, 700, 600);
        // Day 1 is always in the first week row (y = 50), and its column is DAY_OF_WEEK − 1,
        // counting from Sunday; if the first is a Wednesday (4), x is 350.
        tap(calendar, (first.get(Calendar.DAY_OF_WEEK) - 1) * 100 + 50, 50);
        // One row per scheduled slot, four in all.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("上班:1天", text(stats.findViewById(R.id.tv1)));
        assertEquals("迟到:1次", text(stats.findViewById(R.id.tv2)));
        // The two afternoon slots have no clock-in, so two are counted missing.
        assertEquals("缺卡:2次", text(stats.findViewById(R.id.tv4)));

        // the missed afternoon sign-out asks for a make-up card
        click(row(list, 3, R.id.tv_shengqing));
        Intent ask = shadowOf(stats).getNextStartedActivity();
        // Type "4" is the afternoon sign-out, the fourth row.
        assertEquals("4", ask.getStringExtra("type"));
        AttendanceCardActivity card = Robolectric.buildActivity(AttendanceCardActivity.class, ask).setup().get();
        // The request form is prefilled with that day and the scheduled sign-out time 17:30:00.
        assertEquals(day1 + " 17:30:00", text(card.findViewById(R.id.tv_3)));
        ((EditText) card.findViewById(R.id.tv_5)).setText("外出开会");
        click(card.findViewById(R.id.btn_submit));
        // Submitting finishes the form only after the server accepts, so the test waits for
        // isFinishing before reading the next started activity.
        await(card::isFinishing);
        Intent records = shadowOf(card).getNextStartedActivity();
        assertEquals(CardRecordActivity.class.getName(), records.getComponent().getClassName());

        CardRecordActivity mine = Robolectric.buildActivity(CardRecordActivity.class, records).setup().get();
        ListView rows = (ListView) mine.findViewById(R.id.base_listview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // the afternoon sign-out shows the afternoon time, not the morning one
        assertTrue(text(row(rows, 0, R.id.tv_item_content)).endsWith("17:30:00 下班时间"));
        // A new request is listed as pending, and its reason is shown with a prefix.
        assertEquals("审批中", text(row(rows, 0, R.id.tv_status)));
        assertEquals("补卡理由:外出开会", text(row(rows, 0, R.id.tv_remark)));
    }

    @Test
    public void aSingleShiftDayMarksTheMissedAfternoonSignOut() throws Exception {
        asUser("2");
        // Leaves only the morning sign-in and the afternoon sign-out scheduled; the single on-time
        // clock-in covers the first.
        JSONObject shift = login.server.table("clock_times").getJSONObject(0);
        shift.put("am_out", "00:00:00");
        shift.put("pm_in", "00:00:00");
        clockIn("2", "1", day1 + " 07:58:00", "1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AttendanceStatisticsActivity.class)
                .putExtra("isAudit", false).putExtra("approver_id", "1").putExtra("approver_name", "张三");
        AttendanceStatisticsActivity stats = Robolectric.buildActivity(AttendanceStatisticsActivity.class, start).setup().get();
        ListView list = (ListView) stats.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null);
        click(stats.findViewById(R.id.iv_left));
        MonthDateView calendar = (MonthDateView) stats.findViewById(R.id.monthDateView);
        calendar.layout(0, 0, 700, 600);
        tap(calendar, (first.get(Calendar.DAY_OF_WEEK) - 1) * 100 + 50, 50);
        // Also waits for the 07:58 clock-in to show, so the rows being read belong to the picked
        // day rather than to an earlier load.
        await(() -> list.getAdapter().getCount() == 2 && text(row(list, 0, R.id.tv_time)).contains("07:58"));
        // the one missed slot is the 17:30 sign-out, not the unscheduled midday one
        assertEquals("打卡时间无 ( 下班时间为17:30:00 )", text(row(list, 1, R.id.tv_time)));
    }

    @Test
    public void thePickedMakeUpTimeKeepsItsTime() throws Exception {
        // Opens the make-up form directly, with the extras the statistics screen would pass.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AttendanceCardActivity.class)
                .putExtra("date", day1).putExtra("time", "08:00").putExtra("type", "1").putExtra("timeType", "上班时间")
                .putExtra("approver_id", "1").putExtra("approver_name", "张三").putExtra("id", "0").putExtra("time_id", "1");
        AttendanceCardActivity card = Robolectric.buildActivity(AttendanceCardActivity.class, ask).setup().get();
        click(card.findViewById(R.id.tv_3));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirms the time picker without changing it, so it keeps its default.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        String picked = text(card.findViewById(R.id.tv_3));
        // Only the first 13 characters (date and hour) are compared, so a minute that passes
        // during the test cannot fail it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()).substring(0, 13),
                picked.substring(0, 13));
    }

    @Test
    public void theApproverPassesOneRequestAndRefusesAnother() throws Exception {
        // Clearing first leaves exactly the two seeded requests in the approver's list.
        login.server.table("resubmits").clear();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (String id : new String[]{"7", "8"}) {
            JSONObject q = new JSONObject();
            q.put("id", id);
            q.put("uid", "2");
            q.put("approver_id", "1");
            q.put("type", "4");
            q.put("resub_time", today + " 17:35:00");
            q.put("remarks", "忘记打卡" + id);
            // Submitted at 18:07 and 18:08 today; state "1" is pending.
            q.put("time", today + " 18:0" + id);
            q.put("resub_state", "1");
            login.server.table("resubmits").add(q);
        }
        CardApproveActivity approve = Robolectric.buildActivity(CardApproveActivity.class).setup().get();
        ListView list = (ListView) approve.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Shows the name of the requester with uid "2".
        assertEquals("李四", text(row(list, 0, R.id.tv_name)));
        // The row shows the slot's scheduled 17:30:00, not the requested 17:35:00.
        assertTrue(text(row(list, 0, R.id.tv_item_content)).endsWith("17:30:00 下班时间"));

        click(row(list, 0, R.id.btn_confirm));
        // Passing and refusing each need a second confirmation in a popup.
        confirmPopup();

        // Passed requests become "2"; refused ones become "3" below.
        await(() -> "2".equals(state("7")));
        click(row(list, 1, R.id.btn_no));
        confirmPopup();
        await(() -> "3".equals(state("8")));
        // Once a request is handled, its row hides the pass/refuse buttons.
        await(() -> row(list, 1, R.id.btn_layout).getVisibility() == View.GONE);
    }

    private void confirmPopup() {
        // The popup is taken from the application's shadow as the most recent one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.btn_confirm));
    }

    private String state(String id) {
        // Throws if no request with that id exists; otherwise reads the first match.
        List<JSONObject> q = login.server.rows("resubmits", "id", id);
        return q.get(0).getString("resub_state");
    }
}
