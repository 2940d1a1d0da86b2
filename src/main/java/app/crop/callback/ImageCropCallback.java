/*
 * Receives the outcome of an image crop: the cropped bitmap with its EXIF state, path and optional
 * crop rect, or the exception that stopped it.
 */
package app.crop.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravator.yalantis.ucrop.model.ExifInfo;

public interface ImageCropCallback {

    void onBitmapCropped(@NonNull Bitmap resultBitmap, @NonNull ExifInfo imageState, @NonNull String imagePath, @Nullable String partialCropRect);

    void onFailure(@NonNull Exception e);
}
