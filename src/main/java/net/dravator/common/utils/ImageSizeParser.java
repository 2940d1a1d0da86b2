/*
 * Reads width and height out of an image URL using string positions. Three layouts are handled: a
 * crop form, a resize form with h_ before w_, and a file name containing _w and _h. An empty URL
 * or any parse failure returns (0, 0).
 */
package net.dravator.common.utils;

import android.text.TextUtils;
import android.util.Pair;

public class ImageSizeParser {

    /**
     * 解析 OSS 图片地址中的宽高
     * 支持以下格式：
     * 1. xxx_w1920_h1280.XXX
     * 2. xxx.jpg/image_processing/resize,h_1340,w_1080
     * @param url 图片地址
     * @return Pair<width, height> Pair.first 为宽度，Pair.second 为高度
     */
    public static Pair<Integer, Integer> parseImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>(0, 0);
        }
        try {
            int width = 0;
            int height = 0;


            // Crop form, using the first w_ and h_ anywhere in the URL. One separator character
            // lies between the numbers, and the height ends one character before image/resize or
            // runs to the end. For example, .../crop,w_800,h_600 yields 800 and 600.
            if (url.contains("/crop,")) {
                // 裁剪参数：.../crop,w_宽,h_高,...image/resize...
                int startIndex_w = url.indexOf("w_");
                int startIndex_h = url.indexOf("h_");
                int endIndex = url.indexOf("image/resize");

                width = Integer.parseInt(url.substring(startIndex_w + 2, startIndex_h - 1));
                if(endIndex < 0) {
                    height = Integer.parseInt(url.substring(startIndex_h + 2));
                } else {
                    height = Integer.parseInt(url.substring(startIndex_h + 2, endIndex - 1));
                }
            } else {
                int indexOfW = url.lastIndexOf("_w");
                // Without _w, h_ is expected to come before w_ and w_ to come last. For
                // resize,h_1340,w_1080, the width is 1080 (everything after w_) and the height is
                // 1340 (up to the comma before w_).
                if (indexOfW < 0) {
                    // xxx,h_1340,w_1080
                    int startIndex_w = url.indexOf("w_");
                    int startIndex_h = url.indexOf("h_");

                    width = Integer.parseInt(url.substring(startIndex_w + 2));
                    height = Integer.parseInt(url.substring(startIndex_h + 2, startIndex_w - 1));
                } else {
                    // xxx_w1920_h1280.XXX
                    int indexOfH = url.indexOf("_h", indexOfW);
                    int indexOfStartPoint = url.indexOf(".", indexOfH);

                    width = Integer.parseInt(url.substring(indexOfW + 2, indexOfH));
                    height = Integer.parseInt(url.substring(indexOfH + 2, indexOfStartPoint));
                }
            }

            return new Pair<>(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(0, 0);
    }
}
