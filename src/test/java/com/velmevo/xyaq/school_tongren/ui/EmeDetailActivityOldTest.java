/*
 * Drives the older drill-plan detail screen under Robolectric against the server held by the
 * AppTestSupport.Login rule. The tests check what the screen shows and what its popups of voices,
 * members and devices list. They also check how starting and stopping a drill or playing a voice
 * changes the server's rows, and where the map and menu entries lead. Each test begins in setUp,
 * which opens plan 1 as stopped and waits for the voice list's adapter. Rows are read by inflating
 * fresh views from adapters, and server state is read back through login.server.rows.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class EmeDetailActivityOldTest {
    /**
     * The rule logs a user in and exposes login.server, whose tables the tests both read and edit.
     * JUnit builds a new test instance per test, so each test gets its own rule.
     */
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private EmeDetailActivityOld activity;

    @Before
    public void setUp() throws Exception {
        // as EmergencyActivity opens the stopped plan 1
        Intent intent = new Intent().putExtra("id", "1").putExtra("status", 1).putExtra("vice_direct_name", "李四");
        // setup() runs create, start and resume, so the views exist before the lookups below.
        activity = Robolectric.buildActivity(EmeDetailActivityOld.class, intent).setup().get();
        ListView lv1 = (ListView) activity.findViewById(R.id.lv_1);
        // The adapter is attached only after the plan request returns. Without this wait, every
        // test would find a null adapter.
        await(() -> lv1.getAdapter() != null);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View row(ListView list, int i) {
        // Asks the adapter for a new view with no convertView, so each call inflates and binds row
        // i afresh rather than relying on laid-out ListView children.
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps an entry and returns the list of the bottom popup it opens. */
    private ListView popup(int entry) {
        click(activity.findViewById(entry));
        // getLatestPopupWindow returns the most recently shown popup, so it must be read right
        // after the click that opens it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return (ListView) pop.getContentView().findViewById(R.id.eme_deatil_list);
    }

    private JSONObject voice(String id) {
        // Takes the first drill_voices row with that voice_id. It throws if the server holds none.
        return login.server.rows("drill_voices", "voice_id", id).get(0);
    }

    @Test
    public void showsThePlanWithTwoVoicesTwoMembersAndTheFirstDevice() {
        assertEquals("火灾疏散演练", text(activity.getWindow().getDecorView(), R.id.eme_tv));
        assertEquals("副指挥:李四", text(activity.getWindow().getDecorView(), R.id.eme_tv3));
        assertEquals("听到警报后,各班按疏散路线图有序撤离到操场。", text(activity.getWindow().getDecorView(), R.id.eme_tv4).trim());
        ListView voices = (ListView) activity.findViewById(R.id.lv_1);
        ListView team = (ListView) activity.findViewById(R.id.lv_2);
        // The inline list holds two voices and two members. The popups opened below reach a third
        // row (index 2), so the inline lists show only part of each set.
        assertEquals(2, voices.getAdapter().getCount());
        assertEquals("疏散指引", text(row(voices, 1), R.id.pop_item_tv));
        assertEquals(2, team.getAdapter().getCount());
        // The first device is read through the activity's pop_item_tv2 field, which must stay
        // visible to this package.
        assertEquals("器材名称:灭火器", activity.pop_item_tv2.getText().toString());
        assertEquals("立即启动", text(activity.getWindow().getDecorView(), R.id.eme_start));

        // the popups hold all of them
        assertEquals("解除警报", text(row(popup(R.id.eme2), 2), R.id.pop_item_tv));
        ListView members = popup(R.id.eme3);
        assertEquals(3, members.getAdapter().getCount());
        // Tapping the third member's phone column starts an ACTION_DIAL intent carrying a tel:
        // URI, which only opens the dialer.
        click(row(members, 2).findViewById(R.id.pop_item_tv3));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        assertEquals("器材位置:教学楼一楼", text(row(popup(R.id.eme4), 1), R.id.pop_item_tv3));
    }

    @Test
    public void startsTheDrillPlaysAndStopsAVoiceAndStopsTheDrill() throws Exception {
        ListView voices = (ListView) activity.findViewById(R.id.lv_1);
        // While the plan is stopped, play is refused locally with a toast.
        click(row(voices, 0).findViewById(R.id.pop_item_tv3));
        assertEquals("请启动预案后再播放", ShadowToast.getTextOfLatestToast());

        TextView start = (TextView) activity.findViewById(R.id.eme_start);
        click(start);
        await(() -> "立即停止".equals(start.getText().toString()));
        // Starting sets the plan's status to 0 on the server; status 1 is the stopped state passed
        // in from setUp.
        assertEquals(0, login.server.rows("drill_plans", "plan_id", "1").get(0).getIntValue("status"));

        click(row(voices, 0).findViewById(R.id.pop_item_tv3));
        // Play is sent asynchronously, so the test waits for the server flag before the row's
        // label turns to stop.
        await(() -> voice("11").getIntValue("is_play") == 1);
        await(() -> "停止".equals(text(row(voices, 0), R.id.pop_item_tv3)));
        click(row(voices, 0).findViewById(R.id.pop_item_tv3));
        await(() -> "播放".equals(text(row(voices, 0), R.id.pop_item_tv3)));
        assertEquals(0, voice("11").getIntValue("is_play"));

        click(start);
        await(() -> "立即启动".equals(start.getText().toString()));
        // the run is recorded with its length and the one voice played
        JSONObject run = login.server.rows("drill_records", "plan_id", "1").get(2);
        assertTrue(run.containsKey("playtime"));
        // voices counts the one play made during this run.
        assertEquals(1, run.getIntValue("voices"));

        // Leaving by back sets RESULT_OK, which is the signal the plan list uses to reload.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void mapsOpenInShowPhotoActivityAndTheMenuOpensRecordsAndNotices() throws Exception {
        click(activity.findViewById(R.id.eme1));
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), photos.getComponent().getClassName());
        // Map URLs are the school server base plus /uploads/drill/ plus each file name.
        String maps = login.server.schoolUrl() + "/uploads/drill/";
        assertEquals(Arrays.asList(maps + "map1.png", maps + "map2.png"), photos.getStringArrayListExtra("ls"));

        // The viewer is built from the exact intent the detail screen started, so its "ls" list
        // drives the pager.
        ShowPhotoActivity viewer = Robolectric.buildActivity(ShowPhotoActivity.class, photos).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // a long press saves the picture the page shows: the map, served by the stand-in
        ImageView page = (ImageView) pager.getChildAt(0);
        // A 64-pixel-wide bitmap means the image download has finished. Before that, a long press
        // would have no picture to save.
        await(() -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 64);
        page.performLongClick();
        // The save prompt is confirmed by clicking the button whose text matches.
        assertTrue(DangerTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast ends with the saved path, taken from its first '/'. The toast text is the
        // failure message if no such file exists.
        assertTrue(saved, new File(saved.substring(saved.indexOf('/'))).isFile());
        // A single tap on a page closes the viewer.
        click(pager.getChildAt(0));
        assertTrue(viewer.isFinishing());

        // The right title image opens a menu popup whose pop_tv leads to run records for this plan
        // and whose pop_tv2 leads to notices.
        click(activity.findViewById(R.id.title_img_right));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.pop_tv));
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmeRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("id"));
        click(menu.findViewById(R.id.pop_tv2));
        assertEquals(EmeMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
