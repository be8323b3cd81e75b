// Stand-in for Umeng push (a push service can't be had here): registration hands back a device token;
// enable/onAppStart switch it on, and aliases (type -> alias) are kept for this device.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private String deviceToken;
    private boolean enabled, started;
    private final Map<String, String> aliases = new HashMap<String, String>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            // This stub makes the token at random; the real SDK gets it from Umeng's server.
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void enable(final IUmengCallback callback) {
        enabled = true;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void onAppStart() {
        started = true;
    }

    /** Tags this device with alias under type; an empty alias is refused. */
    public void addAlias(final String alias, String type, final UTrack.ICallBack callback) {
        final boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            aliases.put(type, alias);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "alias added" : "alias is empty");
            }
        });
    }

    /** The aliases this device carries, by type. */
    public Map<String, String> getAliases() {
        return aliases;
    }

    public boolean isEnabled() {
        return enabled && started;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
