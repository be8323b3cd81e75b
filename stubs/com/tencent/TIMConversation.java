// Stand-in for Tencent IM's conversation: the messages sent in it, kept in memory in order.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * The callback runs before sendMessage returns, on the caller's thread; the real SDK answers
     * later, once its server replies.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (msg.getElementCount() == 0) {
            callBack.onError(6001, "empty message");
            return;
        }
        msg.sent(TIMManager.getInstance().getLoginUser(), System.currentTimeMillis() / 1000);
        synchronized (messages) {
            messages.add(msg);
        }
        callBack.onSuccess(msg);
    }

    /** The newest count messages (before last, when given), oldest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> out;
        synchronized (messages) {
            int end = last == null ? messages.size() : Math.max(0, messages.indexOf(last));
            out = new ArrayList<TIMMessage>(messages.subList(Math.max(0, end - count), end));
        }
        callBack.onSuccess(out);
    }
}
