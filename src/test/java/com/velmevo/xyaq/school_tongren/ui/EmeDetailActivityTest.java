/*
 * Runs the newer drill detail screen for plan 1 through one flow. It reads the plan's info, lists
 * devices and team in popups, dials a member, starts the drill, plays a voice, stops the drill and
 * opens the notices from the menu. setUp waits for the title text, because this screen has no
 * inline list whose adapter could signal that loading finished. Server effects are checked through
 * the same login.server tables as the older screen's test.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer drill detail screen: the same jobs through its own buttons. */
@RunWith(RobolectricTestRunner.class)
public class EmeDetailActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private EmeDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent().putExtra("id", "1").putExtra("status", 1);
        activity = Robolectric.buildActivity(EmeDetailActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.eme_tv);
        // The title is filled only when the plan request returns, so an empty title means loading
        // is still pending.
        await(() -> title.getText().length() > 0);
    }

    private ListView popup(int entry) {
        click(activity.findViewById(entry));
        // Unlike the older test, this does not check that the popup is showing; it only takes the
        // latest one's list.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (ListView) content.findViewById(R.id.eme_deatil_list);
    }

    private View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDevicesTeamAndVoicesAndRunsTheDrill() throws Exception {
        // Here eme_tv3 shows a timestamp rather than the vice-commander line the older screen puts
        // there.
        assertEquals("2026-03-01 08:00:00", text(activity.getWindow().getDecorView(), R.id.eme_tv3));
        // On this screen eme2 opens devices, eme3 opens voices and eme4 opens the team, a
        // different mapping from the older screen.
        assertEquals("器材名称:消防栓", text(row(popup(R.id.eme2), 1), R.id.pop_item_tv));
        ListView team = popup(R.id.eme4);
        click(row(team, 0).findViewById(R.id.pop_item_tv3));
        assertEquals("tel:13800000001", shadowOf(activity).getNextStartedActivity().getDataString());

        TextView start = (TextView) activity.findViewById(R.id.eme_start);
        assertEquals("立即启动", start.getText().toString());
        click(start);
        await(() -> "立即停止".equals(start.getText().toString()));

        ListView voices = popup(R.id.eme3);
        // All three voices of the plan appear in this popup.
        assertEquals(3, voices.getAdapter().getCount());
        click(row(voices, 1).findViewById(R.id.pop_item_tv3));
        // Row 1 maps to voice 12, and the test waits for the play flag on the server.
        await(() -> login.server.rows("drill_voices", "voice_id", "12").get(0).getIntValue("is_play") == 1);

        // stopping the drill stops its voices too
        click(start);
        await(() -> "立即启动".equals(start.getText().toString()));
        // After stopping, the plan's status is back to 1, the stopped value.
        assertEquals(1, login.server.rows("drill_plans", "plan_id", "1").get(0).getIntValue("status"));
        assertEquals(0, login.server.rows("drill_voices", "voice_id", "12").get(0).getIntValue("is_play"));

        click(activity.findViewById(R.id.title_img_right));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.pop_tv2));
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmeMessageActivity.class.getName(), notices.getComponent().getClassName());
        // The notices screen receives the plan id under "id".
        assertEquals("1", notices.getStringExtra("id"));
    }
}
