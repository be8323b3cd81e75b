/*
 * Robolectric tests start PlayVideoActivity3 with the same intent extras its callers use, and
 * select the mode with "onlineVideo": 1 for a live view, 2 for a recording played by plan, and 3
 * for a downloaded file. Each test watches the spinner and the tip TextView. The tip ends on the
 * END text when playback succeeds and on the failure text when it does not. What the player sent
 * is read back from the TyTestSupport rule through its ty.log list and its count(...) tallies.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivity3Test {
    /**
     * The tip text expected once playback has run out. It is compared exactly, so any change to
     * the screen's wording has to be made here too.
     */
    private static final String END = "本次录像播放结束,点击重新播放!";
    @Rule
    public final TyTestSupport env = new TyTestSupport();

    // as CampusMonitorTyActivity starts it
    private PlayVideoActivity3 live(int channel) {
        Intent intent = new Intent().putExtra("requstid", "r1").putExtra("devicecode", "TY-001")
                .putExtra("channelnum", channel).putExtra("onlineVideo", 1);
        return Robolectric.buildActivity(PlayVideoActivity3.class, intent).setup().get();
    }

    @Test
    public void liveViewDrawsThenOffersReplayAtTheEnd() throws Exception {
        PlayVideoActivity3 activity = live(2);
        final View spinner = activity.findViewById(R.id.progressBar_video);
        final TextView tip = (TextView) activity.findViewById(R.id.textView29);
        // Both views gone is the drawing state. It is awaited first, so the test proves frames
        // were shown before the end tip appeared.
        await(() -> spinner.getVisibility() == View.GONE && tip.getVisibility() == View.GONE);
        await(() -> END.equals(tip.getText().toString()) && tip.getVisibility() == View.VISIBLE);
        // The second log entry is the one carrying the requested channel (2 here) and the device
        // code from the extras.
        assertTrue(env.ty.log.get(1).contains("\"ChannelNo\":2") && env.ty.log.get(1).contains("TY-001"));

        // Tapping the end tip replays. After this one replay the count for 0x09 is expected to
        // total 2, and the replay must also run to the end tip.
        click(tip);
        await(() -> env.count(0x09) == 2);
        await(() -> END.equals(tip.getText().toString()));
    }

    // as AlarmVideoActivity starts it: mode 2 plays the plan's parts, mode 3 the downloaded file
    @Test
    public void playsARecordingByPlanAndByFile() throws Exception {
        // The numbers agree with each other: 1000 + 1000 + 500 covers the total of 2500 in the
        // three parts given by partcount.
        Intent plan = new Intent().putExtra("alarmid", "A-101").putExtra("totallength", 2500)
                .putExtra("fixlength", 1000).putExtra("partcount", 3).putExtra("channelnum", 1).putExtra("onlineVideo", 2);
        final TextView tip = (TextView) Robolectric.buildActivity(PlayVideoActivity3.class, plan).setup().get()
                .findViewById(R.id.textView29);
        await(() -> END.equals(tip.getText().toString()));
        // Checked only after the end tip appears. By then every part has been requested, and the
        // count for 0x07 is expected to match the 3 parts.
        assertTrue(env.count(0x07) == 3);

        // Mode 3 gets a file URL on the env server instead of a request id or a plan.
        Intent file = new Intent().putExtra("videodata", env.server.schoolUrl() + "/Uploads/ty/A-102.h264")
                .putExtra("channelnum", 2).putExtra("onlineVideo", 3);
        final TextView tip3 = (TextView) Robolectric.buildActivity(PlayVideoActivity3.class, file).setup().get()
                .findViewById(R.id.textView29);
        await(() -> END.equals(tip3.getText().toString()));
    }

    // leaving the player for another screen and coming back, then closing it
    @Test
    public void closingAfterReturningNoLongerKeepsTheScreenOn() throws Exception {
        // These are the same extras as live(2), but the controller is kept so the test can drive
        // the lifecycle step by step.
        Intent intent = new Intent().putExtra("requstid", "r1").putExtra("devicecode", "TY-001")
                .putExtra("channelnum", 2).putExtra("onlineVideo", 1);
        ActivityController<PlayVideoActivity3> screen = Robolectric.buildActivity(PlayVideoActivity3.class, intent).setup();
        // One trip to another screen and back, in the order the system calls it.
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().destroy();
        // getLatestWakeLock returns the lock most recently created. It has to be released by the
        // time destroy ends, even after the return trip.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Channel 9 is expected to produce the failure tip instead of the end tip.
     */
    @Test
    public void unknownChannelFails() throws Exception {
        final TextView tip = (TextView) live(9).findViewById(R.id.textView29);
        await(() -> "播放失败".equals(tip.getText().toString()));
    }
}
