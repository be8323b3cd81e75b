package com.velmevo.xyaq.school_tongren.model;

/**
 * One pass through the gate: its time and gate_status (1 or 3 = out, otherwise in).
 */
public class GateDetailVO {
    private String time;
    /**
     * state holds gate_status. 1 and 3 mean out, and every other value, the default 0 included,
     * means in.
     */
    private int state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
