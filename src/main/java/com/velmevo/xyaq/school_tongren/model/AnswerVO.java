package com.velmevo.xyaq.school_tongren.model;

/**
 * One choice of an exam question: its letter (title), text, status "1" when it is the right one,
 * and isOK 1 when the user picked it.
 */
public class AnswerVO {
    /**
     * answer_id can be set but not read back through this class.
     */
    private String answer_id;
    private String content;
    /**
     * status is text, so test it with "1", not 1; null or any other value means a wrong choice.
     */
    private String status;
    private String title;
    /**
     * isOK starts at 0, so every choice counts as unpicked until a screen sets it to 1.
     */
    private int isOK;

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsOK() {
        return isOK;
    }

    public void setIsOK(int isOK) {
        this.isOK = isOK;
    }
}
