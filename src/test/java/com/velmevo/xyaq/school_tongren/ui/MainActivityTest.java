/*
 * Builds MainActivity as it opens after a stored login, with prefs holding the name, password,
 * identity and IM signature, and with the AppTestSupport.Login rule supplying the server. Tests
 * wait until the re-login rewrites xg_nickname_new. They then check the permission request, the IM
 * user, the push aliases, the update dialog, the tab fragments and leaving with the back key.
 * BDAutoUpdateSDK.publish(null) runs before and after each test, so an update offered in one test
 * cannot appear in another.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.tencent.TIMManager;
import com.umeng.message.PushAgent;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.fragment.ApplicationFragment;
import com.velmevo.xyaq.school_tongren.fragment.NewsFragment;
import com.velmevo.xyaq.school_tongren.fragment.SettingFragment;
import com.velmevo.xyaq.school_tongren.fragment.StatisticalFragment;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The shell after a login: re-login, permissions, IM and push, the update offer, the tabs, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private PrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        prefs = PrefsHelper.getPrefsHelper();
        prefs.savePref("xg_IsLogin", "1");
        prefs.savePref("xg_login_name", "zhangsan");
        prefs.savePref("xg_login_pwd", "123456");
        prefs.savePref("xg_user_identity", "1");
        prefs.savePref("xg_Department_id", "1");
        prefs.savePref("xg_sign_im", "sig-zhangsan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
        // Clears any published update so that only the test that publishes one sees an offer.
        BDAutoUpdateSDK.publish(null);
    }

    @After
    public void tearDown() {
        BDAutoUpdateSDK.publish(null);
    }

    /**
     * Several fragments can be in the manager at once, so the one on screen is the one added in
     * main_reside and not hidden. Null entries in the list are skipped.
     */
    private static Fragment shown(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.main_reside) return f;
        }
        return null;
    }

    @Test
    public void mainLogsInAgainAsksPermissionsJoinsImAndPushOffersTheUpdateAndSwitchesTabs() throws Exception {
        // Publishes version 9.9.9, which MainActivity then offers in a dialog.
        BDAutoUpdateSDK.publish(new AppUpdateInfo("平安校园", "9.9.9", login.server.directoryUrl() + "/app.apk", "修复问题", 1024));
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the re-login with the stored name and password reaches the server and refreshes the prefs
        await(() -> "张三".equals(prefs.getPref("xg_nickname_new")));
        // The request includes CAMERA and uses code 100, the same code the refusal test passes
        // back to onRequestPermissionsResult.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals("zhangsan", TIMManager.getInstance().getLoginUser());
        // The aliases arrive asynchronously; three are expected, with school and pid both set to
        // 1.
        await(() -> PushAgent.getInstance(a).getAliases().size() == 3);
        assertEquals("1", PushAgent.getInstance(a).getAliases().get("school"));
        assertEquals("1", PushAgent.getInstance(a).getAliases().get("pid"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("发现新版本:9.9.9"));
        offer.dismiss();

        // ApplicationFragment is the default tab; each tap shows its own fragment, and the last
        // tap returns to the first.
        assertTrue(shown(a) instanceof ApplicationFragment);
        click(a.findViewById(R.id.layout_new));
        assertTrue(shown(a) instanceof NewsFragment);
        click(a.findViewById(R.id.layout_statistical));
        assertTrue(shown(a) instanceof StatisticalFragment);
        click(a.findViewById(R.id.layout_setting));
        assertTrue(shown(a) instanceof SettingFragment);
        click(a.findViewById(R.id.layout_application));
        assertTrue(shown(a) instanceof ApplicationFragment);

        // back once warns, twice within 2 s leaves
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aReturningUserWithoutPhoneStatePermissionStillLogsInAgain() throws Exception {
        // Only the TelephonyManager shadow loses phone-state access, and the re-login is still
        // expected to refresh xg_nickname_new.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "张三".equals(prefs.getPref("xg_nickname_new")));
    }

    @Test
    public void aTeacherHasNoStatisticsTabRefusedPermissionsShowTheHintAndAForcedOfflineGoesBackToTheLogin() throws Exception {
        // Identity 0 hides the statistics tab.
        prefs.savePref("xg_user_identity", "0");
        prefs.savePref("xg_IsLogin", "0");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.layout_statistical).getVisibility());

        // refusing the permissions leads to the settings hint
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so this first result grants
        // everything. The second, filled with PERMISSION_DENIED, is the one expected to bring up
        // the settings hint.
        a.onRequestPermissionsResult(100, asked, new int[asked.length]);
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(100, asked, refused);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(R.id.txt_title)).getText().toString().startsWith("您已拒绝权限申请"));
        hint.dismiss();

        // Forcing the IM session offline is expected to clear the login flag, start LoginActivity
        // and finish the shell.
        TIMManager.getInstance().forceOffline();
        assertEquals("0", prefs.getPref("xg_IsLogin"));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
