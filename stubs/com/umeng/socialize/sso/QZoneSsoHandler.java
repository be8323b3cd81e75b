// Stand-in for the Umeng social share SDK: the QQ Zone handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

    /**
     * The app id and key are not kept.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    protected SHARE_MEDIA getTarget() {
        return SHARE_MEDIA.QZONE;
    }
}
