package com.velmevo.xyaq.school_tongren.model;

/**
 * An app tile of the application grid (from the server's "app"/"person" lists or the local table).
 */
public class AllApplicationModel {
    private String app_id;  // 0 marks a group title row
    private String name;
    private String img;  // icon URL
    /**
     * Anything but 1, including the default 0, denies opening the app.
     */
    private int auth;  // 1 = the user may open it
    private String group;  // "1" 安全管理, "2" 安全教育, "3" 综合应用
    /**
     * sort is text, so ordering it as text puts "10" before "2". Parse it for numeric order.
     */
    private String sort;
    /**
     * The default 0 means no mark.
     */
    private int is_check;  // edit marks: 0 none, 1 addable, 2 added
    /**
     * The default 0 matches neither kind.
     */
    private int type;  // row kind in the all-apps list: 1 app, 2 group title

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
