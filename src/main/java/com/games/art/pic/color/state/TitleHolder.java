package com.games.art.pic.color.state;

/**
 * Nothing here assigns title, so getTitle always returns null.
 */
public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }
}
