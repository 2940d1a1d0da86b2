/*
 * Single-method callback that receives a Bitmap once one is ready.
 */
package app.player;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
