/*
 * Tests CampusMonitor2Activity with the vendor preference set to "1" and lechange_host pointed at
 * the login server, so the account login and the channel list come from that fake service.
 * videos() fills the static BaseApplication.videoModels list the activity reads; it clears the
 * list first because the list persists between tests. One test checks the channel grid and live
 * play in MediaPlayActivity, including an offline channel, and the other checks that an unknown
 * account number is refused with a toast.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.ui.CampusMonitorHKActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.dahua.MediaPlayActivity;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Lechange (vender 1): login with the account's number, the channel grid, a channel played live. */
@RunWith(RobolectricTestRunner.class)
public class CampusMonitor2ActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Before
    public void setUp() throws Exception {
        PrefsHelper.getPrefsHelper().savePref("xg_vender", "1");
        PrefsHelper.getPrefsHelper().savePref("lechange_host", login.server.directoryUrl() + "/lechange");
    }

    /** The login's video list, as name/number pairs (video1 of the school for vender 1, else videos). */
    static void videos(String... nameNum) {
        BaseApplication.videoModels.clear();
        // Arguments alternate name then number, so each pair becomes one VideoModels entry, and an
        // odd count fails on the last index.
        for (int i = 0; i < nameNum.length; i += 2) {
            VideoModels v = new VideoModels();
            v.setVideoname(nameNum[i]);
            v.setVideonum(nameNum[i + 1]);
            BaseApplication.videoModels.add(v);
        }
    }

    @Test
    public void showsTheChannelsAndPlaysOneLive() throws Exception {
        videos("校门", "1", "操场", "2");
        CampusMonitor2Activity activity = Robolectric.buildActivity(CampusMonitor2Activity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.base_listview);
        // The grid fills after a network load; two child views mean both channels have arrived,
        // one online and one offline.
        await(() -> grid.getChildCount() == 2);
        assertEquals("[校门 DH-IPC-C22 在线, 操场 DH-IPC-C22 不在线]", shown(grid).toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The live-play intent carries TYPE 1, and the opened screen titles itself as a live
        // preview and shows the channel as playing.
        assertEquals(1, intent.getIntExtra("TYPE", 0));
        MediaPlayActivity play = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        assertEquals("实时预览", ((TextView) play.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("校门 播放中", ((TextView) play.findViewById(R.id.tv_play_status)).getText().toString());

        // the offline channel is not played
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        play = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("操场 不在线", ((TextView) play.findViewById(R.id.tv_play_status)).getText().toString());
    }

    @Test
    public void anAccountUnknownToTheCloudIsRefused() throws Exception {
        // An account number the cloud does not know makes the login fail with an
        // authorisation-error toast.
        videos("校门", "99");
        Robolectric.buildActivity(CampusMonitor2Activity.class).setup();
        await(() -> "账号授权错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
