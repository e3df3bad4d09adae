/*
 * Makes sure a path can be written before a caller opens it, reporting any failure as false
 * instead of throwing.
 */
package com.games.art.pic.color.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Makes the file's parent folders and the file itself when missing. Returns whether the file
     * is there to be written.
     */
    public static boolean prepareFile(File file) {
        File parent = file.getParentFile();
        // A null parent means a bare file name with no folder to make.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
