/*
 * Checks that the application has set up its shared context, database config, prefs helper and SDK
 * handle. It then runs one screen through its life cycle: its title and body text are filled, the
 * left title button finishes it, and Foreground reports the app as in front while the screen is
 * resumed and not after pause and stop.
 */
package com.velmevo.xyaq.school_tongren.base;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.im.utils.Foreground;
import com.velmevo.xyaq.school_tongren.ui.AboutXGActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void appStartsAndAScreenRunsItsCycle() {
        assertNotNull(BaseApplication.getContext());
        assertNotNull(BaseApplication.getDaoConfig());
        assertNotNull(PrefsHelper.getPrefsHelper());
        assertNotNull(BaseApplication.getOpenSDK());

        // setup() runs create, start and resume, so Foreground has seen a resumed activity before
        // the next assertion.
        ActivityController<AboutXGActivity> controller = Robolectric.buildActivity(AboutXGActivity.class).setup();
        AboutXGActivity activity = controller.get();
        assertTrue(Foreground.get().isForeground());
        TextView title = (TextView) activity.findViewById(R.id.title_txt);
        assertEquals("关于我们", title.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_about)).getText().length() > 0);

        assertFalse(activity.isFinishing());
        // The click helper also idles the main looper, so any work the click posts runs before
        // isFinishing is checked.
        click(activity.findViewById(R.id.title_btn_left));
        assertTrue(activity.isFinishing());
        // Foreground only reports the app as gone once the screen has been paused and stopped.
        controller.pause().stop();
        assertFalse(Foreground.get().isForeground());
    }
}
