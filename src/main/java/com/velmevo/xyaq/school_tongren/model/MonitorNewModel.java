/*
 * Plain holder for a group's display name and the list of child entries under it. Both are filled
 * by setters and read back by getters, with no checks or copying.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * 监控分组: one group of /api/camera/group_list with its channels.
 */
public class MonitorNewModel {
    private String group_name;
    private List<MonitorChildModel> list;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<MonitorChildModel> getList() {
        return list;
    }

    public void setList(List<MonitorChildModel> list) {
        this.list = list;
    }
}
