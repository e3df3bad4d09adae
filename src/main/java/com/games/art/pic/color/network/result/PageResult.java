package com.games.art.pic.color.network.result;

/**
 * One page.
 */
public class PageResult {
    private String status;
    private PageBean page;

    public String getStatus() {
        return status;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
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
