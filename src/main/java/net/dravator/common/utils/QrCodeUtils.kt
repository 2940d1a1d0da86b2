/*
 * Encodes the content into a QR bitmap with one black or white pixel per matrix bit, and can draw
 * a logo over the centre.
 */
package net.dravator.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 生成二维码图片；给出 logo 时把它缩放到边长的 1/5 画在中央（纠错级别 H 保证仍可识别）。
 */
object QrCodeUtils {

    fun createQrCode(context: Context, content: String, width: Int, height: Int, logo: Bitmap?): Bitmap {
        // MARGIN 1 narrows the quiet zone from ZXing's default of 4 modules.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixels are stored row by row: for width 300, pixel (10, 2) goes to index 2 * 300
                // + 10 = 610.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        if (logo != null) {
            // For a 300 by 300 code the logo box is 60 by 60, with its top-left corner at (120,
            // 120).
            val logoW = width / 5
            val logoH = height / 5
            val left = (width - logoW) / 2
            val top = (height - logoH) / 2
            // A null source rect draws the whole logo, stretched to fit the box.
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, top, left + logoW, top + logoH), null)
        }
        return bitmap
    }
}
