/*
 * Bean for one drill-plan row. status and plan_type are ints, so they are 0 when never set, which
 * reads as running for status and matches no icon in 1-9 for plan_type. time has only a setter, so
 * it can be stored but not read back through this class.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One emergency drill plan of the list: id, chief and vice commander, title, creation time,
 * state (0 running, 1 stopped) and plan type (1-9 pick the icon).
 */
public class EmeVO {
    private String id;
    private String name;
    private String title;
    private String time;
    private int status;
    /**
     * An icon lookup over plan_type should handle values outside 1-9, such as the default 0.
     */
    private int plan_type;
    private String vice_direct_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(int plan_type) {
        this.plan_type = plan_type;
    }

    public String getVice_direct_name() {
        return vice_direct_name;
    }

    public void setVice_direct_name(String vice_direct_name) {
        this.vice_direct_name = vice_direct_name;
    }
}
