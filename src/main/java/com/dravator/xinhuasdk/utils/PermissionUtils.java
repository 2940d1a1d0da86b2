/*
 * Chooses the runtime permission set for saving images and for web file picking from the device
 * release and the app's target SDK: media read permissions when both are at least Android 13, and
 * the storage pair otherwise.
 */
package com.dravator.xinhuasdk.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * <br> ClassName:   PermissionUtils
 * <br> Description: 网页选图与保存图片所需的运行时权限。Android 13 起（且 targetSdk 也在 33 以上）
 * 读图片/视频使用分开的媒体权限，之前使用存储权限。
 */
public class PermissionUtils {

    public static final String[] IMAGE_PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES"};
    public static final String[] VIDEO_PERMISSIONS = {"android.permission.READ_MEDIA_VIDEO"};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean useMediaPermissions(Context context) {
        // Both checks are needed: on an Android 14 device an app targeting 31 still gets
        // STORAGE_PERMISSIONS, as does any app on a device below 13.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 保存图片到相册所需的权限
     */
    public static String[] getStoragePermissions(Context context) {
        return useMediaPermissions(context) ? IMAGE_PERMISSIONS : STORAGE_PERMISSIONS;
    }

    public static String[] getSaveImagePermissions(Context context) {
        return getStoragePermissions(context);
    }

    /**
     * 网页选择文件（拍照或从相册选图、选视频）所需的权限
     */
    public static String[] getWebPermissions(Context context) {
        if (useMediaPermissions(context)) {
            // Each call returns a new three-entry array with camera first, followed by element 0
            // of each media array or by both storage entries.
            return new String[]{Manifest.permission.CAMERA, IMAGE_PERMISSIONS[0], VIDEO_PERMISSIONS[0]};
        }
        return new String[]{Manifest.permission.CAMERA, STORAGE_PERMISSIONS[0], STORAGE_PERMISSIONS[1]};
    }

    public static String[] getImagePermissions(Context context) {
        return getWebPermissions(context);
    }

    public static String[] getWebViewPermissions(Context context) {
        return getWebPermissions(context);
    }
}
