/*
 * Carries a status string and a photo likes count as set by the caller, with the count left at 0
 * until setPhoto_likes_count runs.
 */
package com.games.art.pic.color.network.result;

public class UnlikeResult {

    private String status;
    private int photo_likes_count;

    public int getPhoto_likes_count() {
        return photo_likes_count;
    }

    public String getStatus() {
        return status;
    }

    public void setPhoto_likes_count(int photo_likes_count) {
        this.photo_likes_count = photo_likes_count;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
