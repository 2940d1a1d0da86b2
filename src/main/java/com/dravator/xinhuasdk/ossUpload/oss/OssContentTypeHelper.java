package com.dravator.xinhuasdk.ossUpload.oss;

import android.net.Uri;

/**
 * 区分 content:// 形式的文件地址与普通路径
 */
public class OssContentTypeHelper {

    public static boolean isContentUri(String path) {
        // A null path counts as a plain path, not an error.
        return path != null && path.startsWith("content://");
    }

    public static Uri toUri(String path) {
        return Uri.parse(path);
    }
}
