/*
 * Four String fields for one ranking row, stored and returned exactly as set, with no parsing of
 * the numeric ones.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One row of the user ranking: points and place.
 */
public class RankingModel {
    private String userName;
    private String rank;  // points
    /**
     * This is text, not a number: sorting these strings directly puts "10" before "2", so parse
     * them before comparing.
     */
    private String top;  // place, 1 = first
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
