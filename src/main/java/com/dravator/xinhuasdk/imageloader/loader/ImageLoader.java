/*
 * Wraps Glide behind static calls. with and load each start a new ImageConfig request for the
 * given context. The other helpers work on the shared Glide instance for that context: they
 * release or trim memory, wipe both caches, or measure the disk cache and report its size as text.
 */
package com.dravator.xinhuasdk.imageloader.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;

import java.io.File;
import java.util.Locale;

/**
 * <br> ClassName:   ImageLoader
 * <br> Description: 图片加载入口（基于 Glide）。with()/load() 返回一个可复用的请求配置，每次 into 时按当前配置发起加载。
 */
public class ImageLoader {

    public static ImageConfig.ImageRequest with(Context context) {
        return new ImageConfig.ImageRequest(context);
    }

    public static ImageConfig.ImageRequest load(Context context) {
        return with(context);
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /**
     * 清除内存缓存，并在后台线程清除磁盘缓存
     */
    public static void clearCache(Context context) {
        final Context app = context.getApplicationContext();
        Glide.get(app).clearMemory();
        // The memory clear above runs on the calling thread, as Glide requires the main thread for
        // it. The disk clear goes to its own thread, because Glide rejects it on the main thread.
        // Using the application context keeps that thread from holding an activity.
        new Thread(() -> Glide.get(app).clearDiskCache()).start();
    }

    /**
     * 磁盘缓存大小，如 "12.3MB"
     */
    public static String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        // A missing cache directory counts as 0 bytes. The total is divided by 1024 twice and
        // shown with one decimal, so 12,897,485 bytes gives "12.3MB". Locale.US keeps the decimal
        // mark a dot.
        long size = dir == null ? 0 : sizeOf(dir);
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        // Adds up sizes recursively. A file contributes its length, and a directory contributes
        // the sum of its children. A directory whose listing returns null contributes nothing.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
