/*
 * Carries the details of one visitor record as twelve String fields with getters and setters, and
 * implements Serializable so the whole object can be written out. No field is converted or
 * checked, so the begin time and the image URL are kept exactly as the text given. With no
 * serialVersionUID declared, the runtime derives one from the shape of the class. Adding, removing
 * or retyping a field therefore makes previously serialized instances fail to read back.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

public class VisitorVO implements Serializable {

    private String visitor_id;
    private String account_id;
    private String username;
    private String iphone;
    private String goal;
    private String company;
    /**
     * Held as text, so any arithmetic on it needs a parse, and non-numeric text is not rejected
     * here.
     */
    private String peplenum;
    /**
     * Stored as given; no date or time format is enforced.
     */
    private String begintime;
    private String noticeUser;
    private String userId;
    private String charge_name; //负责人
    private String img_url;

    public String getCharge_name() {
        return charge_name;
    }

    public void setCharge_name(String charge_name) {
        this.charge_name = charge_name;
    }

    public String getVisitor_id() {
        return visitor_id;
    }

    public void setVisitor_id(String visitor_id) {
        this.visitor_id = visitor_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getNoticeUser() {
        return noticeUser;
    }

    public void setNoticeUser(String noticeUser) {
        this.noticeUser = noticeUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getPeplenum() {
        return peplenum;
    }

    public void setPeplenum(String peplenum) {
        this.peplenum = peplenum;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
