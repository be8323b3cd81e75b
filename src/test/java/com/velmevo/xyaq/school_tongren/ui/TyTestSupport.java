package com.velmevo.xyaq.school_tongren.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.TyServer;

/**
 * The Login rule plus the TY server stand-in, with zhangsan's school made a TY one (vender 3, ty_open 1);
 * MainActivity's re-login, which follows every login, saves those and the TY account, as in the app:
 * {@code @Rule public final TyTestSupport env = new TyTestSupport();}
 */
class TyTestSupport extends AppTestSupport.Login {
    TyServer ty;

    @Override
    protected void before() throws Exception {
        super.before();
        // The TY server is built from the seed's ty_server section on a free port (0); both client
        // pref pairs below point at it.
        ty = new TyServer(0, server.data.getJSONObject("ty_server"));
        final PrefsHelper p = PrefsHelper.getPrefsHelper();
        for (String k : new String[]{"ty", "ty_xg"}) {
            p.savePref(k + "_ip", "127.0.0.1");
            p.savePref(k + "_port", ty.port() + "");
        }
        // The seed row is changed before MainActivity starts so that its re-login reads vender 3
        // and ty_open 1.
        JSONObject school = server.rows("schools", "AccountID", "1").get(0);
        school.put("vender", "3");
        school.put("ty_open", "1");
        // the name and password the login saved, and the phone permission MainActivity asks for
        p.savePref("xg_login_name", "zhangsan");
        p.savePref("xg_login_pwd", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission request shows up as a started activity. It is taken off here so tests see
        // only their own intents.
        shadowOf(main).getNextStartedActivity(); // its permission request, answered
        // Waits for the re-login to have saved the vender before any test begins.
        AppTestSupport.await(() -> "3".equals(p.getPref("xg_vender")));
    }

    /** requests of this code that reached the TY server */
    long count(int code) {
        synchronized (ty.log) { // the server's threads append while this reads
            return ty.log.stream().filter(l -> l.startsWith(code + " ")).count();
        }
    }

    @Override
    protected void after() {
        // Closes the app's TCP clients before the server they connect to, then runs the base
        // teardown last, the reverse of before.
        XGPClient c = XGPClient.getInstance(RuntimeEnvironment.getApplication());
        c.closeTcpClients();
        c.closeTcpClientXGs();
        try {
            ty.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.after();
    }
}
