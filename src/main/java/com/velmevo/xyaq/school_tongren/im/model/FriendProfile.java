package com.velmevo.xyaq.school_tongren.im.model;

import com.tencent.TIMUserProfile;

/**
 * One friend as the lists show them: the remark if set, else the nickname, else the identifier.
 */
public class FriendProfile {
    private final TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public String getIdentify() {
        return profile.getIdentifier();
    }

    public String getName() {
        // An empty remark falls through to the nickname, and an empty nickname falls through to
        // the identifier.
        if (profile.getRemark().length() > 0) {
            return profile.getRemark();
        }
        if (profile.getNickName().length() > 0) {
            return profile.getNickName();
        }
        return profile.getIdentifier();
    }

    public String getDescription() {
        return profile.getSelfSignature();
    }

    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }
}
