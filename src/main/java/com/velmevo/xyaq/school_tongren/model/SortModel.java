/*
 * A recursive tree node: each category holds a list of further SortModel nodes, so the tree's
 * depth is set only by the data. The list starts null, so a walk over getChildSort must check for
 * null before iterating.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * A category of a filter menu: name, id and its sub-categories.
 */
public class SortModel {
    private String Name;
    private int Id;
    private List<SortModel> ChildSort;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public List<SortModel> getChildSort() {
        return ChildSort;
    }

    public void setChildSort(List<SortModel> childSort) {
        ChildSort = childSort;
    }
}
