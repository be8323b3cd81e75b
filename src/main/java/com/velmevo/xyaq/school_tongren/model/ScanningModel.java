/*
 * Holds an area id and a patrol user as plain Strings so they can be passed together; both start
 * null and are stored without checks.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * * param[areaId][patrolUser]
 **/

public class ScanningModel {
    private String areaId;
    private String patrolUser;

    public String getPatrolUser() {
        return patrolUser;
    }

    public void setPatrolUser(String patrolUser) {
        this.patrolUser = patrolUser;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
