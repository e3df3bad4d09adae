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

    public static class LikePhotosBean {
        private int id;
        private String user_username;
        private int page_id;
        private String image_url;
        private int likes_count;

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
