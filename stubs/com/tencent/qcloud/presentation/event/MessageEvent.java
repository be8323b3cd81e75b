// Stand-in for the TIMChat presentation module's message event: observers register here; no IM
// service delivers messages to this stand-in, so none reach them.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class MessageEvent extends Observable {
    private static final MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }
}
