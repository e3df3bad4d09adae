/*
 * A LitePal model for a palette: a string id, a name, a colour string and int fields for order,
 * type, status and free. It holds plain getters and setters with no checks. Unlike Pages, it has a
 * setter for id.
 */
package com.games.art.pic.color.model.sql;

import org.litepal.crud.DataSupport;

public class Palettes extends DataSupport {
    private String palettesId;
    private String name;
    private String color;
    private int index;
    private int palettesType;
    private int status;
    private int free;
    private int id;

    public String getColor() {
        return color;
    }

    public int getFree() {
        return free;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getPalettesId() {
        return palettesId;
    }

    public int getPalettesType() {
        return palettesType;
    }

    public int getStatus() {
        return status;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPalettesId(String palettesId) {
        this.palettesId = palettesId;
    }

    public void setPalettesType(int palettesType) {
        this.palettesType = palettesType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
