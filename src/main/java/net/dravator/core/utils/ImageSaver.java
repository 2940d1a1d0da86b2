/*
 * Saves a bitmap to the device photo album, asking for storage permission first only below Android
 * 10. On older versions the save runs in the permission callback, and only when the context is an
 * Activity; a plain Context leads to no save at all.
 */
package net.dravator.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.blankj.utilcode.util.ImageUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class ImageSaver {

    private static void saveIfRequested(Bitmap bitmap, String imageType, Boolean granted) throws Exception {
        if (granted) {
            saveBitmap(bitmap, imageType);
        }
    }



    private static void saveBitmap(Bitmap bitmap, String imageType) {
        // JPEG is the default; only an imageType equal to "png", ignoring case, switches to PNG,
        // and either format is written at quality 100.
        Bitmap.CompressFormat pngFormat = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(imageType)) {
            pngFormat = Bitmap.CompressFormat.PNG;
        }
        File file = ImageUtils.save2Album(bitmap,pngFormat, 100, true);
        // The success toast appears only when a file came back and exists on disk.
        if (file!=null && file.exists()){
            ToastHelper.showToast("Success");
        }
    }

    public static void saveImage(Context context, Bitmap bitmap){
        saveImageWithPermission(context,bitmap,"png");
    }
    public static void saveImageWithPermission(Context context, Bitmap bitmap, String imageType){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上版本保存到相册不申请存储权限
            saveBitmap(bitmap,imageType);
        } else {
            if (context instanceof Activity){
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((granted) -> saveIfRequested(bitmap,imageType,granted));

            }

        }


    }
}
