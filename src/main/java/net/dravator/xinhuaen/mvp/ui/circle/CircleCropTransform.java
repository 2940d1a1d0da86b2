/*
 * A Glide bitmap transformation that paints the source image as a circle as wide as its shorter
 * side, on a bitmap the size of the source. The disk cache key is only the class name, so Glide's
 * cache treats every instance as the same transformation.
 */
package net.dravator.xinhuaen.mvp.ui.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/***
 * 类说明： 将图片渲染成圆形图片
 *
 */
public class CircleCropTransform extends BitmapTransformation {
    /**
     * The result keeps the source's width and height rather than outWidth and outHeight. Only the
     * circle is painted, so the corners keep the bitmap's blank, transparent pixels.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        // 首先，我们需要创建一个与源位图相同大小的bitmap，
        // 为此，我们将从BitmapPool中请求位图，
        // 若池中没有可用的位图，则直接创建一个，配置为ARGB8888
        Bitmap result = bitmapPool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // The canvas draws straight into result, which is the bitmap handed back to Glide.
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // 我们希望在结果位图上绘制我们的源bitmap（toTransform），我们只绘制bitmap中与圆相交的部分，使用BitmapShader就可以实现这一点
        // 平铺模式使用CLAMP
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 我们还想激活抗锯齿，这可以平滑边缘并提高图像的质量
        paint.setAntiAlias(true);

        // The radius is half the shorter side. For a 200x100 source, r is 50 and the centre is
        // (100, 50), so the circle fits inside the source and touches the shorter edges.
        float r = Math.min(toTransform.getWidth(), toTransform.getHeight()) / 2f;

        // drawCircle()方法接收四个参数：圆心的x坐标、圆心的y坐标、圆的半径以及我们在前面创建的Paint对象
        // 圆心取位图的中点，半径是bitmap的宽度和高度的最小值的一半
        canvas.drawCircle(toTransform.getWidth() / 2, toTransform.getHeight() / 2f, r, paint);

        return result;
    }

    /**
     * This key must change whenever the drawing changes, or Glide serves earlier cached output.
     * The transformation has no parameters, so the class name is all it feeds in.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
    }
}
