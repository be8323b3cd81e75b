package com.velmevo.xyaq.school_tongren.ui;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.TyServer;

/**
 * The Login rule plus the TY server stand-in, with the prefs a login leaves (vender 3, ty_open 1):
 * {@code @Rule public final TyTestSupport env = new TyTestSupport();}
 */
class TyTestSupport extends AppTestSupport.Login {
    TyServer ty;

    @Override
    protected void before() throws Exception {
        super.before();
        ty = new TyServer(0, server.data.getJSONObject("ty_server"));
        PrefsHelper p = PrefsHelper.getPrefsHelper();
        p.savePref("xg_vender", "3");
        p.savePref("xg_ty_open", "1");
        p.savePref("ty_account", ty.data.getString("account"));
        p.savePref("ty_password", ty.data.getString("password"));
        for (String k : new String[]{"ty", "ty_xg"}) {
            p.savePref(k + "_ip", "127.0.0.1");
            p.savePref(k + "_port", ty.port() + "");
        }
    }

    /** requests of this code that reached the TY server */
    long count(int code) {
        synchronized (ty.log) { // the server's threads append while this reads
            return ty.log.stream().filter(l -> l.startsWith(code + " ")).count();
        }
    }

    @Override
    protected void after() {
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
