/*
 * Robolectric tests for CampusBroadcastActivity, each of which builds the screen and then checks
 * what an OldDevice receives: streamed microphone frames, a file started and stopped on a picked
 * area, and an uploaded recording. setUp starts the device and points Constants.CAll_URL at
 * loopback, and open() waits until the screen has chosen area "1" before any test acts. The talk
 * test replaces the shadow AudioRecord source with a generated signal; tearDown clears that source
 * and stops the device so later tests start clean.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import broadcast.OldDevice;

/** The older broadcast screen (nothing in the app starts it) against the older device on 51001/51002. */
@RunWith(RobolectricTestRunner.class)
public class CampusBroadcastActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    OldDevice device;
    CampusBroadcastActivity activity;

    @Before
    public void setUp() throws Exception {
        device = new OldDevice("1", "2").start(51001, 51002);
        Constants.CAll_URL = "127.0.0.1";
        // Emptied so the wait in open() sees the area this activity chooses, not one left over
        // from an earlier test.
        Constants.quyu = "";
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        device.stop();
    }

    /** Opens the screen and waits for the first area to be chosen. */
    void open() throws Exception {
        activity = Robolectric.buildActivity(CampusBroadcastActivity.class).setup().get();
        await(() -> "1".equals(Constants.quyu));
    }

    static void touch(View v, int action) {
        // Builds a touch event at (0, 0) with only an action; the call button reacts to the press
        // and the release, so nothing more is needed.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void talkStreamsTheMicrophoneToTheAreaRaisedByAFifth() throws Exception {
        // the microphone gives samples 1000, -1000, ... about in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                ByteBuffer pcm = ByteBuffer.wrap(b, off, n).order(ByteOrder.LITTLE_ENDIAN);
                while (pcm.remaining() >= 4) pcm.putShort((short) 1000).putShort((short) -1000);
                SystemClock.sleep(5);
                return n;
            }
        });
        open();
        View call = activity.findViewById(R.id.call_it);
        touch(call, MotionEvent.ACTION_DOWN);
        // Holding the button down streams to area 1; three frames and area 1 powered on are
        // awaited before the release.
        await(() -> device.count >= 3 && device.power.contains("1"));
        touch(call, MotionEvent.ACTION_UP);
        // Releasing the button ends the talk with a toast.
        assertEquals("喊话已停止", ShadowToast.getTextOfLatestToast());

        OldDevice.Frame f = device.frames.get(0);
        // Each frame's payload is one minimum buffer for 8 kHz mono 16-bit audio, and the frame
        // length counts four bytes more than the payload.
        int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        assertEquals(0x1000, f.cmd);
        // The first frame is addressed to device 1.
        assertEquals(1, f.devid);
        assertEquals(size, f.payload.length);
        assertEquals(size + 4, f.len);
        ByteBuffer pcm = ByteBuffer.wrap(f.payload).order(ByteOrder.LITTLE_ENDIAN);
        // Raising 1000 by a fifth gives 1200, and -1000 gives -1200, so the first two samples show
        // the gain applied to the microphone data.
        assertEquals(1200, pcm.getShort());
        assertEquals(-1200, pcm.getShort());

        // released: the stream ends
        Thread.sleep(200);
        // Two counts taken 200 ms apart must match, which shows that no frames keep arriving after
        // the release.
        int n = device.count;
        Thread.sleep(200);
        assertEquals(n, device.count);
    }

    /** Row i of the programme list as the screen draws it. */
    static View row(ExpandableListView list, int i) {
        // A fresh group view shows the adapter's current state for row i.
        return list.getExpandableListAdapter().getGroupView(i, false, null, list);
    }

    @Test
    public void filePlayStartsAndStopsTheFileOnThePickedArea() throws Exception {
        open();
        click(activity.findViewById(R.id.title_btn_right));
        ListView areas = (ListView) activity.pw.getContentView().findViewById(R.id.pop_ls);
        assertEquals(2, areas.getAdapter().getCount());
        // Position 1 in the popup picks the second of the two areas, so Constants.quyu becomes
        // "2".
        areas.performItemClick(null, 1, 1);
        assertEquals("2", Constants.quyu);

        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.school_list);
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("下课铃", ((TextView) row(list, 1).findViewById(R.id.school_item_tv)).getText().toString());

        // The programme list has only groups here, so flat position 1 is the second row, 下课铃; the
        // first click starts it, its row marks it as playing, and the device plays /voice/12.mp3
        // on area 2.
        list.performItemClick(null, 1, 1);
        await(() -> row(list, 1).findViewById(R.id.school_item_img2).getVisibility() == View.VISIBLE);
        assertEquals("/voice/12.mp3", device.playing.get("2"));
        assertEquals("[2]", device.power.toString());

        // Clicking the playing row again stops it, so the device is left with nothing playing.
        list.performItemClick(null, 1, 1);
        await(() -> row(list, 1).findViewById(R.id.school_item_img2).getVisibility() == View.GONE);
        assertEquals(0, device.playing.size());
    }

    @Test
    public void uploadSendsTheRecordingToTheArea() throws Exception {
        // a recording an earlier take left (MediaRecorder writes no file on the host)
        File dir = new File(Environment.getExternalStorageDirectory(), "xgfamily");
        dir.mkdirs();
        byte[] amr = "#!AMR\n recorded".getBytes("UTF-8");
        // The file is named after the current time and holds a short AMR header plus text.
        Files.write(new File(dir, System.currentTimeMillis() + ".amr").toPath(), amr);
        open();
        // The recording tab lists the file found in the directory.
        click(activity.findViewById(R.id.rb_recording));
        ListView list = (ListView) activity.findViewById(R.id.recording_ls);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.school_item_tv)).getText().toString().startsWith("录音"));

        click(row.findViewById(R.id.school_item_tv2));
        await(() -> device.uploads.size() == 1 && device.power.contains("1"));
        OldDevice.Upload up = device.uploads.get(0);
        assertEquals("1", up.devid);
        // The device receives the file under a name different from the local timestamped one, with
        // type "play", addressed to device 1, and with the file's bytes unchanged.
        assertEquals("123..amr", up.filename);
        assertEquals("play", up.type);
        assertArrayEquals(amr, up.data);
    }
}
