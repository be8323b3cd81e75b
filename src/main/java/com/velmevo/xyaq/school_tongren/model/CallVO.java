package com.velmevo.xyaq.school_tongren.model;

/**
 * A named choice (a broadcast zone, a danger category or team, a cancel reason ...): id, name,
 * and for some screens a remark or the zone's box id.
 */
public class CallVO {
    private String id;
    private String name;
    /**
     * remark and boxid are filled by some screens and stay null when not set.
     */
    private String remark;
    /**
     * boxid has only a setter, so other code can write it but not read it back through this class.
     */
    private String boxid;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBoxid(String boxid) {
        this.boxid = boxid;
    }
}
