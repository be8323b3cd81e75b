package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * One department of the organisation tree with its members; Isok is the department's ticked
 * state in the people picker (0 = not ticked).
 */
public class OrganizationalModel {
    private String OrzName;
    private List<FriendsModel> Friends;
    /**
     * Count is stored on its own and is not worked out from the size of Friends here.
     */
    private int Count;
    /**
     * An int with no initial value, so a department that was never set reads 0, which means not
     * ticked.
     */
    private int Isok;

    public String getOrzName() {
        return OrzName;
    }

    public void setOrzName(String orzName) {
        OrzName = orzName;
    }

    public List<FriendsModel> getFriends() {
        return Friends;
    }

    public void setFriends(List<FriendsModel> friends) {
        Friends = friends;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getIsok() {
        return Isok;
    }

    public void setIsok(int isok) {
        Isok = isok;
    }
}
