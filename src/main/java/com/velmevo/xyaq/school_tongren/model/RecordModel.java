package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * One row of a counted list: a patrol record group (title, count, type, days) or a
 * danger-analysis row (a place or a category with its number of hazards).
 */
public class RecordModel {
    private String id;  // category id (danger analysis)
    private String name;  // category name
    private String title;  // group or row label
    /**
     * countGroup is set separately from num; it is not computed from num or from childData here.
     */
    private String countGroup;  // count shown for the group
    /**
     * An int with no initial value, so a row whose type was never set reads 0.
     */
    private int type;  // group kind, or the handle-time bracket
    private String position;  // place (danger analysis)
    private String num;  // count from the server
    private String firstA;  // first letter of position, "#" when none
    /**
     * Danger-analysis rows have no days, so this can stay null; check before iterating.
     */
    private List<ChildData> childData;  // the days of a group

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

    public String getCountGroup() {
        return countGroup;
    }

    public void setCountGroup(String countGroup) {
        this.countGroup = countGroup;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getFirstA() {
        return firstA;
    }

    public void setFirstA(String firstA) {
        this.firstA = firstA;
    }

    public List<ChildData> getChildData() {
        return childData;
    }

    public void setChildData(List<ChildData> childData) {
        this.childData = childData;
    }

    /** One day of a group and its count. */
    public static class ChildData {
        private String day;
        /**
         * The day's count, as text, like num in the outer class.
         */
        private String num;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
