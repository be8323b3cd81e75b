// Stand-in for the Umeng social share SDK: one share service per descriptor, and the
// platform handlers registered through addToSocialSDK.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();
    static final Map<SHARE_MEDIA, UMSsoHandler> handlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();

    public static UMSocialService getUMSocialService(String descriptor) {
        UMSocialService s = services.get(descriptor);
        if (s == null) {
            s = new UMSocialService();
            services.put(descriptor, s);
        }
        return s;
    }

    public static void addHandler(SHARE_MEDIA media, UMSsoHandler handler) {
        handlers.put(media, handler);
    }
}
