/*
 * Holds the listing data of one file together with its local download state, set field by field
 * through setters. The class never downloads anything or changes its own state, so whoever
 * finishes a download has to call setState and setPath.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A class resource file: name, size text (projectContent), upload time, URL, and state 1 once it
 * is downloaded to path.
 */
public class ProjectInfo {
    private String id;
    private String projectName;
    private String projectContent;
    private String projectUploadTime;
    private String projectUrl;
    /**
     * This is an int field, so a new instance reads state 0 until setState is called; any other
     * value is stored as given, with no range check.
     */
    private int state;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectContent() {
        return projectContent;
    }

    public void setProjectContent(String projectContent) {
        this.projectContent = projectContent;
    }

    public String getProjectUploadTime() {
        return projectUploadTime;
    }

    public void setProjectUploadTime(String projectUploadTime) {
        this.projectUploadTime = projectUploadTime;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
