/*
 * Starts ScanActivity with the gallery button enabled and writes a QR code into a PNG in the cache
 * directory. It then gives that file back as the answer to the image-pick request the gallery
 * button starts. The activity is expected to decode the picture and finish with RESULT_OK,
 * carrying the decoded text under ScanConfig.KEY_RESULT.
 */
package com.dravator.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives Bitmap real pixels, so the image drawn here can be compressed to a
 * file and decoded again by the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    @Test
    public void aQrCodePickedFromTheAlbumIsHandedBackAsTheResult() throws Exception {
        Intent start = new Intent().putExtra(ScanConfig.KEY_CONFIG, new ScanConfig().setGalleryVisible(true));
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, start).setup().get();

        // The matrix is the same 240 by 240 size as the bitmap, so each matrix cell maps to one
        // pixel.
        BitMatrix matrix = new QRCodeWriter().encode("https://news.example/scan?id=7", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set cells become opaque black, and the others become opaque white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File image = new File(activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.zxing_iv_gallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // The pick answer carries a file URI to the PNG written above.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://news.example/scan?id=7", shadow.getResultIntent().getStringExtra(ScanConfig.KEY_RESULT));
    }
}
