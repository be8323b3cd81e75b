package com.velmevo.xyaq.school_tongren.model;

/**
 * A member of a drill plan's team: name and mobile number.
 */
public class EmePeopleVO {
    private String name;
    /**
     * phone is text, so leading zeros and a plus sign survive; dial it as given.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
