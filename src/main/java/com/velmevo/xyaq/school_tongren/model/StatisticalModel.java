/*
 * Holds seven int tallies with getters and setters and no logic. Because the fields are
 * primitives, an unset value reads as 0 rather than null, and nothing stops negative numbers or
 * keeps any sum between fields consistent.
 */
package com.velmevo.xyaq.school_tongren.model;

public class StatisticalModel {

    /**
     * A plain int like the others, so a value of 0 cannot be told apart from one that was never
     * set.
     */
    private int day;
    private int report;
    private int done;
    private int undone;
    private int insp;
    private int uninsp;
    private int reinsp;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getUndone() {
        return undone;
    }

    public void setUndone(int undone) {
        this.undone = undone;
    }

    public int getInsp() {
        return insp;
    }

    public void setInsp(int insp) {
        this.insp = insp;
    }

    public int getUninsp() {
        return uninsp;
    }

    public void setUninsp(int uninsp) {
        this.uninsp = uninsp;
    }

    public int getReinsp() {
        return reinsp;
    }

    public void setReinsp(int reinsp) {
        this.reinsp = reinsp;
    }
}
