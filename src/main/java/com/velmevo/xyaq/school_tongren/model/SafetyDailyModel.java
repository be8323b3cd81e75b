/*
 * Carries one day's safety summary as ten String values, each with a getter and setter and nothing
 * more. Every value, including the task and hazard totals, is stored and returned exactly as set.
 * There is no parsing, range check or link between fields, so a caller that needs numbers must
 * convert them itself and handle null, because unset fields stay null.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * * 今日检查：今日任务、已完成、未完成
 隐患整治：今日新增、未整治、已验证
 明日检查：整治逾期未完成任务
 */
public class SafetyDailyModel {
    /**
     * Kept as text in whatever form the caller supplies; the class neither parses it nor checks it
     * as a date.
     */
    private String check_day;
    private String today_alltask;
    private String today_task;
    private String today_untask;
    private String today_newdanger;
    private String today_undanger;
    private String today_danger;
    private String tomorrow_undanger;
    private String tomorrow_task;
    /**
     * Set and read on its own; nothing here ties it to the other fields.
     */
    private String num;


    public String getCheck_day() {
        return check_day;
    }

    public void setCheck_day(String check_day) {
        this.check_day = check_day;
    }

    public String getToday_alltask() {
        return today_alltask;
    }

    public void setToday_alltask(String today_alltask) {
        this.today_alltask = today_alltask;
    }

    public String getToday_task() {
        return today_task;
    }

    public void setToday_task(String today_task) {
        this.today_task = today_task;
    }

    public String getToday_untask() {
        return today_untask;
    }

    public void setToday_untask(String today_untask) {
        this.today_untask = today_untask;
    }

    public String getToday_newdanger() {
        return today_newdanger;
    }

    public void setToday_newdanger(String today_newdanger) {
        this.today_newdanger = today_newdanger;
    }

    public String getToday_undanger() {
        return today_undanger;
    }

    public void setToday_undanger(String today_undanger) {
        this.today_undanger = today_undanger;
    }

    public String getToday_danger() {
        return today_danger;
    }

    public void setToday_danger(String today_danger) {
        this.today_danger = today_danger;
    }

    public String getTomorrow_undanger() {
        return tomorrow_undanger;
    }

    public void setTomorrow_undanger(String tomorrow_undanger) {
        this.tomorrow_undanger = tomorrow_undanger;
    }

    public String getTomorrow_task() {
        return tomorrow_task;
    }

    public void setTomorrow_task(String tomorrow_task) {
        this.tomorrow_task = tomorrow_task;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
