/*
 * Drives the launcher LoginActivity, and the screens it hands off to, under Robolectric against a
 * server started for each test. Prefs point at that server's directory and school URLs before any
 * activity is built. Each test seeds prefs such as xg_IsLogin and xg_isfirstin and calls start()
 * to build the launcher and wait for its routing. It then uses login() to fill and submit the
 * popup, and started() to pop the next launched screen off the shadow's queue. Assertions read the
 * resulting prefs, toasts, popups and server tables, and tearDown stops the server.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The launcher: where it routes at start, and the login popup through both server levels. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;
    private PrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Empties AppShareData so the user id checked after a login is the one that login set, not
        // one left by an earlier test.
        AppShareData.clear();
        prefs = PrefsHelper.getPrefsHelper();
        // Both addresses are saved before any activity is built, so the screens under test reach
        // this run's server: secreturl gets the directory URL and findpwd_host the school URL.
        prefs.savePref("secreturl", server.directoryUrl());
        prefs.savePref("findpwd_host", server.schoolUrl());
        // Phone-state access is granted by default; the fresh-install tests take it away on the
        // TelephonyManager shadow instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher and waits for its 2 s routing. */
    private LoginActivity start() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These are the three ways the routing can end: the launcher finishes, it starts another
        // screen, or it shows its login button. peekNextStartedActivity leaves the intent queued
        // for started().
        await(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null
                || a.findViewById(R.id.login_tv).getVisibility() == View.VISIBLE);
        return a;
    }

    private static PopupWindow popup() {
        // This is the most recently shown popup in the whole application, so a caller can compare
        // it with an earlier one to see whether a new popup appeared.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the login popup, fills it and taps 登录; returns the popup. */
    private PopupWindow login(LoginActivity a, String name, String pwd) {
        click(a.findViewById(R.id.login_tv));
        // The popup is looked up only after the tap on login_tv, because that tap is what shows
        // it.
        PopupWindow pop = popup();
        ((EditText) pop.getContentView().findViewById(R.id.loginname_l)).setText(name);
        ((EditText) pop.getContentView().findViewById(R.id.password_l)).setText(pwd);
        click(pop.getContentView().findViewById(R.id.login));
        // The popup is returned so a caller can tell a later popup, such as the account picker,
        // apart from this one.
        return pop;
    }

    /** The next screen the activity started (taken off the list), or null. */
    private String started(LoginActivity a) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row yield two
        // successive launches, or null once the queue is empty.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensOnlyTheGuideLoggedInGoesToMainElseTheLoginButton() throws Exception {
        // xg_isfirstin is not saved here, and the first start goes to the guide even though
        // xg_IsLogin says logged in.
        prefs.savePref("xg_IsLogin", "1");
        LoginActivity first = start();
        assertEquals(SplashActivity.class.getName(), started(first));
        assertNull("the first run starts no MainActivity behind the guide", started(first));
        assertTrue(first.isFinishing());

        // A second start with the same prefs is expected to go straight to MainActivity, so the
        // first run must have marked the guide as seen.
        assertEquals(MainActivity.class.getName(), started(start()));

        // When logged out, the launcher starts nothing and waits on its login button.
        prefs.savePref("xg_IsLogin", "0");
        LoginActivity a = start();
        assertNull(started(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_tv).getVisibility());
    }

    @Test
    public void leaderAndTeacherLogInThroughBothLevels() throws Exception {
        // Skips the guide so that start() ends on the login button.
        prefs.savePref("xg_isfirstin", false);
        // Each row holds the name, the password, the expected xg_user_id and the expected
        // xg_user_identity: zhangsan gives id 1 and identity 1, lisi gives id 2 and identity 0.
        for (String[] u : new String[][]{{"zhangsan", "123456", "1", "1"}, {"lisi", "654321", "2", "0"}}) {
            // This is reset every round, because the previous round's login stores 1 and start()
            // would then route straight to MainActivity.
            prefs.savePref("xg_IsLogin", "0");
            final LoginActivity a = start();
            login(a, u[0], u[1]);
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), started(a));
            // xg_IPhost ends up holding the school URL, not the directory URL saved under
            // secreturl.
            assertEquals(server.schoolUrl(), prefs.getPref("xg_IPhost"));
            assertEquals(u[2], prefs.getPref("xg_user_id"));
            assertEquals(u[3], prefs.getPref("xg_user_identity"));
            assertEquals("1", prefs.getPref("xg_IsLogin"));
            // The password is kept as typed; MainActivityTest seeds this same key for its
            // re-login.
            assertEquals(u[1], prefs.getPref("xg_login_pwd"));
            // the values the other screens read through AppShareData are this login's
            assertEquals(u[2], AppShareData.getUserId());
        }
    }

    @Test
    public void aFreshInstallWithoutPhoneStatePermissionStillLogsIn() throws Exception {
        prefs.savePref("xg_isfirstin", false);
        prefs.savePref("xg_IsLogin", "0");
        // Only the TelephonyManager shadow loses phone-state access, and the login is still
        // expected to reach MainActivity.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        final LoginActivity a = start();
        login(a, "zhangsan", "123456");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void wrongPasswordEmptyFieldForgotPasswordAndSecretTaps() throws Exception {
        prefs.savePref("xg_isfirstin", false);
        final LoginActivity a = start();
        login(a, "zhangsan", "bad");
        // The error toast comes from an asynchronous reply, hence the await; no screen is started
        // afterwards.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(a));

        // The empty password is rejected without any await, so the check runs before a request is
        // made.
        login(a, "zhangsan", "");
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        click(popup().getContentView().findViewById(R.id.remenber_pwd));
        assertEquals(FindPwdActivity.class.getName(), started(a));

        // Ten taps on the popup's logo open SecretActivity and finish the launcher.
        for (int i = 0; i < 10; i++) click(popup().getContentView().findViewById(R.id.login_logo));
        assertEquals(SecretActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPhoneWithSeveralAccountsShowsThePicker() throws Exception {
        prefs.savePref("xg_isfirstin", false);
        final LoginActivity a = start();
        // The phone number used as the login name matches two accounts, so a second popup appears
        // instead of MainActivity.
        final PopupWindow loginPop = login(a, "13800000002", "654321");
        // Waits for any popup other than the login popup itself.
        await(() -> popup() != loginPop);
        View picker = popup().getContentView();
        assertEquals("多账号选择", ((TextView) picker.findViewById(R.id.tv_item_title)).getText().toString());
        ListView list = (ListView) picker.findViewById(R.id.base_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Picking position 1 copies that account's name, wangwu, into the login popup and clears
        // its password field.
        list.performItemClick(list, 1, 1);
        assertEquals("wangwu", ((EditText) loginPop.getContentView().findViewById(R.id.loginname_l)).getText().toString());
        assertEquals("", ((EditText) loginPop.getContentView().findViewById(R.id.password_l)).getText().toString());
    }

    @Test
    public void theGuideShowsTwoPagesWithDotsThenItsLoginOpensMainButNotWithoutNetwork() throws Exception {
        // xg_isfirstin is not set, so start() queues the guide, and that intent is used to build
        // SplashActivity.
        Intent guide = shadowOf(start()).getNextStartedActivity();
        final SplashActivity g = Robolectric.buildActivity(SplashActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) g.findViewById(R.id.splash_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) g.findViewById(R.id.splash_ll)).getChildCount());
        View go = g.findViewById(R.id.splash_img);
        // The go button stays invisible until the pager reaches its last page, index 1 of 2.
        assertEquals(View.INVISIBLE, go.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, go.getVisibility());

        click(go);
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.loginname_l)).setText("lisi");
        ((EditText) pop.findViewById(R.id.password_l)).setText("654321");
        // The active network is saved so it can be restored, then cleared so the app sees no
        // connection.
        ConnectivityManager cm = (ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(pop.findViewById(R.id.login));
        // Sleeping lets background work finish, and idling runs whatever it posted, so the null
        // check below is not made too early to mean anything.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nothing is sent without a network", prefs.getPref("xg_IPhost", null));

        // With the network back, the same popup logs lisi in, whose user id is 2.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(pop.findViewById(R.id.login));
        await(() -> shadowOf(g).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", prefs.getPref("xg_user_id"));
    }

    @Test
    public void aFreshInstallSendsTheResetCodeFromTheGuide() throws Exception {
        // The guide's login popup leads to the reset screen, so FindPwdActivity is built from the
        // intent that tap queued.
        Intent guide = shadowOf(start()).getNextStartedActivity();
        SplashActivity g = Robolectric.buildActivity(SplashActivity.class, guide).setup().get();
        ((ViewPager) g.findViewById(R.id.splash_viewpager)).setCurrentItem(1);
        click(g.findViewById(R.id.splash_img));
        click(popup().getContentView().findViewById(R.id.remenber_pwd));
        Intent reset = shadowOf(g).getNextStartedActivity();
        FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class, reset).setup().get();
        ((EditText) f.findViewById(R.id.et_phone)).setText("13800000001");
        click(f.findViewById(R.id.btn_code));
        await(() -> "发送短信成功,请接收".equals(ShadowToast.getTextOfLatestToast()));
        // The server holds exactly one sms row for that phone number.
        assertEquals(1, server.rows("sms", "iphone", "13800000001").size());
    }

    @Test
    public void startActivityPlaysItsImagesThenItsLoginButtonOpensMain() throws Exception {
        // The first image shows with the login button gone. idleFor advances the main looper's
        // clock: after 1 s the second image is visible, and after 3 s in total the button is.
        StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
        View button = s.findViewById(R.id.btn_login);
        assertEquals(View.GONE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_start2).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }
}
