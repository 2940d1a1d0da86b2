/*
 * Checks overlay, camera and media permissions, choosing the media set by API level.
 * getRequiredPermissions and hasRequiredPermissions use the same three tiers: Android 14 and up,
 * exactly Android 13, and everything below 13.
 */
package net.dravator.xinhuaen.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import net.dravator.xinhuaen.app.EnApp;

public class PermissionUtils {
    public static boolean checkOverlayPermission(Context context) {
        // When overlays are not allowed, it opens this app's overlay settings page and returns
        // false at once; the user's later choice is not awaited.
        if (!Settings.canDrawOverlays(context)) {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
            return false;
        } else {
            return true;
        }
    }

    public static String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    public static boolean hasRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On 14 and up, partial photo access counts: the user-selected grant or full
            // READ_MEDIA_IMAGES is enough alongside camera.
            return hasPermission(Manifest.permission.CAMERA)
                    && (hasPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || hasPermission(Manifest.permission.READ_MEDIA_IMAGES));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            return hasPermission(Manifest.permission.CAMERA)
                    && hasPermission(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            return hasPermission(Manifest.permission.CAMERA)
                    && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static boolean hasPermission(String permission) {
        // Uses EnApp.getInstance() as the Context, so callers need not pass one.
        return ContextCompat.checkSelfPermission(EnApp.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
