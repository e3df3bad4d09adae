/*
 * Holds one process-wide Volley request queue and image loader, created lazily on the first
 * getInstance call. The queue keeps an on-disk cache in the app cache directory and is started as
 * soon as it is built. The image loader shares that queue and keeps decoded bitmaps in an
 * in-memory LRU cache. The application singleton must exist before first use.
 */
package com.games.art.pic.color.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.games.art.pic.color.ColoryApplication;

public class VolleyManager {
    private Context context;
    private static VolleyManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * 8 * 1024 * 1024 = 8388608 bytes, the budget for both the bitmap memory cache and the disk
     * cache.
     */
    private int cacheSize = 1024 * 1024 * 8;

    private VolleyManager() {
        // Must be assigned before getRequestQueue, which reads the cache directory from this
        // context.
        this.context = ColoryApplication.getInstance().getApplicationContext();
        this.requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    // Sizing entries by byte count makes cacheSize a byte limit. For example, a
                    // 512x512 ARGB_8888 bitmap counts as 1048576 bytes, so about eight fit.
                    return bitmap.getByteCount();
                }
            };

            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });


    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }


    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }


    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), cacheSize);

            HurlStack stack = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                stack = new HurlStack();
            } else {
                stack = new HurlStack();
            }

            BasicNetwork network = new BasicNetwork(stack);
            requestQueue = new RequestQueue(cache, network);
            // Started here, so requests added later run without a separate start call.
            requestQueue.start();
        }
        return requestQueue;
    }

}
