/*
 * Three String fields set and read as-is: an item id, its title and its result. There is no
 * default result, so an item whose result was never set reads null rather than unticked.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One item of a patrol point's checklist; result "1" = ticked.
 */
public class PatrolItemModel {
    private String patrolId;  // item_id
    private String patrolTitle;
    private String patrolResult;

    public String getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(String patrolId) {
        this.patrolId = patrolId;
    }

    public String getPatrolTitle() {
        return patrolTitle;
    }

    public void setPatrolTitle(String patrolTitle) {
        this.patrolTitle = patrolTitle;
    }

    public String getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(String patrolResult) {
        this.patrolResult = patrolResult;
    }
}
