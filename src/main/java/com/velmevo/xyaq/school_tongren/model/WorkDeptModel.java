package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * A class (department) of the school, as getClassList returns it; also a student (card id, name) in GateQueryActivity.
 */
public class WorkDeptModel implements Serializable {
    /**
     * In GateQueryActivity, deptId holds the student's card id and deptName the student's name.
     */
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
