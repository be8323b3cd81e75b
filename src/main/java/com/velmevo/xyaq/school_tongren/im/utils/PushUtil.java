/*
 * Posts a system notification for incoming IM messages while no app activity is started, and
 * counts those messages since the last reset. The singleton observes MessageEvent from the moment
 * it is constructed, so getInstance must be called once before any notifications appear. Every
 * notification reuses PUSH_ID and replaces the previous one; its title carries the sender and the
 * running count.
 */
package com.velmevo.xyaq.school_tongren.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;

import java.util.Observable;
import java.util.Observer;

/**
 * Notifies of chat messages that arrive while the app is in the background; reset() clears the
 * count and the notification once the user is back in the chat lists.
 */
public class PushUtil implements Observer {
    private static final int PUSH_ID = 1;
    private static PushUtil instance;
    private int pushNum = 0;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent can notify with other payloads; only a TIMMessage is handled.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        // Skips the user's own messages and messages that arrive while an activity is visible. If
        // Foreground was never initialised, the app counts as being in the background.
        if (msg.isSelf() || (Foreground.get() != null && Foreground.get().isForeground())) {
            return;
        }
        pushNum++;
        String text = "";
        // Only the first element is read, and only when it is text; otherwise the content stays
        // empty, so an image message shows just the title.
        if (msg.getElementCount() > 0) {
            TIMElem elem = msg.getElement(0);
            if (elem instanceof TIMTextElem) {
                text = ((TIMTextElem) elem).getText();
            }
        }
        Context context = BaseApplication.getContext();
        Notification n = new Notification.Builder(context).setSmallIcon(R.mipmap.icon_logo)
                .setContentTitle(msg.getSender() + " (" + pushNum + ")").setContentText(text).build();
        manager().notify(PUSH_ID, n);
    }

    public void reset() {
        pushNum = 0;
        NotificationManager m = manager();
        // manager returns null when BaseApplication has no context; reset then only clears the
        // count.
        if (m != null) {
            m.cancel(PUSH_ID);
        }
    }

    private NotificationManager manager() {
        Context context = BaseApplication.getContext();
        return context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
