// Stand-in for the Umeng social share SDK: the QQ handler (app id and key kept as given).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

    /**
     * The app id and key are not kept.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    protected SHARE_MEDIA getTarget() {
        return SHARE_MEDIA.QQ;
    }
}
