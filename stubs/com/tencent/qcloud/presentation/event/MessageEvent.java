// Stand-in for the TIMChat presentation module's message event: observers get each new message.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMMessage;

import java.util.Observable;

public class MessageEvent extends Observable {
    private static final MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
