/*
 * Does nothing for a null context or a null or empty url; otherwise Glide loads the url with no
 * target view.
 */
package net.dravator.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

/**
 * 预先把图片载入 Glide 缓存，之后显示时无需再等下载
 */
public class ImagePreloadUtils {

    public static void preload(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).preload();
    }
}
