package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * A group of articles or lessons (a knowledge category, a grade, a class category): its id,
 * title and items.
 */
public class EducationAllModel {
    private String id;
    private String title;
    /**
     * model holds the group's items. It stays null until set, so a group may carry null rather
     * than an empty list.
     */
    private List<SafetyEducationModel> model;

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

    public List<SafetyEducationModel> getModel() {
        return model;
    }

    public void setModel(List<SafetyEducationModel> model) {
        this.model = model;
    }
}
