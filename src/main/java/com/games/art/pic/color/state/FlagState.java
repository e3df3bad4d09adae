/*
 * Holds a single enabled flag that is only read here.
 */
package com.games.art.pic.color.state;

public class FlagState {

    /**
     * There is no setter or constructor argument, so a new FlagState reports false.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
