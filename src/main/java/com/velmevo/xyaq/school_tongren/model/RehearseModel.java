package com.velmevo.xyaq.school_tongren.model;

/**
 * Drill statistics of one month (fastjson): drills held, persons taking part and voices played,
 * as the server sends them (text).
 */
public class RehearseModel {
    private String month;
    /**
     * All counts are Strings, so parse them before summing and allow for null or non-numeric text.
     */
    private String count;
    private String persons;
    private String voices;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getVoices() {
        return voices;
    }

    public void setVoices(String voices) {
        this.voices = voices;
    }
}
