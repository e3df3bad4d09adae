package com.yandex.metrica.impl;

import android.os.Build;

import java.util.Collection;

/** Stand-in for AppMetrica's helper bv: only the members ll.java calls. */
public final class bv {

    private bv() {
    }

    /** True when the collection is null or holds nothing. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when the device runs at least the given API level (ll guards API 17 and 26 calls with it). */
    public static boolean a(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
