/*
 * Robolectric tests for CampusBroadcast2Activity, run against an in-process BroadcastServer seeded
 * from the login server's broadcast_terms and broadcast_voices tables, and a PaController whose
 * URL is published through Constants.PA_URL. Each test opens the screen, drives clicks, seek bars
 * and dialogs, and then checks what reached the fake servers: open sessions and their fields,
 * command strings, controller requests and rows written back to the login server. The activity
 * keeps state in static fields (termPlayLs, box_id, isv2, Constants.quyu). setUp and open()
 * therefore reset that state before every run, and tearDown restores Constants.CAll_URL_NEW after
 * tests that redirect it. The helpers settle() and seconds() let background replies and the
 * main-looper timer run before the assertions that depend on them.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import broadcast.BroadcastServer;
import broadcast.PaController;

@RunWith(RobolectricTestRunner.class)
public class CampusBroadcast2ActivityTest {
    /**
     * Supplies login.server, whose tables both seed the fake broadcast server and collect the
     * records the activity writes back.
     */
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    BroadcastServer bc;
    PaController pa;
    CampusBroadcast2Activity activity;

    @Before
    public void setUp() throws Exception {
        bc = new BroadcastServer("admin", "admin", 10);
        // Terms and programmes are registered before start(), so the activity's first "term list"
        // command already returns them.
        for (int i = 0; i < login.server.table("broadcast_terms").size(); i++) {
            JSONObject t = login.server.table("broadcast_terms").getJSONObject(i);
            bc.term(t.getIntValue("id"), t.getString("name"));
        }
        for (int i = 0; i < login.server.table("broadcast_voices").size(); i++) {
            JSONObject v = login.server.table("broadcast_voices").getJSONObject(i);
            // The stored duration is what the programme test's timing relies on; its note says the
            // played voice lasts 3 s.
            bc.program(v.getIntValue("file_id"), v.getString("voice_title"), v.getIntValue("duration"));
        }
        bc.start(8000, 15001);
        pa = new PaController("admin", "YOUR_PASSWORD");
        // The activity and the zone picker read the controller address from this static field.
        Constants.PA_URL = pa.url();
        // Emptied so the tests can see the activity choose the first area itself.
        Constants.quyu = "";
        // Set on every run because the flag is static and shared by all tests in the same JVM.
        CampusBroadcast2Activity.isv2 = true;
    }

    @After
    public void tearDown() {
        Constants.CAll_URL_NEW = "127.0.0.1";
        bc.stop();
        pa.stop();
    }

    /** Opens the screen as the app grid does and waits for the chosen area's terminal. */
    CampusBroadcast2Activity open() throws Exception {
        // termPlayLs is static and still holds the previous open's terminal, which matters when a
        // test calls open() twice; clearing it makes the wait below see only this activity's
        // result.
        CampusBroadcast2Activity.termPlayLs.clear();
        activity = Robolectric.buildActivity(CampusBroadcast2Activity.class).setup().get();
        // The list fills on a background load, so its size is polled rather than read right after
        // setup.
        await(() -> CampusBroadcast2Activity.termPlayLs.size() == 1);
        return activity;
    }

    /**
     * Asserts that exactly one session is open and returns it; iteration happens under the map's
     * lock because other threads may change the map at the same time.
     */
    static BroadcastServer.Session only(BroadcastServer bc) {
        assertEquals(1, bc.sessions.size());
        synchronized (bc.sessions) {
            return bc.sessions.values().iterator().next();
        }
    }

    @Test
    public void opensWithTheFirstAreaAndPicksAnother() throws Exception {
        open();
        // After opening, the first area is chosen: Constants.quyu becomes "1", terminal 1 is
        // listed, box_id is read as "5", and the server has been asked for its terminal list.
        assertEquals("1", Constants.quyu);
        assertEquals(1, CampusBroadcast2Activity.termPlayLs.get(0).getId());
        assertEquals("5", CampusBroadcast2Activity.box_id);
        assertTrue(bc.commands.contains("term list"));

        // a v2 box: the area button opens the zone picker
        click(activity.findViewById(R.id.title_btn_right));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BroadcastControllerActivity.class.getName(), next.getComponent().getClassName());

        // an old box (box_id -1): the area button opens the popup list
        login.server.rows("broadcast_boxes", "box_num", "2").get(0).put("box_id", "-1");
        open();
        click(activity.findViewById(R.id.title_btn_right));
        ListView list = (ListView) activity.pw.getContentView().findViewById(R.id.base_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 picks the second of the two areas, which switches Constants.quyu and the
        // listed terminal to area 2's.
        list.performItemClick(null, 1, 1);
        assertEquals("2", Constants.quyu);
        assertEquals(2, CampusBroadcast2Activity.termPlayLs.get(0).getId());
    }

    @Test
    public void anAreaPickedBeforeTheTerminalsArriveIsTaken() throws Exception {
        // the broadcast server does not answer, so the terminal list never arrives
        Constants.CAll_URL_NEW = "127.0.0.2";
        login.server.rows("broadcast_boxes", "box_num", "2").get(0).put("box_id", "-1");
        // The area list still comes from the login server, so the title shows the first area's
        // name even though no terminal list arrives; picking the second area must then update both
        // the title and Constants.quyu.
        activity = Robolectric.buildActivity(CampusBroadcast2Activity.class).setup().get();
        final TextView area = (TextView) activity.findViewById(R.id.title_btn_right);
        await(() -> "教学楼".equals(area.getText().toString()));
        click(area);
        ListView list = (ListView) activity.pw.getContentView().findViewById(R.id.base_listview);
        list.performItemClick(null, 1, 1);
        assertEquals("操场", area.getText().toString());
        assertEquals("2", Constants.quyu);
    }

    @Test
    public void liveTalkOpensASessionAndStreamsMp3() throws Exception {
        open();
        // The first click on call_do starts the live talk; the toast confirms it started.
        click(activity.findViewById(R.id.call_do));
        await(() -> "开始喊话".equals(ShadowToast.getTextOfLatestToast()));
        BroadcastServer.Session s = only(bc);
        assertEquals("手机播放实时采播", s.name);
        // The talk session targets terminal 1 at volume 55 and is in state "1".
        assertEquals("[1]", s.terms.toString());
        assertEquals(55, s.vol);
        assertEquals("1", s.get("STAT"));
        // At least three packets are awaited so the ordering check below has pairs to compare.
        await(() -> s.seqs.size() >= 3);

        // A second click on the same button ends the talk, which removes the session.
        click(activity.findViewById(R.id.call_do));
        await(() -> bc.sessions.isEmpty());
        // A short pause lets any last packets arrive before seqs is read, so the ordering check
        // covers the whole stream.
        Thread.sleep(300);
        List<Integer> seqs = s.seqs;
        // Each sequence number must be strictly greater than the one before it; the full list is
        // printed if the check fails.
        for (int i = 1; i < seqs.size(); i++) {
            assertTrue(seqs.toString(), seqs.get(i) > seqs.get(i - 1));
        }
        // MPEG audio frames: sync word 0xFFE
        byte[] mp3 = s.audio.toByteArray();
        // 0xE0 masks the top three bits of the second byte, which together with a full 0xFF first
        // byte form the eleven set bits that open an MPEG frame header.
        assertTrue((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
        // The record arrives asynchronously, so it is awaited before its user_id is compared with
        // the logged-in user, "1".
        await(() -> !login.server.rows("broadcast_records", "type", "1").isEmpty());
        assertEquals("1", login.server.rows("broadcast_records", "type", "1").get(0).getString("user_id"));
    }

    @Test
    public void anUnreachableServerShowsTheFailure() throws Exception {
        Constants.CAll_URL_NEW = "127.0.0.2"; // loopback, where nothing listens
        activity = Robolectric.buildActivity(CampusBroadcast2Activity.class).setup().get();
        // The failed first connection has to surface as this toast; awaiting it checks that the
        // failure is reported rather than left silent.
        await(() -> "初始化失败，请重新进入".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the programme's one-second ticker run for n seconds. */
    static void seconds(int n) {
        // Advancing one second per step means each tick of the timer runs, and anything it posts
        // is handled, before the next tick is due.
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Waits for the client to have handled the server's last reply. */
    static void settle() throws Exception {
        // The sleep gives the reply time to arrive on its background thread; idle() then runs
        // whatever that reply posted to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The zone picker returns 101 for the play request the programme tab started. */
    void confirmZones(String areas) throws Exception {
        // Takes the activity's pending startActivityForResult, checks that it asks the picker for
        // the expected area ids with isMusic 1, and answers with result code 101 so that playback
        // proceeds.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BroadcastControllerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(areas, pick.intent.getStringExtra("Area_ids"));
        assertEquals(1, pick.intent.getIntExtra("isMusic", 0));
        shadowOf(activity).receiveResult(pick.intent, 101, new Intent());
    }

    @Test
    public void programmePlayFollowsPlayPauseVolumeAndItsLength() throws Exception {
        open();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.school_list);
        await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        assertEquals(2, a.getGroupCount());
        assertEquals("铃声", a.getGroup(0));
        assertEquals(2, a.getChildrenCount(0));
        assertEquals(1, a.getChildrenCount(1));
        // With group 0 expanded, flat position 0 is that group's header, so position 1 is its
        // first child, the programme titled 上课铃.
        list.performItemClick(null, 1, 0); // 铃声 / 上课铃 (group 0 is open)
        assertEquals("上课铃", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        click(activity.findViewById(R.id.iv_play));
        // The play request asks the picker for areas "1,2", that is, both seeded areas.
        confirmZones("1,2");
        // Waits until the session exists and the client has asked for session 1's TOTAL_TIME,
        // after which the session fields below are settled.
        await(() -> bc.sessions.size() == 1 && bc.commands.contains("session get 1\tTOTAL_TIME"));
        settle();
        BroadcastServer.Session s = only(bc);
        assertEquals("上课铃", s.get("NAME"));
        // The session carries the programme's file id 11 and its title, plays on terminal 1 and
        // starts at volume 45.
        assertEquals("11", s.get("PROGRAM_ID"));
        assertEquals("1", s.get("STAT"));
        assertEquals("[1]", s.terms.toString());
        assertEquals(45, s.vol);
        // A type-2 record with the programme's title is written for the play.
        await(() -> !login.server.rows("broadcast_records", "type", "2").isEmpty());
        assertEquals("上课铃", login.server.rows("broadcast_records", "type", "2").get(0).getString("title"));

        // iv_pause toggles the state: the first click sets STAT to "2" and the second sets it back
        // to "1"; settle() between clicks lets each reply be handled before the next click.
        click(activity.findViewById(R.id.iv_pause));
        await(() -> "2".equals(s.get("STAT")));
        settle();
        click(activity.findViewById(R.id.iv_pause));
        await(() -> "1".equals(s.get("STAT")));
        settle();
        SeekBar vol = (SeekBar) activity.findViewById(R.id.sb_vol);
        // setProgress alone sends nothing; the volume goes out from onStopTrackingTouch, so the
        // listener is called directly, as a finished drag would call it.
        vol.setProgress(30);
        shadowOf(vol).getOnSeekBarChangeListener().onStopTrackingTouch(vol);
        await(() -> s.vol == 30);
        settle();

        // 3 s long: still on after 2 s, over after 4
        seconds(2);
        // Two ticks into a 3 s programme the session is still open; after two more ticks the
        // client has ended it itself.
        assertEquals(1, bc.sessions.size());
        seconds(2);
        await(() -> bc.sessions.isEmpty());
        // The play label coming back shows that the screen reset its own state once the length ran
        // out.
        assertEquals("播放", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());

        // play again stops it
        click(activity.findViewById(R.id.iv_play));
        confirmZones("1,2");
        await(() -> bc.sessions.size() == 1 && "1".equals(only(bc).get("STAT")));
        settle();
        // Pressing play while a programme is playing stops it, closes the session and shows the
        // stop toast.
        click(activity.findViewById(R.id.iv_play));
        await(() -> bc.sessions.isEmpty());
        assertEquals("停止广播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPreviewThatCannotLoadTakesDownTheLoadingDialog() throws Exception {
        String url = "http://127.0.0.2:1/voice/11.mp3";
        login.server.rows("broadcast_voices", "file_id", "11").get(0).put("online_url", url);
        // The shadow MediaPlayer throws this IOException when it is given that URL, so the preview
        // fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        open();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.school_list);
        await(() -> list.getExpandableListAdapter() != null);
        list.performItemClick(null, 1, 0); // 铃声 / 上课铃
        click(activity.findViewById(R.id.iv_audition));
        // not on Wi-Fi: listen online without caching
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // The loading dialog is the latest one right after the choice; the test passes only once
        // the failure dismisses it.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在加载...", ((TextView) loading.findViewById(R.id.tv_dialog_msg)).getText().toString());
        await(() -> !loading.isShowing());
    }

    /** Row i of the picker's zone list as the screen draws it. */
    static TextView zone(ExpandableListView list, int i) {
        // A null convertView makes the adapter build a fresh row, so the text reflects the
        // adapter's current data rather than a recycled view.
        android.view.View row = list.getExpandableListAdapter().getChildView(0, i, false, null, list);
        return (TextView) row.findViewById(R.id.school_item_tv);
    }

    static boolean playing(ExpandableListView list, int i) {
        android.view.View row = list.getExpandableListAdapter().getChildView(0, i, false, null, list);
        // A zone counts as playing when the row's second image is visible.
        return row.findViewById(R.id.school_item_img2).getVisibility() == android.view.View.VISIBLE;
    }

    @Test
    public void zonePickerShowsZonesAndSwitchesThemAtTheController() throws Exception {
        // Zone 3 is already on at the controller, so the picker should mark its row, index 2, as
        // playing once it loads.
        pa.zones.add(3);
        open();
        click(activity.findViewById(R.id.title_btn_right));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the exact intent the area button started, so it receives the
        // same extras.
        BroadcastControllerActivity picker = Robolectric.buildActivity(BroadcastControllerActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.school_list);
        await(() -> list.getExpandableListAdapter() != null && playing(list, 2));
        assertEquals("主控制器", list.getExpandableListAdapter().getGroup(0));
        assertEquals(16, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("教学楼一层", zone(list, 0).getText().toString());
        assertEquals("操场", zone(list, 2).getText().toString());
        assertEquals("4号分区", zone(list, 3).getText().toString());
        assertTrue(!playing(list, 0));

        // Position 1 is the first child under the expanded group, so the click turns zone 1 on.
        list.performItemClick(null, 1, 0); // zone 1 on
        assertTrue(playing(list, 0));
        click(picker.findViewById(R.id.title_btn_right)); // 确认
        await(picker::isFinishing);
        assertEquals(101, shadowOf(picker).getResultCode());
        // After confirming, the controller holds zone 1, just added, and zone 3, which it already
        // had.
        assertEquals("[1, 3]", pa.zones.toString());
        // The power list fills after the result, so its size is awaited before it is compared.
        await(() -> pa.power.size() == 2);
        assertEquals("[1, 2]", pa.power.toString());
        // The last request sent to the controller must carry CtrlCmd 1; all requests are printed
        // if it does not.
        assertTrue(pa.requests.toString(), pa.requests.get(pa.requests.size() - 1).contains("\"CtrlCmd\":1"));
    }

    static android.view.View row(ListView list, int i) {
        // Builds a fresh row view for position i, so the row reflects the adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    /** Long-presses row i and taps the dialog's button. */
    static void longPress(ListView list, int i, int button) {
        // Calls the long-click listener directly with a freshly built row, then presses the
        // requested button of the dialog it opened.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i);
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
    }

    @Test
    public void recordedMessageIsRecordedPlayedSentRenamedAndDeleted() throws Exception {
        open();
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaoge/mp3");
        // Two clicks on recording_re half a second apart start and stop a recording, which must
        // leave exactly one MP3 file in the directory.
        click(activity.findViewById(R.id.recording_re));
        Thread.sleep(500);
        click(activity.findViewById(R.id.recording_re));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        byte[] mp3 = Files.readAllBytes(files[0].toPath());
        assertTrue((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
        // recording_ok adds the new file to the list, whose row label starts with 录音.
        click(activity.findViewById(R.id.recording_ok));
        ListView list = (ListView) activity.findViewById(R.id.recording_ls);
        assertEquals(1, list.getAdapter().getCount());
        String name = files[0].getName();
        assertTrue(((TextView) row(list, 0).findViewById(R.id.school_item_tv)).getText().toString().startsWith("录音"));

        // Registers a 1000 ms duration for the file with the shadow MediaPlayer so that tapping
        // the row's image can play it; the image then shows the stop drawable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[0].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(row(list, 0).findViewById(R.id.school_item_img));
        assertEquals(R.drawable.stop_select, shadowOf(((android.widget.ImageView) row(list, 0)
                .findViewById(R.id.school_item_img)).getDrawable()).getCreatedFromResId());

        // send: upload, then the controller plays it on the chosen area
        click(row(list, 0).findViewById(R.id.school_item_tv2));
        await(() -> pa.played.size() == 1);
        assertEquals(name, login.server.table("broadcast_uploads").getJSONObject(0).getString("filename"));
        assertEquals(mp3.length, login.server.table("broadcast_uploads").getJSONObject(0).getIntValue("size"));
        // FileId is the file name without its last four characters, the ".mp3" suffix: for "x.mp3"
        // it is "x". Tids lists terminal 1.
        assertEquals(name.substring(0, name.length() - 4), pa.played.get(0).getString("FileId"));
        assertEquals("[1]", pa.played.get(0).getJSONArray("Tids").toString());
        // The send is logged as a type-3 record.
        await(() -> !login.server.rows("broadcast_records", "type", "3").isEmpty());

        // The long-press dialog's negative button opens the rename dialog, whose view is the
        // EditText that receives the new name.
        longPress(list, 0, DialogInterface.BUTTON_NEGATIVE); // 编辑
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("晨会通知");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        // Renaming changes the file on disk and the row, which shows the 录音 prefix before the new
        // file name.
        assertTrue(new File(dir, "晨会通知.mp3").exists());
        assertEquals("录音晨会通知.mp3", ((TextView) row(list, 0).findViewById(R.id.school_item_tv)).getText().toString());

        // The positive button deletes the recording from both the directory and the list.
        longPress(list, 0, DialogInterface.BUTTON_POSITIVE); // 删除
        assertEquals(0, dir.listFiles().length);
        assertEquals(0, list.getAdapter().getCount());
    }
}
