/*
 * Serializable bean of five String fields for one homework entry, each set and read without
 * conversion.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * One homework: id, title, who set it and when (yyyy-MM-dd HH:mm:ss), the subject icon.
 */
public class WorkModels implements Serializable {
    private String hid;
    private String title;
    /**
     * Kept as text in the format the class comment gives. Sorting by it as a string works only
     * while every value uses that same zero-padded layout, and showing just the date means cutting
     * out the first ten characters.
     */
    private String create_time;
    private String create_user;
    private String icon;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
