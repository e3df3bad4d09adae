package com.games.art.pic.color.state;

/**
 * Nothing here assigns active, so isActive always returns false.
 */
public class FlagHolder {

    private boolean active;

    public boolean isActive() {
        return active;
    }
}
