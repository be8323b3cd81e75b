/*
 * Robolectric tests for the Ty channel grid, run under TyTestSupport, which exposes the app
 * server's tables and a TyServer whose received commands can be counted by code. Each test opens
 * the activity and waits for the grid adapter. It then taps, long-presses or edits server rows,
 * and checks started Intents, toasts, server rows and command counts. Titles are read by asking
 * the adapter for a fresh view, so they do not depend on which cells are laid out.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TyServer;

@RunWith(RobolectricTestRunner.class)
public class CampusMonitorTyActivityTest {
    /**
     * env.server holds the ty_channels table, env.ty the TyServer, and env.count the number of
     * times a command code reached that server.
     */
    @Rule
    public final TyTestSupport env = new TyTestSupport();
    private CampusMonitorTyActivity activity;
    private GridView grid;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(CampusMonitorTyActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.base_listview);
        // Three channels come from the fixture table; the third shows "无效通道".
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
    }

    private String title(int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item_title)).getText().toString();
    }

    private JSONObject row(int i) {
        // Reads the server's own row, so assertions see what the app wrote back.
        return env.server.table("ty_channels").getJSONObject(i);
    }

    @Test
    public void tapOpensLiveViewAndUploadsAMissingSnapshot() throws Exception {
        open();
        assertEquals("东门", title(0));
        assertEquals("无效通道", title(2));
        // Position 1 is the second channel; its Intent carries device TY-001 and channel number 2.
        grid.performItemClick(null, 1, 1);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity3.class.getName(), live.getComponent().getClassName());
        assertEquals("TY-001", live.getStringExtra("devicecode"));
        assertEquals(2, live.getIntExtra("channelnum", 0));
        assertEquals(1, live.getIntExtra("onlineVideo", 0));
        // login, then snapshot 0x08 of channel 2, uploaded as its image
        await(() -> row(1).getString("ChannelImage").startsWith("data:image"));
        assertEquals(1, env.count(0x08));

        grid.performItemClick(null, 2, 2);
        assertEquals("无效通道", ShadowToast.getTextOfLatestToast());
        await(() -> env.count(0x08) == 2); // its snapshot is tried too, and refused

    }

    @Test
    public void snapshotWorksOnceTheTyServerIsBackAfterAFailedTap() throws Exception {
        open();
        // The port is kept so the new TyServer below listens where the app already connects.
        int port = env.ty.port();
        env.ty.stop();
        grid.performItemClick(null, 1, 1); // the login cannot connect
        // Gives the failed login time to end before the server is back.
        Thread.sleep(1000);
        // Uses the same data as before the stop, so the retried tap below finds the channel again.
        env.ty = new TyServer(port, env.ty.data);
        grid.performItemClick(null, 1, 1);
        await(() -> row(1).getString("ChannelImage").startsWith("data:image"));
    }

    @Test
    public void aChannelWithoutANumberIsRefused() throws Exception {
        // Blanked before open so the grid loads the channel without a number.
        row(0).put("ChannelNo", "");
        open();
        grid.performItemClick(null, 0, 0);
        assertEquals("无效通道", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void renamesAChannelByLongPress() throws Exception {
        open();
        // Calls the listener directly with position 0, the 东门 channel.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_title)).setText("南门");
        click(dialog.findViewById(R.id.txt_sure));
        // Waits for both the server row and the grid title, so the rename is both saved and shown
        // after the reload.
        await(() -> "南门".equals(row(0).getString("ChannelName")) && "南门".equals(title(0)));
    }

    @Test
    public void fallsBackToTheTyServerWhenTheListFails() throws Exception {
        // With the ty_channels table emptied, the grid is filled from the TyServer instead, giving
        // two channels.
        env.server.table("ty_channels").clear();
        activity = Robolectric.buildActivity(CampusMonitorTyActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.base_listview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("东门", title(0));
        assertEquals("操场", title(1));
        // Exactly one 0x01, one 0x14 and two 0x02 commands reach the TyServer while the grid is
        // filled.
        assertTrue(env.count(0x01) == 1 && env.count(0x14) == 1 && env.count(0x02) == 2);
    }
}
