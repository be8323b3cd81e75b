// Stand-in for Tencent IM's friendship manager: the own profile and the friend list, in memory.
// Adding a friend succeeds at once (no one here can refuse a request).
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> friends = new LinkedHashMap<String, TIMUserProfile>();
    private String nickName = "";
    private String faceUrl = "";

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * Here every callback runs before its method returns, on the caller's thread; the real SDK
     * answers later, once its server replies.
     */
    public void setNickName(String nickName, TIMCallBack callBack) {
        this.nickName = nickName;
        callBack.onSuccess();
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        this.faceUrl = faceUrl;
        callBack.onSuccess();
    }

    public synchronized void addFriend(String identifier, String remark, String group,
                                       TIMValueCallBack<TIMFriendStatus> callBack) {
        if (identifier == null || identifier.length() == 0
                || identifier.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(30001, "invalid friend: " + identifier);
            return;
        }
        TIMUserProfile p = friends.get(identifier);
        if (p == null) {
            p = new TIMUserProfile(identifier);
            friends.put(identifier, p);
        }
        p.setRemark(remark == null ? "" : remark);
        p.setFriendGroup(group == null ? "" : group);
        callBack.onSuccess(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
    }

    public synchronized List<TIMUserProfile> getFriendList() {
        return new ArrayList<TIMUserProfile>(friends.values());
    }
}
