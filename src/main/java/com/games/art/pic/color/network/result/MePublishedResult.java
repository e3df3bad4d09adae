package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The photos the user published, with their pages.
 */
public class MePublishedResult {
    private int max_id;
    private List<PhotosBean> photos;
    private List<PagesBean> pages;

    public int getMax_id() {
        return max_id;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /** A published photo, with the fields of the latest list's feed entries. */
    public static class PhotosBean extends InspirationListResult.ExploreFeedBean {
    }

    /** A photo's page, with the fields of the latest list's pages. */
    public static class PagesBean extends InspirationListResult.PagesBean {
    }
}
