/*
 * Loads the drill statistics fragment and checks that its three line charts plot, per month, the
 * number of runs, persons and voices for school 1, and that highlighting a point writes its value
 * into a text label. The y helper reads a value at an x index from the first data set of any of
 * the three charts.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticalRehearseFragmentTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    private float y(LineChart chart, int i) {
        return chart.getData().getDataSetByIndex(0).getYVals().get(i).getVal();
    }

    @Test
    public void theThreeChartsCarryTheMonthlyCounts() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatisticalRehearseFragment fragment = new StatisticalRehearseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LineChart counts = (LineChart) fragment.getView().findViewById(R.id.chat_title1);
        LineChart persons = (LineChart) fragment.getView().findViewById(R.id.chat_title2);
        LineChart voices = (LineChart) fragment.getView().findViewById(R.id.chat_title3);
        // Only the third chart is awaited; the test takes the other two to be filled by then.
        await(() -> voices.getData() != null);

        // seed runs of school 1: March one (3 persons, 2 voices), May two (3+1 persons, 3+1 voices)
        LineData data = counts.getData();
        assertEquals(Arrays.asList("3月", "5月"), data.getXVals());
        // Index 1 is May: two runs, and their 3+1 persons give the 4 at the same index of the
        // persons chart.
        assertEquals(2f, y(counts, 1), 0);
        assertEquals(4f, y(persons, 1), 0);
        // Index 0 of the voices chart is March, with its single run's 2 voices.
        assertEquals(2f, y(voices, 0), 0);

        // tapping a month shows its value
        persons.highlightValue(1, 0);
        // Highlighting x index 1 of data set 0 on the persons chart writes May's 4 with no decimal
        // part.
        assertEquals("4", ((TextView) fragment.getView().findViewById(R.id.tv_persons)).getText().toString());
    }
}
