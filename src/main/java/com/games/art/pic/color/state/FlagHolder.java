package com.games.art.pic.color.state;

/**
 * Posted by IabActivity once a subscription is confirmed; active unlocks the open palettes.
 */
public class FlagHolder {

    private boolean active;

    public FlagHolder() {
    }

    public FlagHolder(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
