/*
 * One counter row with an int type and three String fields, set and read as given.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A counter row of the statistics page: type 1 hazards, 2 patrols, 3 drills, 4 accidents.
 */
public class StatisticsModel {
    /**
     * This is an int, so a row whose type was never set reads 0, which matches none of the listed
     * kinds; a switch on it should keep a default branch.
     */
    private int type;
    private String title;
    private String count;
    private String detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
