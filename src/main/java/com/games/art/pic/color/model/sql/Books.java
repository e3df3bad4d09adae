/*
 * A LitePal model: each field below maps to a column, and the save and query methods come from
 * DataSupport. The class holds only getter and setter pairs with no logic or checks, so any value,
 * null included, is stored as given.
 */
package com.games.art.pic.color.model.sql;

import org.litepal.crud.DataSupport;

public class Books extends DataSupport {
    /**
     * volumeId and bookId are Strings here but ints in Pages. Matching a book to its pages needs a
     * conversion between the two.
     */
    private String volumeId;
    private String bookId;
    private String name;
    private String author;
    private String url;
    private int pages;
    private int remaintime;
    /**
     * A single String column. Any list it holds must be joined into one string before
     * setNewpageIds and split after reading.
     */
    private String newpageIds;
    /**
     * A long, unlike the int fields around it, so it can hold millisecond timestamps without
     * overflow.
     */
    private long updatedTime;
    private int bookType;

    public String getAuthor() {
        return author;
    }

    public String getBookId() {
        return bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public String getName() {
        return name;
    }

    public String getNewpageIds() {
        return newpageIds;
    }

    public int getPages() {
        return pages;
    }

    public int getRemaintime() {
        return remaintime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getUrl() {
        return url;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewpageIds(String newpageIds) {
        this.newpageIds = newpageIds;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }
}
