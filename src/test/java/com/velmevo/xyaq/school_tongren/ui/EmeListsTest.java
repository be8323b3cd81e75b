/*
 * Opens the notice and run-record list screens for plan 1 and checks their rows, plus the title of
 * the safety emergency screen. The open helper passes the plan id the way the detail menu does and
 * waits for the list's adapter, which arrives once the request returns. Rows are read by inflating
 * fresh views from the adapter.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A plan's notices and run records, as the detail screen's menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class EmeListsTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /**
     * Both list screens take the plan id under "id" and share the eme_list view id, which is why
     * one helper serves both.
     */
    private ListView open(Class<? extends android.app.Activity> screen) throws Exception {
        Intent intent = new Intent().putExtra("id", "1");
        ListView list = (ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.eme_list);
        // The adapter is attached after the server reply, so an immediate count would fail.
        await(() -> list.getAdapter() != null);
        return list;
    }

    private String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void noticesShowThePlansNoticesForThisUser() throws Exception {
        ListView list = open(EmeMessageActivity.class);
        // the plan's notice to everyone; the one for user 2 is not shown to user 1
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("演练通知", text(list, 0, R.id.job_title));
        assertEquals("3月12日上午举行火灾疏散演练。", text(list, 0, R.id.job_content));
    }

    @Test
    public void recordsShowThePlansRuns() throws Exception {
        ListView list = open(EmeRecordActivity.class);
        // Plan 1 has two recorded runs.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-03-12 09:00:00", text(list, 0, R.id.record_item_tv));
        // record_item_tv2 shows a run's length formatted as minutes and seconds.
        assertEquals("12分5秒", text(list, 1, R.id.record_item_tv2));
    }

    @Test
    public void safetyEmergencyOpensWithItsTitle() {
        // This screen needs no extras; only its fixed title is checked.
        SafetyEmergencyActivity a = Robolectric.buildActivity(SafetyEmergencyActivity.class).setup().get();
        assertEquals("安全应急", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
    }
}
