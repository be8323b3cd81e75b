package com.velmevo.xyaq.school_tongren.model;

/**
 * A news row of the home tab (indexv3): tag 1 patrol, 2 hazard, 3 drill notice.
 */
public class HomeModels {
    /**
     * tag is text, so compare it with "1", "2" or "3". Any other value matches none of the three
     * kinds.
     */
    private String tag;
    private String title;
    private String id;  // "-2" when there is no message
    private String create_time;
    /**
     * Read tag before using this field, because a hazard row puts its status here, not an id.
     */
    private String insp_id;  // patrol: its id; hazard: its status

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getInsp_id() {
        return insp_id;
    }

    public void setInsp_id(String insp_id) {
        this.insp_id = insp_id;
    }
}
