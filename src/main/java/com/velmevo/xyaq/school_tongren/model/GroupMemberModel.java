/*
 * Plain holder for one group member row; every field is a String, null until set.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One member row as the server sends it (parsed by fastjson); is_owner is "1" for the owner.
 */
public class GroupMemberModel {
    private String LoginName;
    private String UserName;
    private String job;
    /**
     * The owner flag is text, so test it with "1".equals(getIs_owner()), which yields false for
     * null or any other value, never with ==.
     */
    private String is_owner;
    /**
     * The avatar is stored as given, so an image loader should expect null when it was never set.
     */
    private String avatar;

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
