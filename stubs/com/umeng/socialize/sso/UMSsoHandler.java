// Stand-in for the Umeng social share SDK: a platform handler carrying the title and link of the
// share; addToSocialSDK puts its platform on the share panel.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {
    protected String title;
    protected String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
        UMServiceFactory.addHandler(getTarget(), this);
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    protected abstract SHARE_MEDIA getTarget();
}
