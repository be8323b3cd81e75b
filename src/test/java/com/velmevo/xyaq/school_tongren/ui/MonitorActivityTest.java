/*
 * Builds MonitorActivity with one MonitorModel passed under the MonitorModel extra. It checks that
 * the camera grid fills, that the VideoView plays the model's deviceImage address, and that the
 * screen-capture button answers with a toast.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.ui.CampusMonitorHKActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.VideoView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.MonitorModel;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** MonitorActivity: its camera grid, and the camera it was opened with playing. */
@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    @Test
    public void showsTheCamerasAndPlaysTheOneGiven() throws Exception {
        PrefsHelper.getPrefsHelper().savePref("monitor_test_image", "");
        MonitorModel camera = new MonitorModel();
        camera.setDeviceImage("http://127.0.0.1/camera1.mp4");
        Intent intent = new Intent().putExtra("MonitorModel", camera);
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();

        final GridView grid = (GridView) activity.findViewById(R.id.gv_monitor);
        // The grid has 15 cells once its data arrives; shown() from CampusMonitorHKActivityTest
        // returns the cells' labels in order.
        await(() -> grid.getChildCount() == 15);
        assertEquals("设备0 走廊0", shown(grid).get(0));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_monitor));
        // The video address is the one set on the model, and the view is left in the START state.
        assertEquals("http://127.0.0.1/camera1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        click(activity.findViewById(R.id.iv_screen_capture));
        assertEquals("截图", ShadowToast.getTextOfLatestToast());
    }
}
