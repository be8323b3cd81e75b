package com.velmevo.xyaq.school_tongren;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.ui.LoginActivity;
import com.velmevo.xyaq.school_tongren.ui.MainActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Runs the app as its users start it here (not part of the test suite):
 * mvn -B -q test -Dtest=RunApp [-Dlogin=zhangsan -Dpassword=123456]
 * The server stand-in starts on 127.0.0.1, the secreturl and findpwd_host settings point at it,
 * LoginActivity starts (past the first-run guide) and what each screen shows is printed; with -Dlogin the login popup
 * is filled and sent, and the main screen that opens is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInServer server = AppTestSupport.startServer();
        System.out.println("server stand-in: " + server.directoryUrl() + " (school " + server.schoolUrl() + ")");
        PrefsHelper.getPrefsHelper().savePref("secreturl", server.directoryUrl());
        PrefsHelper.getPrefsHelper().savePref("findpwd_host", server.schoolUrl());
        // Skips the first-run guide so LoginActivity shows its login screen.
        PrefsHelper.getPrefsHelper().savePref("xg_isfirstin", false);
        // Granted up front, so the app finds these phone-state permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login_tv turning visible is taken as the login screen having finished starting.
        AppTestSupport.await(() -> login.findViewById(R.id.login_tv).getVisibility() == View.VISIBLE);
        print("LoginActivity", login.getWindow().getDecorView());

        String name = System.getProperty("login");
        if (name != null) {
            AppTestSupport.click(login.findViewById(R.id.login_tv));
            // The login form lives in a popup window, found as the latest one shown.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((EditText) pop.getContentView().findViewById(R.id.loginname_l)).setText(name);
            ((EditText) pop.getContentView().findViewById(R.id.password_l)).setText(System.getProperty("password", ""));
            AppTestSupport.click(pop.getContentView().findViewById(R.id.login));
            try {
                AppTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
            } catch (AssertionError timedOut) {
                print("LoginActivity", login.getWindow().getDecorView());
            }
            // get, unlike the peek above, takes the intent off the queue.
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                // More than one grid item is the sign that the home data has arrived.
                AppTestSupport.await(() -> ((android.widget.AdapterView<?>) main.findViewById(R.id.gv_layout)).getCount() > 1);
                print("MainActivity", main.getWindow().getDecorView());
            }
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /** Prints the texts of the shown views, one per line, indented by depth. */
    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        walk(root, 0);
    }

    private static void walk(View v, int depth) {
        // Hidden views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            StringBuilder indent = new StringBuilder();
            for (int i = 0; i < depth; i++) indent.append("  ");
            System.out.println(indent + ((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }
}
