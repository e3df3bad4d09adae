package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Facebook's event logger (an analytics service, not rebuilt): logs events locally. */
public class AppEventsLogger {
    public static void activateApp(Application application, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * Only writes to the Android log; the real logger sends events to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }
}
