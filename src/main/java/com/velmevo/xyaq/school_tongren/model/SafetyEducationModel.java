/*
 * Serializable bean of seven String fields for one article, stored and returned as given, with no
 * parsing of createtime or type.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * An article of the safety knowledge base or the news lists: title, summary (content),
 * picture, page link, date and the kind of media (type).
 */
public class SafetyEducationModel implements Serializable {
    /**
     * Fixed at 1 so that Java serialization does not derive the id from the class shape. Streams
     * written before a compatible change, such as an added field, still read back, with the new
     * field left null. Changing this value makes those older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String image;
    private String link;
    private String createtime;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
