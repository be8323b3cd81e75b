/*
 * Mutable bean for one entry: an int id and seven String fields, all stored and returned as given.
 * Nothing is parsed, so time and isread stay text, and each String reads null until its setter
 * runs.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A notice or news entry: title, text, time, author, page link, kind (type) and how many have
 * read it (isread).
 */
public class NewsModel {
    /**
     * This is a primitive int, so an entry whose id was never set reads 0 rather than null.
     */
    private int id;
    private String title;
    private String content;
    private String time;
    private String type;
    private String author;
    private String link;
    /**
     * Stored as text; code that needs a number from it must parse it itself and handle null.
     */
    private String isread;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
