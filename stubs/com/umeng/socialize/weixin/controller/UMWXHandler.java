// Stand-in for the Umeng social share SDK: the WeChat handler; setToCircle(true) makes it the
// WeChat Moments one.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean circle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean circle) {
        this.circle = circle;
    }

    public void showCompressToast(boolean show) {
    }

    @Override
    protected SHARE_MEDIA getTarget() {
        return circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
