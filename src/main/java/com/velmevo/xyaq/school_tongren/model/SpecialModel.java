package com.velmevo.xyaq.school_tongren.model;

/**
 * A safety lesson in the class lists: title, summary (content), picture URL (video) and lesson
 * id (sid).
 */
public class SpecialModel {
    private String title;
    private String content;
    /**
     * Despite the name, the lists read this as the picture URL.
     */
    private String video;
    private String sid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
