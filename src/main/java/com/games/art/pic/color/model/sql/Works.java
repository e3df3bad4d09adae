/*
 * A LitePal model for one saved piece of work: several string columns, a line colour, timestamps,
 * ids and flags. pages_id links each row to a Pages row, matching Pages.workses. The class has
 * getters and setters only, with no checks.
 */
package com.games.art.pic.color.model.sql;

import org.litepal.crud.DataSupport;

public class Works extends DataSupport {
    /**
     * Capitalised unlike the other fields, yet getId and setId read and write it like any id.
     */
    private int Id;
    private String brush;
    private String uri;
    private String texture;
    private String mask;
    private String border;
    private String recoverList;
    private String colorUri;
    private int lineColor;
    private long updataTime;
    private long photoId;
    private int pageId;
    private int step;
    /**
     * Exposed as getPagefree and setPagefree, not getFree, so code looking for a "free" accessor
     * finds none.
     */
    private int free;
    /**
     * An int, while ColoryApplication.getUserIdString returns the stored id as a String. Moving an
     * id between them needs a conversion.
     */
    private int userId;
    /**
     * Both this class and Pages refer to this column, so changing its name breaks the link from
     * Pages to its works.
     */
    private int pages_id;
    /**
     * An int, not a boolean: isMandala returns the raw number and setMandala stores any value it
     * is given.
     */
    private int isMandala;

    public String getBorder() {
        return border;
    }

    public String getBrush() {
        return brush;
    }

    public String getColorUri() {
        return colorUri;
    }

    public int getId() {
        return Id;
    }

    public int getLineColor() {
        return lineColor;
    }

    public String getMask() {
        return mask;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * Returns the free field; the getter and field names differ.
     */
    public int getPagefree() {
        return free;
    }

    public int getPages_id() {
        return pages_id;
    }

    public long getPhotoId() {
        return photoId;
    }

    public String getRecoverList() {
        return recoverList;
    }

    public int getStep() {
        return step;
    }

    public String getTexture() {
        return texture;
    }

    public long getUpdataTime() {
        return updataTime;
    }

    public String getUri() {
        return uri;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns the int flag unchanged; callers compare it themselves rather than receiving a
     * boolean.
     */
    public int isMandala() {
        return isMandala;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setBrush(String brush) {
        this.brush = brush;
    }

    public void setColorUri(String colorUri) {
        this.colorUri = colorUri;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMandala(int mandala) {
        isMandala = mandala;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPagefree(int free) {
        this.free = free;
    }

    public void setPages_id(int pages_id) {
        this.pages_id = pages_id;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setRecoverList(String recoverList) {
        this.recoverList = recoverList;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setUpdataTime(long updataTime) {
        this.updataTime = updataTime;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
