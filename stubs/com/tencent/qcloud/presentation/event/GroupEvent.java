// Stand-in for the TIMChat presentation module's group event (group changes come from
// TIMGroupManager directly here, so there is nothing to start).
package com.tencent.qcloud.presentation.event;

public class GroupEvent {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public void init() {
    }
}
