package com.games.art.pic.color.util.ads;

import android.content.Context;

/** Stand-in for the app's ad helper over AdMob (an ad service, not rebuilt): shows no ad. */
public class AdmobHelper {
    public static void initialise(Context context) {
    }

    public static void showCachedAd() {
    }
}
