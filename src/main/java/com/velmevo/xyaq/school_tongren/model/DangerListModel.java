/*
 * Bean for one hazard row: every field is a String, null until set, and the getters and setters
 * only store and return it without checks. The reporter has two fields because the two list kinds
 * name it differently, so a screen that serves both must read the one its list fills. Status,
 * rating flag and score all arrive as text, so a test such as "1".equals(getIs_rate()) avoids a
 * null check, and numbers need parsing.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One hazard of the hazard lists (dangerv2 lists, dangerv3 filtered lists), read by fastjson.
 */
public class DangerListModel {
    private String id;
    private String name;  // reporter (dangerv2 lists)
    private String username;  // reporter (dangerv3 lists)
    private String avatar;
    private String job;
    private String description;
    private String img;  // picture urls, "" when absent
    /**
     * A hazard carries up to three pictures in img, img2 and img3; a display loop has to treat
     * both "" and null as no picture, since a field never set stays null.
     */
    private String img2;
    private String img3;
    /**
     * The video preview picture and the video address are separate fields, so one can be set
     * without the other.
     */
    private String video_img;
    private String video_url;
    private String acceptpid;  // assignee
    /**
     * Display name paired with the assignee id in acceptpid; the two are set separately, so a row
     * can carry one without the other.
     */
    private String acceptusername;
    private String typeName;  // category name
    private String do_time;  // hours allowed
    /**
     * The done, accept, report and start times are kept as the text received, with no format
     * enforced, so sorting or time arithmetic needs parsing first.
     */
    private String done_time;
    private String accept_time;
    private String reporttime;
    private String start_time;
    /**
     * Codes 2 and 4 are absent from that list, so a switch over status needs a default branch.
     */
    private String status;  // 0 reported, 1 assigned, 3 handled, 5 revoked, 6 accepted
    private String is_rate;  // "1" once evaluated
    /**
     * Stored as text, so a star bar needs e.g. Float.parseFloat("4") = 4.0f first; keep the 1-5
     * range and check is_rate before showing a score.
     */
    private String rate_score;  // 1-5 stars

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAcceptpid() {
        return acceptpid;
    }

    public void setAcceptpid(String acceptpid) {
        this.acceptpid = acceptpid;
    }

    public String getAcceptusername() {
        return acceptusername;
    }

    public void setAcceptusername(String acceptusername) {
        this.acceptusername = acceptusername;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDo_time() {
        return do_time;
    }

    public void setDo_time(String do_time) {
        this.do_time = do_time;
    }

    public String getDone_time() {
        return done_time;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_rate() {
        return is_rate;
    }

    public void setIs_rate(String is_rate) {
        this.is_rate = is_rate;
    }

    public String getRate_score() {
        return rate_score;
    }

    public void setRate_score(String rate_score) {
        this.rate_score = rate_score;
    }
}
