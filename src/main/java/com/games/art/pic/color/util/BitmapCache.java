/*
 * A process-wide singleton that keeps decoded bitmaps in memory, keyed by URI. It is built lazily
 * by the holder class on the first getInstance call. Construction also creates the "thumb" cache
 * directory when it is missing.
 */
package com.games.art.pic.color.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.games.art.pic.color.ColoryApplication;

import java.io.File;

public class BitmapCache {

    private BitmapCache() {
        File fileDir = AppUtils.getThumbnailFile(ColoryApplication.getInstance(), "thumb");
        if (!fileDir.exists())
            fileDir.mkdirs();
        AppUtils.getVersionCode(ColoryApplication.getInstance());
    }

    private static class InstanceHolder {
        private static BitmapCache instance = new BitmapCache();
    }

    public static BitmapCache getInstance() {
        return InstanceHolder.instance;
    }

    public Bitmap getBitmap(String uri) {
        return memoryCache.get(uri);
    }

    /**
     * The first bitmap stored for a URI wins; later puts with the same key are ignored.
     */
    public void putBitmap(String uri, Bitmap bitmap) {
        if (getBitmap(uri) == null) {
            memoryCache.put(uri, bitmap);
        }
    }

    /**
     * The budget is 10 MiB counted in bitmap bytes. A 756 by 756 ARGB_8888 cover costs 2,286,144
     * bytes, so four fit before the least recently used one is evicted.
     */
    public LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {    // 图片缓存大小
            return bitmap.getByteCount();
        }
    };

}
