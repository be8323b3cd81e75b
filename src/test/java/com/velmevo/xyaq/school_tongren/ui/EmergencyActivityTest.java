/*
 * Checks that the plan list loads the school's plans, that tapping one opens the older detail
 * screen with its id, status and vice-commander name, and that an OK result makes the list reload.
 * Between the tap and the result, the test flips the plan's status on the server. It then waits
 * for the running marker, which shows the list was fetched again rather than kept.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    private View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSchoolsPlansOpensOneAndReloadsOnReturn() throws Exception {
        EmergencyActivity activity = Robolectric.buildActivity(EmergencyActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.eme_list);
        // The adapter appears only after the plans request returns.
        await(() -> list.getAdapter() != null);

        // the two plans of school 1, both stopped; an empty vice commander shows as 无
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("火灾疏散演练", text(row(list, 0), R.id.eme_item_tv1));
        assertEquals("总指挥:张三", text(row(list, 0), R.id.eme_item_tv2));
        assertEquals("副指挥:无", text(row(list, 1), R.id.eme_item_tv3));
        // The running marker is hidden for a stopped plan; it becomes visible below once the plan
        // is running.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.eme_item_img1).getVisibility());

        // The click passes row 0's view, position 0 and id 0, which is enough for the item
        // listener.
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmeDetailActivityOld.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        // A default of -1 makes a missing status extra fail the check.
        assertEquals(1, detail.getIntExtra("status", -1));
        assertEquals("李四", detail.getStringExtra("vice_direct_name"));

        // the plan was started meanwhile; coming back with OK reloads it as running
        login.server.rows("drill_plans", "plan_id", "1").get(0).put("status", 0);
        // receiveResult delivers onActivityResult for the started intent. RESULT_OK is what
        // triggers the reload awaited next.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        // The list is rebuilt, so the row is inflated again on each poll.
        await(() -> row(list, 0).findViewById(R.id.eme_item_img1).getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
    }
}
