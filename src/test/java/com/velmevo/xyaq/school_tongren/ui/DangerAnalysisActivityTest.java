/*
 * Robolectric test of the hazard analysis screen for 2025 and of the hazard list it opens. setUp
 * adds two copied hazards to the fixture's dangers table and points Constants.DANGER_ANALYSIS_URL
 * at the school server. The test switches between the month, handle time, place and type tabs,
 * checking chart labels, bar values and the Intent each list row starts. The place Intent is then
 * used to build DangerListActivity, whose row count is checked against server rows counted with
 * the same filter.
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
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DangerAnalysisActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Set before each activity is built, since the charts load from this address.
        Constants.DANGER_ANALYSIS_URL = login.server.schoolUrl();
        // a second hazard handled within 1-3 hours, and one of another year
        JSONObject copy = (JSONObject) login.server.rows("dangers", "id", "3").get(0).clone();
        // The clones keep every other field of hazards 3 and 1, so only id, place and start time
        // differ.
        login.server.table("dangers").add(copy.fluentPut("id", "6").fluentPut("position", "食堂"));
        JSONObject old = (JSONObject) login.server.rows("dangers", "id", "1").get(0).clone();
        login.server.table("dangers").add(old.fluentPut("id", "7").fluentPut("start_time", "2024-03-01 08:00:00"));
    }

    private Intent tapRow(int listId, int position) throws Exception {
        final ListView list = (ListView) activity.findViewById(listId);
        // Waits until the adapter holds the row, then clicks a view the adapter builds, so the row
        // need not be laid out.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aYearsTimesPlacesAndTypesEachOpenTheirHazards() throws Exception {
        activity = Robolectric.buildActivity(DangerAnalysisActivity.class,
                new Intent().putExtra("year", "2025")).setup().get();
        final BarChart months = (BarChart) activity.findViewById(R.id.barChart1);
        await(() -> months.getData() != null);
        // 2025 only: March 4 (one revoked in April is left out), April 1
        assertEquals("[3月, 4月]", months.getData().getXVals().toString());
        assertEquals(4f, months.getData().getDataSets().get(0).getEntryForXIndex(0).getVal(), 0f);
        Intent march = tapRow(R.id.base_listview, 0);
        assertEquals(0, march.getIntExtra("index", -1));
        // March 2025 reaches the list as index 0 and date "2025-3", with the month not
        // zero-padded.
        assertEquals("2025-3", march.getStringExtra("date"));

        // handle times: each bar carries its own label
        click(activity.findViewById(R.id.rb_handle_time));
        final HorizontalBarChart handled = (HorizontalBarChart) activity.findViewById(R.id.barChart2);
        await(() -> handled.getData() != null);
        BarData hd = handled.getData();
        // Bars are found by their label rather than their slot, so the order of the time ranges
        // does not matter.
        int atLabel = hd.getXVals().indexOf("1-3小时");
        assertEquals(2f, hd.getDataSets().get(0).getEntryForXIndex(atLabel).getVal(), 0f);
        assertEquals(1f, hd.getDataSets().get(0).getEntryForXIndex(hd.getXVals().indexOf("8小时以上")).getVal(), 0f);

        // places: the year goes on to the list
        click(activity.findViewById(R.id.rb2));
        // The place tab uses R.id.listview, not the month list's base_listview.
        Intent place = tapRow(R.id.listview, 0);
        // Places send index 1 and the bare year "2025" instead of a year-month.
        assertEquals(1, place.getIntExtra("index", -1));
        assertEquals("2025", place.getStringExtra("date"));
        String position = place.getStringExtra("position");

        click(activity.findViewById(R.id.rb3));
        final PieChart types = (PieChart) activity.findViewById(R.id.pieChart);
        await(() -> types.getData() != null);
        assertEquals("[消防安全, 用电安全]", types.getData().getXVals().toString());

        // the place's hazards, as DangerListActivity shows them; a row opens its detail
        activity = Robolectric.buildActivity(DangerListActivity.class, place).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The expected count repeats the list's filter over the raw table: same place, a start in
        // 2025 and a status other than "5". Hazard 7 drops out by its 2024 start wherever it
        // shares the place.
        int expected = 0;
        for (Object d : login.server.table("dangers")) {
            JSONObject row = (JSONObject) d;
            if (position.equals(row.getString("position")) && row.getString("start_time").startsWith("2025")
                    && !"5".equals(row.getString("status"))) expected++;
        }
        assertEquals(expected, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The detail opens from the row's homepage_layout, not from an item click on the list.
        click(first.findViewById(R.id.homepage_layout));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerDetailActivity.class.getName(), detail.getComponent().getClassName());
        LocalDangerModel model = (LocalDangerModel) detail.getSerializableExtra("data");
        // The model's id is looked up on the server to confirm the detail belongs to the tapped
        // place.
        assertEquals(position, login.server.rows("dangers", "id", String.valueOf(model.getId())).get(0).getString("position"));
    }
}
