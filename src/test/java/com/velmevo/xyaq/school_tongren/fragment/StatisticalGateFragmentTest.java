/*
 * Checks the gate attendance statistics fragment for one day. After a year/month/day dialog is
 * confirmed, the arrived and absent labels, the pie and a per-class list must match the server's
 * rows for that date. The test ends by tapping a teacher name in the list and confirming the call
 * dialog, which must start a dial intent for that teacher's number.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.github.mikephil.charting.charts.PieChart;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticalGateFragmentTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Test
    public void arrivedAndAbsentByClassForThePickedDay() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatisticalGateFragment fragment = new StatisticalGateFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        ListView list = (ListView) root.findViewById(R.id.lv_gate);
        // The first load must be finished before the date changes, so the label checks below refer
        // to the answer for the picked day.
        await(() -> list.getAdapter() != null);

        click(root.findViewById(R.id.circle_date));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(2026);
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(12);
        ((NumberPicker) dialog.findViewById(R.id.np_day)).setValue(1);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The arrived label is the sign that the picked day's data is applied: for 2026-12-01 that
        // is 2 arrived and 1 absent.
        await(() -> text(root, R.id.tv_treatment).equals("已到\t\t2人"));
        assertEquals("2026-12-01", text(root, R.id.tv_count));
        assertEquals("未到\t\t1人", text(root, R.id.tv_expire));
        PieChart pie = (PieChart) root.findViewById(R.id.pieChart);
        // The first slice of the pie carries the arrived count, 2.
        assertEquals(2f, pie.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0f);

        // header row, then one row per class; the teacher's name dials the teacher
        assertEquals(3, list.getAdapter().getCount());
        // populateItems makes the ListView build its child rows so getChildAt can return them.
        shadowOf(list).populateItems();
        assertEquals("班级名称", text(list.getChildAt(0), R.id.tv_item_class));
        assertEquals("一年级1班", text(list.getChildAt(1), R.id.tv_item_class));
        assertEquals("2", text(list.getChildAt(1), R.id.tv_item_in));
        // The teacher cell opens a support-library AlertDialog, hence the cast and ShadowDialog on
        // the next line instead of ShadowAlertDialog.
        click(list.getChildAt(1).findViewById(R.id.tv_item_te));
        android.support.v7.app.AlertDialog call = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming starts ACTION_DIAL with a tel: uri of the teacher's number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
