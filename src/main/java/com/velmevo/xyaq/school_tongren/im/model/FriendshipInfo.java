/*
 * Keeps one shared copy of the friend list, grouped by friend group in the order groups first
 * appear. The singleton registers with FriendshipEvent and builds the map once when it is created.
 * Each event rebuilds the map and then notifies this class's own observers. Reads and rebuilds are
 * synchronized on the instance.
 */
package com.velmevo.xyaq.school_tongren.im.model;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.event.FriendshipEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The friend list grouped by friend group ("" = friends in no group, always present), rebuilt from
 * the IM friendship data whenever FriendshipEvent reports a change; observers are told in turn.
 */
public class FriendshipInfo extends Observable implements Observer {
    private static FriendshipInfo instance;
    /**
     * The "" key is put first on every rebuild, so it exists even when there are no friends.
     * getFriends returns this same map, so callers holding it see later rebuilds.
     */
    private final Map<String, List<FriendProfile>> friends = new LinkedHashMap<String, List<FriendProfile>>();

    private FriendshipInfo() {
        FriendshipEvent.getInstance().addObserver(this);
        refresh();
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
        // Without setChanged, Observable's notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

    private synchronized void refresh() {
        friends.clear();
        friends.put("", new ArrayList<FriendProfile>());
        for (TIMUserProfile p : TIMFriendshipManager.getInstance().getFriendList()) {
            // A group name seen for the first time gets a new list here, placed after the ""
            // entry. A friend whose group is "" goes into the default list.
            List<FriendProfile> list = friends.get(p.getFriendGroup());
            if (list == null) {
                list = new ArrayList<FriendProfile>();
                friends.put(p.getFriendGroup(), list);
            }
            list.add(new FriendProfile(p));
        }
    }

    public synchronized Map<String, List<FriendProfile>> getFriends() {
        return friends;
    }

    public synchronized boolean isFriend(String identify) {
        return getProfile(identify) != null;
    }

    /** The friend with this identifier, or null. */
    public synchronized FriendProfile getProfile(String identify) {
        // Linear search across every group; the first match is returned.
        for (List<FriendProfile> list : friends.values()) {
            for (FriendProfile p : list) {
                if (p.getIdentify().equals(identify)) {
                    return p;
                }
            }
        }
        return null;
    }
}
