/*
 * Derives a background color from the lower half of an image and caches it by key. loadColor
 * answers from the static cache when it holds a value. Otherwise it crops the bottom half of the
 * bitmap on an IO thread, clusters it with ColorExtractor, delivers the color on the main thread
 * and stores it. preloadBlurImage loads a URL with Glide, blurs the result and feeds it to
 * loadColor with the URL as key and no callback, so a later loadColor with that key is answered
 * from the cache. setGradientBackground paints a gradient from transparent to the chosen color.
 */
package net.dravator.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BlurColorLoader {

    /**
     * Unbounded map from key to color, filled in onNext on the main thread; nothing here ever
     * removes an entry. When preloadBlurImage fills it, the key is the image URL.
     */
    public static HashMap<String, Integer> blurCache = new HashMap<>();

    /**
     * Asks for every pixel with 10 clusters, but ColorExtractor raises both values for bitmaps
     * 1000 px wide or more.
     */
    public static int getDominantColor(Bitmap bitmap) {
        return ColorExtractor.extractDominantColor(bitmap, 1, 10);
    }

    /**
     * Crops from bitmap a block sized from subBitmap. For a 400x300 image, blockHeight is 150 and
     * the crop covers rows 150 to 299 at full width; for a height of 301, the crop is 151 rows.
     * loadColor passes the same bitmap as both arguments.
     */
    private static Observable<Integer> getBottomColor(Bitmap bitmap, Bitmap subBitmap) throws Exception {
        int blockHeight = subBitmap.getHeight() / 2;
        int blockWidth = subBitmap.getWidth();
        Bitmap subArea = Bitmap.createBitmap(bitmap, 0, blockHeight, blockWidth, subBitmap.getHeight() - blockHeight);
        return Observable.just(getDominantColor(subArea));
    }

    /**
     * The interface has only a default no-op method, so callers supply an anonymous subclass that
     * overrides onColor.
     */
    public interface ColorCallback {
        default void onColor(int color) {
        }
    }

    /**
     * Checks run in this order: a null context drops the call without calling back; a null bitmap
     * reports white at once; a cached non-null color is reported synchronously. Only a cache miss
     * starts background work, and that result arrives later on the main thread.
     */
    public static void loadColor(Context context, Bitmap bitmap, String key, ColorCallback callback) {
        if (context == null)
            return;
        if (bitmap == null) {
            if (callback != null) {
                callback.onColor(Color.WHITE);
            }
            return;
        }
        // A key that is present but mapped to null falls through to a fresh extraction.
        if (blurCache.containsKey(key)) {
            Integer colorInt = blurCache.get(key);
            if (colorInt != null) {
                if (callback != null) {
                    callback.onColor(colorInt);
                }
                return;
            }
        }
        // Cropping and clustering run on an IO thread. observeOn moves delivery to the main
        // thread, so callbacks may touch views. An exception thrown by the crop inside flatMap
        // reaches onError.
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .flatMap(bitmap1 -> BlurColorLoader.getBottomColor(bitmap, bitmap1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (callback != null) {
                            callback.onColor(integer);
                        }
                        // The color is cached after the callback runs. If two loads for the same
                        // key overlap, both do the work and the later result overwrites the
                        // earlier one.
                        blurCache.put(key, integer);
                    }

                    // Failures are not cached, so the next call with this key tries again.
                    // Meanwhile the callback receives white.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns at once if the URL already has a cached color. Otherwise the image loads
     * asynchronously, and the only result is a new blurCache entry; the caller is never told.
     */
    public static void preloadBlurImage(Context context, String url) {
        if (context == null)
            return;
        // 检查缓存
        if (blurCache.containsKey(url)) {
            Integer colorInt = blurCache.get(url);
            if (colorInt != null) {
                return;
            }
        }

        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // 获取模糊bitmap对象
                Bitmap blurBitmap = ImageUtils.fastBlur(resource, 0.2f, 25f);
                // The URL serves as the cache key, so a later loadColor with that URL as key skips
                // the work. With a null callback, this call only fills the cache.
                BlurColorLoader.loadColor(context, blurBitmap, url, null);
            }
        });
    }

    /**
     * An existing GradientDrawable on the view is reused, and only its colors are replaced, so it
     * keeps its orientation and other settings. Otherwise a new top-to-bottom drawable is built.
     */
    public static void setGradientBackground(View v, int color) {
        if (v == null) {
            // 如果传入的 View 为空，直接返回
            return;
        }
        // Color 0 is fully transparent, so the gradient fades from clear at its start to the given
        // color at its end.
        int[] colors = new int[]{0, color};
        GradientDrawable gradientDrawable = null;
        Drawable drawable = v.getBackground();
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColors(colors);
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        }
        // Dithering reduces visible banding across the gradient steps.
        gradientDrawable.setDither(true);
        v.setBackground(gradientDrawable);
    }
}
