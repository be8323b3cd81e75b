// Stand-in for the Umeng social share SDK: the platforms the share panel offers: the SDK's
// built-in ones (Sina and Tencent Weibo) and those of the added handlers, less the removed ones.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

    public void removePlatform(SHARE_MEDIA... media) {
        for (SHARE_MEDIA m : media) removed.add(m);
    }

    public List<SHARE_MEDIA> getPlatforms(Collection<SHARE_MEDIA> added) {
        List<SHARE_MEDIA> out = new ArrayList<SHARE_MEDIA>();
        out.add(SHARE_MEDIA.SINA);
        out.add(SHARE_MEDIA.TENCENT);
        out.addAll(added);
        out.removeAll(removed);
        return out;
    }
}
