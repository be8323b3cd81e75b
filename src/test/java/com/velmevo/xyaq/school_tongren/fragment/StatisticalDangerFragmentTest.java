/*
 * Drives the hazard statistics fragment inside a bare host activity and checks its type pie, its
 * month ring and its daily bar chart against the rows held by the rule's test server. The fragment
 * is added with commitNow so its view exists before any lookup, and each chart or label is read
 * only after an await on its data. pickMonth is the shared step that opens a year/month dialog
 * from a given label and confirms it. A second test repeats the month ring under the de qualifier
 * to check the rate text.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticalDangerFragmentTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /** Picks a month in the time selector that a view opens. */
    private static void pickMonth(TextView opener, int year, int month) {
        // Clicking the label opens the dialog and getLatestDialog picks it up, so no other dialog
        // may be shown between the click and this lookup.
        click(opener);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(month);
        // Confirming with the positive button hands the picked year and month to the fragment.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void ringBarsAndPieFollowTheServerCountsAndTheMonthPicked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatisticalDangerFragment fragment = new StatisticalDangerFragment();
        // commitNow runs the transaction at once, so getView on the next line already has the
        // inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        final PieChart pie = (PieChart) root.findViewById(R.id.pieChart);
        // The pie is filled only once the server answer is handled, so getData is read after this
        // wait.
        await(() -> pie.getData() != null);
        // the type pie counts the typed hazards not revoked: 2 fire, 1 electric
        assertEquals(2, pie.getData().getXVals().size());
        // Two labels for three hazards: the pie groups entries by type rather than one slice per
        // hazard.
        assertEquals("消防安全", pie.getData().getXVals().get(0));

        final TextView count = (TextView) root.findViewById(R.id.tv_count);
        pickMonth((TextView) root.findViewById(R.id.circle_date), 2025, 3);
        // The total label is the sign that the March answer has been applied, so the breakdown
        // labels below are read only after it.
        await(() -> count.getText().toString().equals("隐患总数3条"));
        // March 2025: one assigned long overdue, one handled, none accepted
        assertEquals("逾期未整改\t1", ((TextView) root.findViewById(R.id.tv_expire)).getText().toString());
        assertEquals("整改中\t0", ((TextView) root.findViewById(R.id.tv_treatment)).getText().toString());
        assertEquals("已验收\t0", ((TextView) root.findViewById(R.id.tv_approved)).getText().toString());
        // The month label shows the picked month zero-padded, so month 3 becomes 03.
        assertEquals("03月", ((TextView) root.findViewById(R.id.tv_month)).getText().toString());

        final BarChart bars = (BarChart) root.findViewById(R.id.barChart);
        pickMonth((TextView) root.findViewById(R.id.barChart_date), 2025, 3);
        // The day label is the bar chart's sign that the new month arrived, since its text starts
        // with the picked year and month.
        await(() -> ((TextView) root.findViewById(R.id.tv_danger_day)).getText().toString().startsWith("2025-03"));
        // reports on the 5th (2) and the 12th (1)
        assertEquals(2, bars.getData().getXVals().size());
        // Only days with reports get a bar, so March has two labels, the 5th and the 12th, and not
        // one per day.
        assertEquals("5日", bars.getData().getXVals().get(0));
        // The bar at x index 0 holds the two reports of the 5th.
        assertEquals(2f, bars.getData().getDataSets().get(0).getEntryForXIndex(0).getVal(), 0f);
    }

    /**
     * Under the de qualifier numbers format with a comma, yet the rate must read 100.00%: one
     * accepted hazard out of one live hazard.
     */
    @Test
    @Config(qualifiers = "de")
    public void theRateShowsOnADeviceWithACommaDecimalSeparator() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatisticalDangerFragment fragment = new StatisticalDangerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        final TextView count = (TextView) root.findViewById(R.id.tv_count);
        // April 2025: one live hazard, accepted
        pickMonth((TextView) root.findViewById(R.id.circle_date), 2025, 4);
        await(() -> count.getText().toString().equals("隐患总数1条"));
        // Advances two seconds of virtual time on the main looper so any delayed update of the
        // rate label has run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("100.00%", ((TextView) root.findViewById(R.id.tv_number)).getText().toString());
    }
}
