package com.velmevo.xyaq.school_tongren.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A hazard as the app passes it around: a draft report kept in the local database (table
 * local_danger), or just the id and rated flag that the detail screen is opened with.
 */
@Table(name = "local_danger")
public class LocalDangerModel implements Serializable {
    /**
     * isId makes this the key of local_danger. A draft not yet saved keeps the int default 0.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "userId")
    private String userId;
    /**
     * Every column except id is text, so urgency and category are compared as strings such as "2".
     */
    @Column(name = "title")
    private String title;
    @Column(name = "location")
    private String location;
    @Column(name = "description")
    private String description;
    @Column(name = "category")
    private String category;  // category id, "0" for none
    @Column(name = "urgency")
    private String urgency;  // 1 一般, 2 紧急, 3 特急
    @Column(name = "isaccept")
    private String isaccept;  // "1" when the reporter accepts it himself
    /**
     * For two photos the text reads "a.jpg%b.jpg%". Splitting on '%' yields the two paths, because
     * Java's split drops the trailing empty part.
     */
    @Column(name = "photo")
    private String photo;  // photo paths, each followed by '%'
    @Column(name = "lastTime")
    private String lastTime;
    private String is_rate;  // "1" once the hazard was evaluated; not stored

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrgency() {
        return urgency;
    }

    public void setUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(String isaccept) {
        this.isaccept = isaccept;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getIs_rate() {
        return is_rate;
    }

    public void setIs_rate(String is_rate) {
        this.is_rate = is_rate;
    }
}
