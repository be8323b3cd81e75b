package com.velmevo.xyaq.school_tongren.model;

/**
 * One slice of a pie chart: a name and its count.
 */
public class DangerPieChartModel {
    private String name;
    /**
     * count is text. A slice's share is its count over the sum of all counts, e.g. 3 of 12 is 25%.
     */
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
