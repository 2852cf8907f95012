/*
 * Measures Glide's photo cache folder by summing its files recursively and formats the total with
 * a unit; clearing runs on a new thread, since Glide's clearDiskCache must not run on the main
 * thread, and the listener is posted back to the main looper.
 */
package com.calroren.core.utils.glideutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's disk cache.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * e.g. "0.0B", "12.3KB", "4.5MB".
     */
    public String getCacheSize(Context context) {
        double size = folderSize(Glide.getPhotoCacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB; 1,572,864 bytes becomes
        // 1536 KB and then "1.5MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal sign.
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /**
     * Clears on a worker thread, then calls back on the main thread.
     */
    public void clearImageDiskCache(Context context, ClearListener listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Glide.get(app).clearDiskCache();
            if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onCleared);
        }).start();
    }

    private long folderSize(File file) {
        // A null or missing file counts as 0, and so does a folder whose listing returns null.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    public interface ClearListener {
        void onCleared();
    }
}
