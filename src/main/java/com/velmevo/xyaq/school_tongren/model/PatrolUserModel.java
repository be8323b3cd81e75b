package com.velmevo.xyaq.school_tongren.model;

/**
 * A person in a patrol list: a make-up card (place, time) or a day's ranking row (visits).
 */
public class PatrolUserModel extends PatrolPeopleModel {
    /**
     * As a subclass of PatrolPeopleModel it is Serializable, and these fields are serialized with
     * the inherited ones.
     */
    private String time;  // make-up time
    private String position_name;  // patrol point
    private String insp_id;
    /**
     * The count is text. Parse it before sorting, because string order puts "10" before "9".
     */
    private String num;  // patrols that day

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getInsp_id() {
        return insp_id;
    }

    public void setInsp_id(String insp_id) {
        this.insp_id = insp_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
