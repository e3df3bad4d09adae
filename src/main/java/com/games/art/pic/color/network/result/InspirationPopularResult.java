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

    public static class ExplorePopularBean {
        private int id;
        private String user_username;
        private int page_id;
        private String image_url;
        private int likes_count;
        private int is_liked;

        public int getId() {
            return id;
        }

        public String getUser_username() {
            return user_username;
        }

        public int getPage_id() {
            return page_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public void setLikes_count(int likes_count) {
            this.likes_count = likes_count;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }
    }

    public static class PagesBean {
        private int id;
        private int book_id;
        private int volume_id;
        private int free;
        private String url;
        private InspirationListResult.PagesBean.MandalaDataBean mandala_data;

        public int getId() {
            return id;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getVolume_id() {
            return volume_id;
        }

        public int getFree() {
            return free;
        }

        public String getUrl() {
            return url;
        }

        public InspirationListResult.PagesBean.MandalaDataBean getMandala_data() {
            return mandala_data;
        }
    }
}
