/*
 * Makes a tinted colour string by putting a fixed alpha byte in front of a "#RRGGBB" hex colour,
 * and returns "" for any other input.
 */
package net.dravator.xinhuaen.app.utils;

import android.text.TextUtils;

/**
 * 颜色工具类
 */
public class ColorUtils2 {

    /**
     * 色值转为透明度10%的色值
     *
     * @param color 传入色值，以“#”开头的6位16进制色值
     * @return 透明色
     */
    public static String toTranslucentHex(String color) {
        if (TextUtils.isEmpty(color)) {
            // 无色值
            return "";
        }
        // Only "#" followed by exactly six hex digits passes, so "#FFF", "#80FF0000" and colours
        // without "#" all give "".
        if (!color.matches("^#[0-9A-Fa-f]{6}$")) {
            // 错误色值
            return "";
        }
        // 转换为 StringBuilder 后处理
        StringBuilder stringBuilder = new StringBuilder(color);
        // 转为10%透明色值
        StringBuilder translucentColor = stringBuilder.replace(0, 1, "#1A");
        // Replacing the leading "#" with "#1A" adds alpha 0x1A, which is 26/255, about 10%. For
        // example, "#FF0000" becomes "#1AFF0000".
        return translucentColor.toString();
    }
}
