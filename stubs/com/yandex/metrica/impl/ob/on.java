package com.yandex.metrica.impl.ob;

/** Stand-in for AppMetrica's helper on (value or default): only the members ll.java calls. */
public final class on {

    private on() {
    }

    /** The value, or the default when the value is null or empty. */
    public static String b(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The value, or the default when it is null. */
    public static boolean a(Boolean value, boolean fallback) {
        return value == null ? fallback : value;
    }

    /** The value, or the default when it is null. */
    public static int a(Integer value, int fallback) {
        return value == null ? fallback : value;
    }
}
