/*
 * Robolectric tests for the DH and HK camera group screens, with the vendor chosen through the
 * "xg_vender" preference before each activity is built. Rows are read back as text by walking
 * every view under each list child, so a group reads as its label and camera count, and a channel
 * reads as its name and device serial. The HK test clicks a channel and takes the Intent the list
 * started. It builds HKVideoActivity from that Intent twice: once after registering an online
 * device through EZOpenSDK.setDevices, then after registering an offline one, checking the play
 * status each time.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.MonitorChildModel;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DH (vender 4) and HK (vender 5) group lists, and an HK channel played. */
@RunWith(RobolectricTestRunner.class)
public class CampusMonitorHKActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /** The texts the list shows, row by row. */
    static List<String> shown(ViewGroup list) {
        // Only children the list has laid out are read, so the result follows what is on screen
        // rather than the adapter's count.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // The trim drops the space collect appends after the last text, so "跑道" and
            // "D00000001" become "跑道 D00000001".
            out.add(row.toString().trim());
        }
        return out;
    }

    /**
     * Walks depth-first, parent before children, so texts join in layout order, each followed by
     * one space.
     */
    private static void collect(View v, StringBuilder row) {
        if (v instanceof TextView) row.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), row);
        }
    }

    /**
     * Builds a device whose cameras are numbered from 1 in argument order. With "跑道", "看台" the
     * second camera, 看台, gets number 2, the channel the HK test plays.
     */
    static EZDeviceInfo device(String serial, String name, int status, String... cameras) {
        EZDeviceInfo d = new EZDeviceInfo();
        d.setDeviceSerial(serial);
        d.setDeviceName(name);
        d.setStatus(status);
        for (int i = 0; i < cameras.length; i++) {
            EZCameraInfo c = new EZCameraInfo();
            c.setDeviceSerial(serial);
            c.setCameraNo(i + 1);
            c.setCameraName(cameras[i]);
            d.getCameraInfoList().add(c);
        }
        return d;
    }

    @Test
    public void dhListsTheGroupsOfVender4() throws Exception {
        PrefsHelper.getPrefsHelper().savePref("xg_vender", "4");
        CampusMonitorDHActivity activity = Robolectric.buildActivity(CampusMonitorDHActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listview_job);
        // Two children means two collapsed groups, each labelled with its camera count.
        await(() -> list.getChildCount() == 2);
        assertEquals("[教学楼(1个监控), 食堂(1个监控)]", shown(list).toString());
    }

    @Test
    public void hkChannelOpensHKVideoActivityThatPlaysIt() throws Exception {
        PrefsHelper.getPrefsHelper().savePref("xg_vender", "5");
        CampusMonitorHKActivity activity = Robolectric.buildActivity(CampusMonitorHKActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listview_job);
        // Three children: the one group followed by its two channels, each shown as name and
        // serial.
        await(() -> list.getChildCount() == 3);
        assertEquals("[操场(2个监控), 跑道 D00000001, 看台 D00000001]", shown(list).toString());

        // Position 0 is the group row, so position 2 is 看台, whose channel number "2" travels in
        // the "HKVideo" extra.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HKVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", ((MonitorChildModel) intent.getSerializableExtra("HKVideo")).getChannelNo());

        // Status 1 here; the second build below uses status 0 for the same device and cameras.
        EZOpenSDK.setDevices(device("D00000001", "操场", 1, "跑道", "看台"));
        HKVideoActivity play = Robolectric.buildActivity(HKVideoActivity.class, intent).setup().get();
        assertEquals("看台", ((TextView) play.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("播放中", ((TextView) play.findViewById(R.id.tv_play_status)).getText().toString());

        // an offline device does not play
        EZOpenSDK.setDevices(device("D00000001", "操场", 0, "跑道", "看台"));
        // The same Intent is reused, so only the device status differs from the build above.
        play = Robolectric.buildActivity(HKVideoActivity.class, intent).setup().get();
        assertEquals("播放失败", ((TextView) play.findViewById(R.id.tv_play_status)).getText().toString());
    }
}
