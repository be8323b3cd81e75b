// Stand-in for Tencent IM's user profile (as a friend: remark and friend group too).
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private String nickName = "";
    private String remark = "";
    private String faceUrl = "";
    private String selfSignature = "";
    private String group = "";

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    /** The friend group this friend is filed under; "" = no group. */
    public String getFriendGroup() {
        return group;
    }

    public void setFriendGroup(String group) {
        this.group = group;
    }
}
