package com.velmevo.xyaq.school_tongren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.db.DBHandler;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Starts the server stand-in for a test, saves the prefs a login leaves, and waits for replies. */
public class AppTestSupport {
    public static StandInServer startServer() throws Exception {
        return StandInServer.start(0, new File("stubs/server/seed.json"));
    }

    /** The prefs that a login of the seeded user zhangsan leaves. */
    public static void loginAs(StandInServer server) {
        PrefsHelper prefs = PrefsHelper.getPrefsHelper();
        prefs.savePref("secreturl", server.directoryUrl());
        prefs.savePref("xg_IPhost", server.schoolUrl());
        prefs.savePref("xg_user_id", "1");
        prefs.savePref("xg_enterprise_id", "1");
        prefs.savePref("xg_username", "zhangsan");
    }

    /**
     * The set-up most screen tests share, as a rule ({@code @Rule public final AppTestSupport.Login
     * login = new AppTestSupport.Login();}): before each test (and before its @Before) the server
     * starts, AppShareData's cache and the database handler of an earlier test (whose app and
     * files are gone) are dropped, and zhangsan's login prefs are saved; after it the server stops.
     */
    public static class Login extends ExternalResource {
        public StandInServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
            AppShareData.clear();
            Field db = DBHandler.class.getDeclaredField("hdb");
            db.setAccessible(true);
            db.set(null, null);
            loginAs(server);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs the main looper until condition holds (HTTP callbacks arrive there), at most 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Taps a view as a user would: the click, then the main looper runs (ButterKnife's click
     * debouncing re-enables clicks through a posted task).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a TextView shows. */
    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The text of the TextView with this id on the activity's screen. */
    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** A drag over the screen's refresh_view by dy pixels (negative: up, to load more), then 1.1 s pass. */
    public static void pull(Activity activity, int dy) {
        View layout = activity.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 800 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 800 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 800 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** A plain form POST, as the app sends it; returns the reply body. */
    public static String post(String url, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
