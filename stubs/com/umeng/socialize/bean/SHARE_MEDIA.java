// Stand-in for the Umeng social share SDK (old com.umeng.socialize API): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"), TENCENT("腾讯微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
