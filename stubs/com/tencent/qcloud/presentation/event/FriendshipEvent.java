// Stand-in for the TIMChat presentation module's friendship event: observers hear of friend changes.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class FriendshipEvent extends Observable {
    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public void init() {
    }

    public void changed() {
        setChanged();
        notifyObservers();
    }
}
