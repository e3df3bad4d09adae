package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The pages of a book.
 */
public class PagesResult {
    private List<PageResult.PageBean> pages;

    public List<PageResult.PageBean> getPages() {
        return pages;
    }
}
