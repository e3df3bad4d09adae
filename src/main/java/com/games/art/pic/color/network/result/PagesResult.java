package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The pages of a book.
 */
public class PagesResult {
    private List<PagesBean> pages;

    public List<PagesBean> getPages() {
        return pages;
    }

    public static class PagesBean {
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
