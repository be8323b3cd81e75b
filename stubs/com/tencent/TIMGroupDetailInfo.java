// Stand-in for Tencent IM's group details; the creation time is in epoch milliseconds.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupDetailInfo extends TIMGroupBaseInfo {
    private final String owner;
    private final long createTime;
    private final List<String> members = new ArrayList<String>();
    private String introduction = "";
    private String notification = "";

    TIMGroupDetailInfo(String groupId, String groupName, String owner, List<String> members) {
        super(groupId, groupName);
        this.owner = owner;
        this.createTime = System.currentTimeMillis();
        this.members.add(owner);
        for (String m : members) {
            if (!this.members.contains(m)) {
                this.members.add(m);
            }
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGroupOwner() {
        return owner;
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    public String getGroupNotification() {
        return notification;
    }

    public long getMemberNum() {
        return members.size();
    }

    boolean hasMember(String identifier) {
        return members.contains(identifier);
    }

    void setTexts(String introduction, String notification) {
        this.introduction = introduction == null ? "" : introduction;
        this.notification = notification == null ? "" : notification;
    }
}
