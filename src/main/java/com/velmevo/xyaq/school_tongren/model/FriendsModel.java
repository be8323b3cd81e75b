package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * One person (or IM group) in a list: name, avatar, id (LoginName, PID or group id, as the list
 * needs), job or note, a time text and the ticked state of the people pickers (0 = not ticked).
 */
public class FriendsModel implements Serializable {
    /**
     * Text fields start as "", not null, so they can be shown or compared without a null check
     * unless a setter is given null.
     */
    private String Name = "";
    private String Image = "";
    private String Id = "";
    private String Content = "";
    /**
     * Time has no setter; it keeps "" unless its field is written directly, e.g. by Java
     * deserialization.
     */
    private String Time = "";
    /**
     * Isok starts at 0, so a new row is unticked.
     */
    private int Isok;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public int getIsok() {
        return Isok;
    }

    public void setIsok(int isok) {
        Isok = isok;
    }
}
