package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The most liked photos, with their pages.
 */
public class InspirationPopularResult {
    private int max_id;
    private List<ExplorePopularBean> explore_popular;
    private List<PagesBean> pages;

    public int getMax_id() {
        return max_id;
    }

    public List<ExplorePopularBean> getExplore_popular() {
        return explore_popular;
    }

    public void setExplore_popular(List<ExplorePopularBean> explore_popular) {
        this.explore_popular = explore_popular;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /** A photo, with the fields of the latest list's feed entries. */
    public static class ExplorePopularBean extends InspirationListResult.ExploreFeedBean {
    }

    /** A photo's page, with the fields of the latest list's pages. */
    public static class PagesBean extends InspirationListResult.PagesBean {
    }
}
