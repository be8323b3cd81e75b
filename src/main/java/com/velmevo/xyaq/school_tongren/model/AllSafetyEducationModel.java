package com.velmevo.xyaq.school_tongren.model;

import com.alibaba.fastjson.JSONArray;

/**
 * A page of knowledge articles as fastjson reads it: status (1 = ok) and the articles, whose
 * toString() is their JSON text.
 */
public class AllSafetyEducationModel {
    /**
     * A missing status stays 0, which reads as not ok.
     */
    private int status;
    /**
     * Check status before reading the articles.
     */
    private JSONArray data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
