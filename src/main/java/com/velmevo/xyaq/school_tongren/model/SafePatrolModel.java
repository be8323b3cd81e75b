/*
 * Holds one pending record: seven String fields and three optional byte arrays, all assigned
 * through setters with no checks. The class neither stores itself nor uploads anything. It only
 * carries the values from whoever builds the record to whoever persists or sends it.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A safety patrol record kept locally until it is uploaded.
 */
public class SafePatrolModel {
    private String id;  // local row id
    private String insp_id;  // patrol point
    /**
     * A single joined string rather than a list, so adding an id means rebuilding the text; for
     * example, items 4 and 9 ticked give "4,9".
     */
    private String arr_id;  // ids of the items whose result is "1", comma separated
    private String remark;
    private String longitude;
    private String latitude;
    private String position;
    private byte[] img1;  // pictures, null when absent
    private byte[] img2;
    private byte[] img3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsp_id() {
        return insp_id;
    }

    public void setInsp_id(String insp_id) {
        this.insp_id = insp_id;
    }

    public String getArr_id() {
        return arr_id;
    }

    public void setArr_id(String arr_id) {
        this.arr_id = arr_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public byte[] getImg1() {
        return img1;
    }

    /**
     * Keeps the caller's array itself, not a copy, and getImg1 returns that same array. Writes to
     * the array after this call therefore change this record; the same holds for img2 and img3.
     */
    public void setImg1(byte[] img1) {
        this.img1 = img1;
    }

    public byte[] getImg2() {
        return img2;
    }

    public void setImg2(byte[] img2) {
        this.img2 = img2;
    }

    public byte[] getImg3() {
        return img3;
    }

    public void setImg3(byte[] img3) {
        this.img3 = img3;
    }
}
