// Stand-in for the TIMChat presentation module's friend-management presenter: passes the request
// to the IM stand-in and reports the result to the view; FriendshipEvent tells observers.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

public class FriendshipManagerPresenter {
    private final FriendshipManageView view;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.view = view;
    }

    /** message is the greeting sent with the request; nobody here reads it. */
    public void addFriend(String id, String remark, String group, String message) {
        TIMFriendshipManager.getInstance().addFriend(id, remark, group, new TIMValueCallBack<TIMFriendStatus>() {
            @Override
            public void onError(int code, String desc) {
                view.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendStatus status) {
                FriendshipEvent.getInstance().changed();
                view.onAddFriend(status);
            }
        });
    }
}
