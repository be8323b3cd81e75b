/*
 * Pairs a video number with a video name, both held as Strings that start null and are stored
 * unchecked.
 */
package com.velmevo.xyaq.school_tongren.model;

public class VideoModels {

    private String videonum;
    private String videoname;

    public String getVideonum() {
        return videonum;
    }

    public void setVideonum(String videonum) {
        this.videonum = videonum;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
}
