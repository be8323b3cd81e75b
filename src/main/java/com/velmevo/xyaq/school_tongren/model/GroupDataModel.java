/*
 * Plain holder for a group's details: seven String fields, each null until its setter runs, stored
 * and returned without change.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * An IM group's details as GroupDataActivity shows them, all as text.
 */
public class GroupDataModel {
    private String GroupName;
    private String GroupTheme;
    /**
     * The time is kept as received, with no format enforced, so any reformatting happens in the
     * caller.
     */
    private String GroupTime;
    private String GroupUser;
    private String GroupDetail;
    /**
     * Notice and detail are stored by reference without checks, so they may be empty, long or
     * null.
     */
    private String GroupNotice;
    /**
     * The member count is text, so it can go straight into a label but needs Integer.parseInt
     * before any arithmetic, e.g. "12" becomes 12.
     */
    private String GroupMemberCount;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupTheme() {
        return GroupTheme;
    }

    public void setGroupTheme(String groupTheme) {
        GroupTheme = groupTheme;
    }

    public String getGroupTime() {
        return GroupTime;
    }

    public void setGroupTime(String groupTime) {
        GroupTime = groupTime;
    }

    public String getGroupUser() {
        return GroupUser;
    }

    public void setGroupUser(String groupUser) {
        GroupUser = groupUser;
    }

    public String getGroupDetail() {
        return GroupDetail;
    }

    public void setGroupDetail(String groupDetail) {
        GroupDetail = groupDetail;
    }

    public String getGroupNotice() {
        return GroupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        GroupNotice = groupNotice;
    }

    public String getGroupMemberCount() {
        return GroupMemberCount;
    }

    public void setGroupMemberCount(String groupMemberCount) {
        GroupMemberCount = groupMemberCount;
    }
}
