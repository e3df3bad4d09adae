package org.apache.a.a;

import java.io.File;

public class a_2 {
    public static final String a = Character.toString('.');
    private static final char b = File.separatorChar;
    // the separator that is not the system one
    private static char c;

    static {
        // c always holds whichever separator the system does not use.
        if (a()) {
            c = '/';
        } else {
            c = '\\';
        }
    }

    public static int a(String filename) {
        if (filename == null) {
            return -1;
        }
        // Both separators are checked on every system, and the result is -1 when neither occurs.
        final int lastUnixPos = filename.lastIndexOf('/');
        final int lastWindowsPos = filename.lastIndexOf('\\');
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    static boolean a() {
        return b == '\\';
    }

    public static String b(String filename) {
        if (filename == null) {
            return null;
        }
        // A NUL character anywhere throws IllegalArgumentException before any name is extracted.
        c(filename);
        final int index = a(filename);
        // With index -1 the whole string is returned. For example, "a/b\\c.txt" gives "c.txt".
        return filename.substring(index + 1);
    }

    private static void c(final String path) {
        int i = path.length();
        while(--i >= 0) {
            if (path.charAt(i) == 0) {
                throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
            }
        }
    }
}
