package com.facebook;

import android.content.Context;

/** Stand-in for Facebook's SDK entry point (an analytics service, not rebuilt): only the called member. */
public final class FacebookSdk {
    /**
     * Empty here, while the real SDK initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
