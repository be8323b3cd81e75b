package com.velmevo.xyaq.school_tongren.ui;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.TyServer;

/** The app's server and the TY server stand-ins, with the prefs a login leaves (vender 3, ty_open 1). */
class TyTestSupport {
    StandInServer server;
    TyServer ty;

    TyTestSupport() throws Exception {
        AppShareData.clear();
        server = AppTestSupport.startServer();
        AppTestSupport.loginAs(server);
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
        return ty.log.stream().filter(l -> l.startsWith(code + " ")).count();
    }

    void stop() throws Exception {
        XGPClient c = XGPClient.getInstance(RuntimeEnvironment.getApplication());
        c.closeTcpClients();
        c.closeTcpClientXGs();
        ty.stop();
        server.stop();
    }
}
