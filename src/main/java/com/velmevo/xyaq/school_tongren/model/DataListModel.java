package com.velmevo.xyaq.school_tongren.model;

/**
 * A picture entry of a pager (safe-news activities, previews): id, title, picture and page link.
 */
public class DataListModel {
    /**
     * id and link have no setters, so other code can only read them.
     */
    private String id;
    private String title;
    private String image;
    private String link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }
}
