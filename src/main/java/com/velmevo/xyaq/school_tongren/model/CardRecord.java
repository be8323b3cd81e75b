/*
 * Plain holder for one clock-in record: every field is a String that stays null until its setter
 * runs, and nothing checks or converts what is stored.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One clock-in record of a day: slot type (1 am in, 2 am out, 3 pm in, 4 pm out), time, status (1 ok, 2 outside, 3 late, 4 early, 5 make-up, 6 missed), place and the make-up state.
 */
public class CardRecord {
    private String id;
    /**
     * Slot codes are kept as text, so callers compare with "1".equals(type) rather than numbers,
     * which also gives false while type is null.
     */
    private String type;
    private String time;
    /**
     * A status outside the listed codes is stored unchanged, since the setter does no check.
     */
    private String status;
    private String location;
    /**
     * Latitude and longitude are text, so distance or map use must parse them first, e.g.
     * Double.parseDouble(latitude), and handle null or non-numeric values.
     */
    private String latitude;
    private String longitude;
    private String resub_state;
    private String time_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getResub_state() {
        return resub_state;
    }

    public void setResub_state(String resub_state) {
        this.resub_state = resub_state;
    }

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }
}
