/*
 * Every method funnels into hash, which returns Md5Utils.md5 of the text. A URL's file name, base
 * name and digest are therefore the same string.
 */
package com.dravator.xinhuasdk.utils;

import net.dravator.common.utils.Md5Utils;

/**
 * <br> ClassName:   FileNameUtils
 * <br> Description: 由文本生成文件名与摘要：每个方法都返回文本的 32 位小写 MD5
 */
public class FileNameUtils {

    public static String hash(String text) {
        return Md5Utils.md5(text);
    }

    public static String digest(String text) {
        return hash(text);
    }

    public static String encode(String text) {
        return hash(text);
    }

    public static String getMd5(String text) {
        return hash(text);
    }

    /**
     * The name is the hash alone, so no extension from the URL is kept.
     */
    public static String toFileName(String url) {
        return hash(url);
    }

    public static String getFileName(String url) {
        return hash(url);
    }

    public static String getBaseName(String url) {
        return hash(url);
    }
}
