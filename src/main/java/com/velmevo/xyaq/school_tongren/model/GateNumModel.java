/*
 * Plain text holder for one class's gate attendance: every field is a String, null until set,
 * stored without checks.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One class's attendance at the gate on a day: arrived and absent counts, the class teacher and phone.
 */
public class GateNumModel {
    private String id;
    /**
     * Counts arrive as text, so a total needs parsing, e.g. Integer.parseInt("38") +
     * Integer.parseInt("2") gives 40; null or empty text would throw NumberFormatException.
     */
    private String inNumber;
    private String outNumber;
    private String className;
    private String classTeacher;
    /**
     * The phone is kept as given, so a dial action should check it for null or blank first.
     */
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInNumber() {
        return inNumber;
    }

    public void setInNumber(String inNumber) {
        this.inNumber = inNumber;
    }

    public String getOutNumber() {
        return outNumber;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
