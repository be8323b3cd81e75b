// Stand-in for Tencent IM's TIMManager (the IM service can't be had here): keeps what the app hands it.
// Login accepts any identifier with a signature; conversations live in memory for this process.
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private Context context;
    private String loginUser = "";
    private TIMUserStatusListener userStatusListener;
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    // No IM service pushes here, so this listener is never called.
    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (user.getIdentifier() == null || user.getIdentifier().length() == 0) {
            callBack.onError(6013, "no identifier");
            return;
        }
        // userSig is never checked and the callback runs before login returns; Tencent IM verifies
        // the signature with its service and calls back later.
        loginUser = user.getIdentifier();
        callBack.onSuccess();
    }

    /** The service signs this device out (the account logged in elsewhere): the listener hears it. */
    public void forceOffline() {
        loginUser = "";
        if (userStatusListener != null) {
            userStatusListener.onForceOffline();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** One conversation per kind and peer (a friend's identifier or a group id). */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /** Every conversation of this process (IMSDK 2.x spells it "Conversion"). */
    public synchronized List<TIMConversation> getConversionList() {
        return new ArrayList<TIMConversation>(conversations.values());
    }
}
