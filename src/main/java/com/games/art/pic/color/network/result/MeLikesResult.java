package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The photos the user liked, with their pages.
 */
public class MeLikesResult {
    private int max_id;
    private List<LikePhotosBean> like_photos;
    private List<PagesBean> pages;

    public int getMax_id() {
        return max_id;
    }

    public List<LikePhotosBean> getLike_photos() {
        return like_photos;
    }

    public void setLike_photos(List<LikePhotosBean> like_photos) {
        this.like_photos = like_photos;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /** A liked photo, with the fields of the latest list's feed entries. */
    public static class LikePhotosBean extends InspirationListResult.ExploreFeedBean {
    }

    /** A photo's page, with the fields of the latest list's pages. */
    public static class PagesBean extends InspirationListResult.PagesBean {
    }
}
