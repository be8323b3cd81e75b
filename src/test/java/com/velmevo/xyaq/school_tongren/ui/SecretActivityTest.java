/*
 * Builds SecretActivity twice in one test. The first build shows the online environment, and its
 * button stores the test server's URL under "secreturl". The second build reads that pref, shows
 * the test environment, and its button stores the online URL back. Each switch must finish the
 * activity and toast the re-login message.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {
    /**
     * Reads the environment label before the click and returns it, so the caller can check which
     * environment was current before each switch.
     */
    private String shownAndSwitched() {
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.now_url)).getText().toString();
        click(activity.findViewById(R.id.change_url));
        assertTrue(activity.isFinishing());
        assertEquals("切换成功,请重新登录", ShadowToast.getTextOfLatestToast());
        return shown;
    }

    @Test
    public void switchesBetweenTheOnlineAndTheTestServer() {
        assertEquals("当前环境为线上环境", shownAndSwitched());
        assertEquals("http://192.168.8.56:82", PrefsHelper.getPrefsHelper().getPref("secreturl"));
        assertEquals("当前环境为测试环境", shownAndSwitched());
        assertEquals("http://online.example", PrefsHelper.getPrefsHelper().getPref("secreturl"));
    }
}
