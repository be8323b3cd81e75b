// Stand-in for Tencent IM's group summary.
package com.tencent;

public class TIMGroupBaseInfo {
    protected final String groupId;
    protected final String groupName;
    protected String faceUrl = "";

    TIMGroupBaseInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
