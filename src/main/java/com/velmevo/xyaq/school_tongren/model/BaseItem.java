package com.velmevo.xyaq.school_tongren.model;

/**
 * A generic choice or row: id and title, plus the few extras some screens keep in it
 * (area ids and power sources of a broadcast zone, a count, an account name).
 */
public class BaseItem {
    /**
     * Every field is text, count included, so parse count before doing arithmetic. Extras a screen
     * doesn't fill stay null.
     */
    private String id;
    private String title;
    /**
     * area_ids holds the zone's area ids in one string as given; nothing here splits it.
     */
    private String area_ids;
    private String count;
    private String electric_sources;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea_ids() {
        return area_ids;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getElectric_sources() {
        return electric_sources;
    }

    public void setElectric_sources(String electric_sources) {
        this.electric_sources = electric_sources;
    }
}
