/*
 * Stream helper for finally blocks, where a failed or skipped open leaves null to close.
 */
package com.games.art.pic.color.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
