/*
 * Extracts the last component of a file name, treating both '/' and '\\' as separators on every
 * system, and rejects names that hold a NUL character. getName first scans for NUL, then cuts
 * after the position indexOfLastSeparator reports. The static block sets OTHER_SEPARATOR to the
 * separator that File.separatorChar is not; it can call isSystemWindows because SYSTEM_SEPARATOR
 * is declared above it and is already initialised.
 */
package org.apache.commons.io;

import java.io.File;

public class FilenameUtils {
    public static final String EXTENSION_SEPARATOR_STR = Character.toString('.');
    /**
     * Taken from the running system, so isSystemWindows is true exactly where the platform
     * separator is a backslash.
     */
    private static final char SYSTEM_SEPARATOR = File.separatorChar;
    // the separator that is not the system one
    private static char OTHER_SEPARATOR;

    static {
        // OTHER_SEPARATOR always holds whichever separator the system does not use.
        if (isSystemWindows()) {
            OTHER_SEPARATOR = '/';
        } else {
            OTHER_SEPARATOR = '\\';
        }
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        // Both separators are checked on every system, and the result is -1 when neither occurs.
        final int lastUnixPos = filename.lastIndexOf('/');
        final int lastWindowsPos = filename.lastIndexOf('\\');
        // Whichever separator occurs later wins; for "a\\b/c" the backslash is at 1 and the slash
        // at 3, so 3 is returned.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    static boolean isSystemWindows() {
        return SYSTEM_SEPARATOR == '\\';
    }

    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        // A NUL character anywhere throws IllegalArgumentException before any name is extracted.
        failIfNullBytePresent(filename);
        final int index = indexOfLastSeparator(filename);
        // With index -1 the whole string is returned. For example, "a/b\\c.txt" gives "c.txt".
        return filename.substring(index + 1);
    }

    private static void failIfNullBytePresent(final String path) {
        int i = path.length();
        // Walks the string from the end; an empty string is never entered and passes.
        while(--i >= 0) {
            if (path.charAt(i) == 0) {
                throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
            }
        }
    }
}
