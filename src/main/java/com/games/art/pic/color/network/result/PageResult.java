package com.games.art.pic.color.network.result;

/**
 * One page.
 */
public class PageResult {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private int id;
        private int book_id;
        private int free;
        private String url;

        public int getId() {
            return id;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getFree() {
            return free;
        }

        public String getUrl() {
            return url;
        }
    }
}
