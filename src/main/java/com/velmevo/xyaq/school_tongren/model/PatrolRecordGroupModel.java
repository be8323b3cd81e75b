/*
 * Pairs a month label with the list of records under it. Both start null, and the list is stored
 * by reference, so later changes to the passed list show through getChildModels.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * Patrol records of one month, for PatrolRecordAdapter.
 */
public class PatrolRecordGroupModel {
    private String month;
    private List<PatrolRecordChildModel> childModels;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<PatrolRecordChildModel> getChildModels() {
        return childModels;
    }

    public void setChildModels(List<PatrolRecordChildModel> childModels) {
        this.childModels = childModels;
    }
}
