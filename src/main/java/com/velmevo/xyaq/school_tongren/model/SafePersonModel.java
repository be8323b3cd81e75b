/*
 * Four String fields for one invited person, set and read as given.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A person asked to a safety activity: name, job, department and whether they joined (isjoin 1).
 */
public class SafePersonModel {
    private String userName;
    private String job;
    private String dept_name;
    /**
     * This is a text flag. "1".equals(getIsjoin()) is false both for other values and for null, so
     * under that test a person whose flag was never set counts as not joined.
     */
    private String isjoin;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }
}
