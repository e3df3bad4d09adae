package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

/** Stand-in for AppMetrica's YandexMetrica: only the members ColoryApplication calls; they send nothing. */
public final class YandexMetrica {

    private YandexMetrica() {
    }

    /** Would start the analytics service with the config; here nothing is started. */
    public static void activate(Context context, YandexMetricaConfig config) {
    }

    /** Would track the application's activities; here nothing is tracked. */
    public static void enableActivityAutoTracking(Application application) {
    }
}
