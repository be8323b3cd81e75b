package com.velmevo.xyaq.school_tongren.model;

/**
 * The user's points for one kind of activity (type "1".."6").
 */
public class RankingDetailModel {
    /**
     * Type is text from "1" to "6"; compare it as a string, not as an int.
     */
    private String type;
    private String rank;  // points

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
