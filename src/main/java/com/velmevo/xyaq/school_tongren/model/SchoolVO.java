package com.velmevo.xyaq.school_tongren.model;

/**
 * A row with a play state: a broadcast zone, a recording file or a voice/contact entry. isplay is
 * 0 (idle) or 1 (playing); isplay2 holds a zone's power source number.
 */
public class SchoolVO {
    private String ID;
    private String name;
    private String phone;
    /**
     * An int with no initial value, so new rows start at 0, idle, until set.
     */
    private int isplay;
    /**
     * Despite the name, this is not a play flag; for a zone it holds the power source number.
     */
    private int isplay2;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsplay() {
        return isplay;
    }

    public void setIsplay(int isplay) {
        this.isplay = isplay;
    }

    public int getIsplay2() {
        return isplay2;
    }

    public void setIsplay2(int isplay2) {
        this.isplay2 = isplay2;
    }
}
