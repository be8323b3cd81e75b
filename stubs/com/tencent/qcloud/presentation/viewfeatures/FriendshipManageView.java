// Stand-in for the TIMChat presentation module's friend-management view.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMFriendStatus;

public interface FriendshipManageView {
    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
