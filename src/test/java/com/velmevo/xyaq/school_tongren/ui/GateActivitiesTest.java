/*
 * Exercises the gate attendance screens on passes added for card C1001 today, one in and one out.
 * The class view lists today's passes and can switch class from a popup. The student view groups
 * passes by month and opens a day's detail split into halves. The query screen needs a class and
 * student before it opens that student's day for today. pickInPopup makes the latest popup's list
 * lay out its children so a row can be clicked.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GateActivitiesTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    /**
     * Computed in the default time zone when the test instance is built. The added passes use it,
     * so they fall on the same day the screens treat as today.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        // gate_status "2" is shown as entering and "1" as leaving, as the row checks below show.
        pass("C1001", today + " 07:30:00", "2");
        pass("C1001", today + " 17:10:00", "1");
    }

    private void pass(String card, String time, String status) {
        JSONObject p = new JSONObject();
        p.put("card_id", card);
        p.put("time", time);
        p.put("gate_status", status);
        // Rows are appended straight to the server's gate_passes table, so the screens load them
        // through their normal requests.
        login.server.table("gate_passes").add(p);
    }

    private void pickInPopup(int position) {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pw.getContentView().findViewById(R.id.base_listview);
        // Robolectric does not lay out list children by itself. populateItems creates them so
        // getChildAt returns a view to click.
        shadowOf(lv).populateItems();
        // The position also serves as the item id passed to the listener.
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    @Test
    public void classDayStudentMonthAndOneDaysPasses() throws Exception {
        GateAllActivity all = Robolectric.buildActivity(GateAllActivity.class).setup().get();
        ListView list = (ListView) all.findViewById(R.id.base_listview);
        // Waits for both the adapter and its two rows, since the adapter can be set before the
        // class's data is in.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("一年级1班", text(all.findViewById(R.id.tv_class)));
        shadowOf(list).populateItems();
        // Each side shows the time as HH:mm, then a tab, then the direction.
        assertEquals("07:30\t进", text(list.getChildAt(0).findViewById(R.id.tv_item_in)));
        assertEquals("17:10\t出", text(list.getChildAt(0).findViewById(R.id.tv_item_out)));

        // the other class from the class popup
        click(all.findViewById(R.id.tv_change_class));
        pickInPopup(1);
        // The second class has one row, and the wait confirms the reload after the pick.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("一年级2班", text(all.findViewById(R.id.tv_class)));

        // a student's months: today's passes, then 2026-12-01 from the seed
        Intent student = new Intent(all, GateActivity.class).putExtra("cardId", "C1001");
        GateActivity gate = Robolectric.buildActivity(GateActivity.class, student).setup().get();
        ExpandableListView months = (ExpandableListView) gate.findViewById(R.id.gate_exls);
        await(() -> months.getExpandableListAdapter() != null);
        // The header shows today's in and out times taken from the two added passes.
        assertEquals("07:30", text(gate.findViewById(R.id.gate_intime)));
        assertEquals("17:10", text(gate.findViewById(R.id.gate_outtime)));
        // Groups run newest first, so the last group is the oldest month.
        int last = months.getExpandableListAdapter().getGroupCount() - 1;
        assertEquals("2026年11月", months.getExpandableListAdapter().getGroup(last));
        months.expandGroup(last);
        months.setSelectedChild(last, 0, true);
        shadowOf(months).populateItems();
        // performItemClick needs a flat list index. The packed group and child position is
        // converted to one after the group is expanded.
        int flat = months.getFlatListPosition(ExpandableListView.getPackedPositionForChild(last, 0));
        months.performItemClick(months.getChildAt(flat), flat, 0);
        Intent day = shadowOf(gate).getNextStartedActivity();
        assertEquals(GateDetailActivity.class.getName(), day.getComponent().getClassName());

        GateDetailActivity detail = Robolectric.buildActivity(GateDetailActivity.class, day).setup().get();
        ExpandableListView halves = (ExpandableListView) detail.findViewById(R.id.gatedetail_exls);
        await(() -> halves.getExpandableListAdapter() != null);
        // The day is split into a morning group and a second group, and the morning holds one
        // pass.
        assertEquals(2, halves.getExpandableListAdapter().getGroupCount());
        assertEquals("上午", halves.getExpandableListAdapter().getGroup(0));
        assertEquals(1, halves.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void queryByClassStudentAndDate() throws Exception {
        GateAllActivity all = Robolectric.buildActivity(GateAllActivity.class).setup().get();
        ListView list = (ListView) all.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null);
        // The right title button opens the query screen, and its intent is reused to build that
        // screen.
        click(all.findViewById(R.id.title_btn_right));
        Intent more = shadowOf(all).getNextStartedActivity();

        GateQueryActivity query = Robolectric.buildActivity(GateQueryActivity.class, more).setup().get();
        click(query.findViewById(R.id.btn_submit));
        // Submitting with nothing chosen is refused with a toast.
        assertEquals("暂无查询条件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(query.findViewById(R.id.layout_class));
        pickInPopup(0);
        // Picking a class loads its students from the server. The name popup would be empty until
        // mStudent is set.
        await(() -> query.mStudent != null);
        click(query.findViewById(R.id.layout_name));
        pickInPopup(1);
        assertEquals("钱小红", text(query.findViewById(R.id.tv_name)));
        click(query.findViewById(R.id.btn_submit));
        Intent detail = shadowOf(query).getNextStartedActivity();
        // The second student of the first class carries card C1002.
        assertEquals("C1002", detail.getStringExtra("cardId"));
        // The timestamp extra is seconds since the epoch as a string, so it is multiplied by 1000
        // for Date. With no date picked, it falls on today.
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(Long.parseLong(detail.getStringExtra("timestamp")) * 1000)));
    }
}
