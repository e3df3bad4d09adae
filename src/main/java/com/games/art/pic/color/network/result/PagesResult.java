package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The pages of a book.
 */
public class PagesResult {
    private String status;
    private List<PagesBean> pages;

    public String getStatus() {
        return status;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public static class PagesBean {
        private int id;
        private int book_id;
        private int volume_id;
        private int index;
        private int free;
        private int bnew;
        private int width;
        private int height;
        private String url;
        private String thumb_url;
        private int status;
        private int pagetype;
        private String created_at;
        private String updated_at;
        private long updated_time;

        public int getId() {
            return id;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getVolume_id() {
            return volume_id;
        }

        public int getIndex() {
            return index;
        }

        public int getFree() {
            return free;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdated_time() {
            return updated_time;
        }
    }
}
