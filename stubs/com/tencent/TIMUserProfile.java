// Stand-in for Tencent IM's user profile as a friend: identifier, remark and friend group. Nobody
// else's own profile (nickname, picture, signature) reaches this process, so those are empty.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private String remark = "";
    private String group = "";

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFaceUrl() {
        return "";
    }

    public String getSelfSignature() {
        return "";
    }

    /** The friend group this friend is filed under; "" = no group. */
    public String getFriendGroup() {
        return group;
    }

    public void setFriendGroup(String group) {
        this.group = group;
    }
}
