package com.games.art.pic.color.network.result;

/**
 * The mandala page that createmandalapages made.
 */
public class MandalaUploadResult {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private int id;
        private int book_id;
        private int free;

        public int getId() {
            return id;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getFree() {
            return free;
        }
    }
}
