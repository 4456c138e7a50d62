package com.mivorio.dev761382.app866633;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Loads the app's asset pictures off the main thread and keeps them in a memory cache, an eighth of
 * the app's memory class, keyed by asset path.
 */
public final class CaptionLoader {
    private static CaptionLoader instance;
    private final LruCache<String, BitmapDrawable> cache;

    private CaptionLoader(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized CaptionLoader getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new CaptionLoader(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached picture for the key, or null after starting the task that loads it.
     */
    public BitmapDrawable loadDrawable(String key, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(key);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String key, BitmapDrawable drawable) {
        cache.put(key, drawable);
    }
}
