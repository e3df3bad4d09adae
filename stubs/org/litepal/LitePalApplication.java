package org.litepal;

import android.app.Application;

/**
 * Stand-in for LitePal's application class (LitePal is not served): hands its context to
 * {@link LitePal}.
 */
public class LitePalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
