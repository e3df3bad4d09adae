/*
 * A LitePal model for a page: plain columns plus a Mandala field and a list of Works. Works
 * declares a pages_id column, the foreign-key name LitePal uses for this one-to-many link. The
 * class holds getters and setters only, with no validation.
 */
package com.games.art.pic.color.model.sql;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Pages extends DataSupport {
    private int volumeId;
    private int bookId;
    private int pageId;
    private int free;
    /**
     * There is no setter for id, so code outside LitePal can only read it.
     */
    private int id;
    private int lastWorksId;
    private long updataTime;
    private String url;
    private String uri;
    private Mandala mandala;

    /**
     * Starts as an empty list, so getWorkses is non-null until setWorkses is handed null. The
     * getter returns this same list and the setter stores the reference it is given, so edits by
     * callers change the page's list directly.
     */
    private List<Works> workses = new ArrayList<>();

    public int getBookId() {
        return bookId;
    }

    public int getFree() {
        return free;
    }

    public int getId() {
        return id;
    }

    public int getLastWorksId() {
        return lastWorksId;
    }

    public Mandala getMandala() {
        return mandala;
    }

    public int getPageId() {
        return pageId;
    }

    public long getUpdataTime() {
        return updataTime;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getVolumeId() {
        return volumeId;
    }

    public List<Works> getWorkses() {
        return workses;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setLastWorksId(int lastWorksId) {
        this.lastWorksId = lastWorksId;
    }

    public void setMandala(Mandala mandala) {
        this.mandala = mandala;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setUpdataTime(long updataTime) {
        this.updataTime = updataTime;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVolumeId(int volumeId) {
        this.volumeId = volumeId;
    }

    public void setWorkses(List<Works> workses) {
        this.workses = workses;
    }
}
