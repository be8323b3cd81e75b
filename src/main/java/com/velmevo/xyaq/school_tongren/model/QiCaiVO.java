package com.velmevo.xyaq.school_tongren.model;

/**
 * A piece of drill equipment (器材): name, number and place, each already labelled for display.
 */
public class QiCaiVO {
    /**
     * Each value already carries its display label, so it is shown as is and needs no extra label.
     */
    private String name;
    private String num;
    private String loc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
