/*
 * Holds one question and its choices; answers starts as an empty list, so it is not null unless
 * setAnswers(null) is called, and isRight starts at 0, the unanswered state.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.util.ArrayList;

/**
 * One exam question with its choices; isRight is 0 while unanswered, 1 answered right, 2 wrong.
 */
public class ExaminationVO {
    private String exercise;
    private String exercise_id;
    private String type;
    private ArrayList<AnswerVO> answers = new ArrayList<AnswerVO>();
    private int isRight;

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(String exercise_id) {
        this.exercise_id = exercise_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list rather than a copy, so marking a choice with setIsOK changes this
     * question's state directly.
     */
    public ArrayList<AnswerVO> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerVO> answers) {
        this.answers = answers;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }
}
