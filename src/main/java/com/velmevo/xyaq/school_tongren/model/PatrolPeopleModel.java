/*
 * Serializable bean of five String fields about one person, read and written only through getters
 * and setters. It is also the superclass of PatrolUserModel, which adds its own fields to these
 * five.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * A person who took part in the month's patrols (leader's month page, people search).
 */
public class PatrolPeopleModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and any change to
     * these members alters it.
     */
    private String user_id;
    private String name;
    private String job;
    private String avatar;
    private String flow_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }
}
