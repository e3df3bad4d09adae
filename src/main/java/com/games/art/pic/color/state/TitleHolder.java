package com.games.art.pic.color.state;

/**
 * Posted by GPUColorActivity when it reopens a saved work: the title is the work's saved colour
 * (Works.brush), "#rrggbb" or a gradient pair "#a-#b", which PalettesFragment.onMain selects again.
 */
public class TitleHolder {
    private String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
