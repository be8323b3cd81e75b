// Stand-in for the Umeng social share SDK: the share service. openShare shows the share panel
// (a list of the configured platforms); picking one "sends" the share
// (a toast names the platform, title and link).
package com.umeng.socialize.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    public void setShareContent(String content) {
        shareContent = content;
    }

    /** The share toast names no picture, so the picture is not kept. */
    public void setShareMedia(UMImage media) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * forceLogin is ignored in this stub; no platform login is made before the share.
     */
    public void openShare(Context context, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = config.getPlatforms(UMServiceFactory.handlers.keySet());
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) names[i] = platforms.get(i).toString();
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(((AlertDialog) dialog).getContext(), platforms.get(which));
            }
        }).show();
    }

    private void share(Context context, SHARE_MEDIA media) {
        UMSsoHandler h = UMServiceFactory.handlers.get(media);
        String what = h == null ? shareContent : h.getTitle() + " " + h.getTargetUrl();
        Toast.makeText(context, "已分享到" + media + ": " + what, Toast.LENGTH_SHORT).show();
    }
}
