/*
 * Holds a status and a photodata value as plain strings, unlike PhotoResult, where photodata is a
 * nested object.
 */
package com.games.art.pic.color.network.result;

public class UploadPhoto {

    private String photodata;
    private String status;

    public String getPhotodata() {
        return photodata;
    }

    public String getStatus() {
        return status;
    }

    public void setPhotodata(String photodata) {
        this.photodata = photodata;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
