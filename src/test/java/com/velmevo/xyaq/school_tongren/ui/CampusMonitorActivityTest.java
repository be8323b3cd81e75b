/*
 * Tests CampusMonitorActivity with the vendor preference "2", the alarm list URL on the login
 * server, and two devices handed to EZOpenSDK.setDevices. open() builds the screen and waits both
 * for the grouped camera list to show three rows and for a video access token to be saved in
 * preferences. The tests cover live play of a matched camera, the alarm list and an alarm picture
 * for its device, the toasts shown when no device matches, and an alarm list that refuses a token
 * the server never issued.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.CampusMonitor2ActivityTest.videos;
import static com.velmevo.xyaq.school_tongren.ui.CampusMonitorHKActivityTest.device;
import static com.velmevo.xyaq.school_tongren.ui.CampusMonitorHKActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.ez.ui.realplay.EZRealPlayActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** EZVIZ (vender 2): groups and cameras, token, live play, the alarm centre and an alarm picture. */
@RunWith(RobolectricTestRunner.class)
public class CampusMonitorActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Before
    public void setUp() throws Exception {
        PrefsHelper.getPrefsHelper().savePref("xg_vender", "2");
        PrefsHelper.getPrefsHelper().savePref("ys_alarm_url", login.server.directoryUrl() + "/api/lapp/alarm/device/list");
        EZOpenSDK.setDevices(device("C00000001", "校门", 1, "大门口", "门卫室"), device("C00000009", "仓库", 1, "库房"));
    }

    private CampusMonitorActivity open() throws Exception {
        final CampusMonitorActivity activity = Robolectric.buildActivity(CampusMonitorActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listview_job);
        // The token comes from a request made while the screen starts, so it is awaited together
        // with the rows rather than read at once.
        await(() -> list.getChildCount() == 3 && !PrefsHelper.getPrefsHelper().getPref("xg_token_video", "").isEmpty());
        return activity;
    }

    @Test
    public void playsACameraAndShowsItsDeviceAlarms() throws Exception {
        videos("校门", "C00000001");
        final CampusMonitorActivity activity = open();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listview_job);
        // The group row shows its camera count, and each camera row shows its name and serial.
        assertEquals("[校门(2个监控), 大门口 C00000001, 门卫室 C00000001]", shown(list).toString());
        String token = PrefsHelper.getPrefsHelper().getPref("xg_token_video", "");
        // The saved token must be one the login server recorded in ez_tokens.
        assertFalse(login.server.rows("ez_tokens", "token", token).isEmpty());

        // Camera data arrives separately from the drawn rows, so it is awaited before a camera row
        // is clicked.
        await(() -> activity.data.size() == 2);
        // Position 2 is the second camera row under the group, so the intent carries serial
        // C00000001 and camera number 2.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZRealPlayActivity.class.getName(), intent.getComponent().getClassName());
        EZCameraInfo camera = (EZCameraInfo) intent.getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        assertEquals("C00000001/2", camera.getDeviceSerial() + "/" + camera.getCameraNo());
        EZRealPlayActivity play = Robolectric.buildActivity(EZRealPlayActivity.class, intent).setup().get();
        assertEquals("门卫室", ((TextView) play.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("播放中", ((TextView) play.findViewById(R.id.tv_play_status)).getText().toString());

        // The right title button opens the alarm centre for the serial of the video set by
        // videos().
        click(activity.findViewById(R.id.title_btn_right));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("C00000001", intent.getStringExtra("deviceSerial"));
        final AlarmMonitorActivity alarms = Robolectric.buildActivity(AlarmMonitorActivity.class, intent).setup().get();
        final ListView rows = (ListView) alarms.findViewById(R.id.base_listview);
        // Two rows are awaited; the second is an alarm from the 门卫室 camera with a full date and
        // time.
        await(() -> rows.getChildCount() == 2);
        assertEquals("来自\t门卫室", text(rows.getChildAt(1), R.id.tv_item_content));
        assertTrue(text(rows.getChildAt(1), R.id.tv_item_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Opening that alarm shows its picture screen, whose detail line gives today's time and
        // the source camera on a second line.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        intent = shadowOf(alarms).getNextStartedActivity();
        assertEquals(AlarmPictureActivity.class.getName(), intent.getComponent().getClassName());
        AlarmPictureActivity picture = Robolectric.buildActivity(AlarmPictureActivity.class, intent).setup().get();
        String detail = ((TextView) picture.findViewById(R.id.tv_alarm_detail)).getText().toString();
        assertTrue(detail, detail.matches("今天\\d\\d:\\d\\d:\\d\\d\n来自门卫室"));
    }

    @Test
    public void withoutAMatchingDeviceNothingOpens() throws Exception {
        // No device carries this serial, so the alarm button only shows a toast, and a camera row
        // reports that it is still connecting instead of opening.
        videos("无此设备", "C00000000");
        CampusMonitorActivity activity = open();
        click(activity.findViewById(R.id.title_btn_right));
        assertEquals("设备序列号不存在!", ShadowToast.getTextOfLatestToast());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listview_job);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("正在连接设备中,请稍后...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlarmListRefusesATokenTheServerDidNotIssue() throws Exception {
        // A token the login server never issued is saved directly, and the alarm list has to
        // reject it with the expired-or-invalid toast.
        PrefsHelper.getPrefsHelper().savePref("xg_token_video", "at.unknown");
        Intent intent = new Intent().putExtra("deviceSerial", "C00000001");
        Robolectric.buildActivity(AlarmMonitorActivity.class, intent).setup();
        await(() -> "accessToken过期或异常".equals(ShadowToast.getTextOfLatestToast()));
    }
}
