/*
 * Bean of nine String fields for one task row, filled by setters and read back unchanged. Nothing
 * is parsed, so begin_time, play_time and status stay text. progids and voice_item are separate
 * strings, and this class does nothing to keep them in step.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One timetable task (作息任务) of a day: its category, title, start time, the audio played (ids, titles, total seconds), the broadcast task id and status (1 enabled, 0 disabled).
 */
public class RoutineVO {
    private String rest_id;
    private String cate_type;
    private String title;
    private String begin_time;
    private String progids;
    private String voice_item;
    /**
     * This is text, not a number. Integer.parseInt on it throws NumberFormatException for null,
     * empty or non-digit values, so callers must guard the parse.
     */
    private String play_time;
    private String task_id;
    /**
     * Compared as a string. Switching it means setting the other text value, since there is no
     * boolean field here.
     */
    private String status;

    public String getRest_id() {
        return rest_id;
    }

    public void setRest_id(String rest_id) {
        this.rest_id = rest_id;
    }

    public String getCate_type() {
        return cate_type;
    }

    public void setCate_type(String cate_type) {
        this.cate_type = cate_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getProgids() {
        return progids;
    }

    public void setProgids(String progids) {
        this.progids = progids;
    }

    public String getVoice_item() {
        return voice_item;
    }

    public void setVoice_item(String voice_item) {
        this.voice_item = voice_item;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
