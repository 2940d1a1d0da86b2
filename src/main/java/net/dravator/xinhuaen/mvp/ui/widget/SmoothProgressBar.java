/*
 * A view that fills a white rounded rectangle from its left edge, sized by progress relative to
 * max, and redraws after each setProgress call.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SmoothProgressBar extends View {
    private Paint paint;
    private float progress = 0;
    private float max = 100;

    private float cornerRadius = 0; // 圆角半径值

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The filled width scales with the progress fraction: a 300 px bar at progress 50 of max
        // 200 draws 75 px.
        float width = getWidth() * (progress / max);
        RectF rect = new RectF(0, 0, width, getHeight());
        // 根据cornerRadius计算圆角矩形
        Path path = new Path();
        // cornerRadius stays 0 within this class, so the path drawn is a plain rectangle.
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public void setMax(int maxValue) {
        this.max = maxValue;
    }

    public void setProgress(float currentProgress) {
        this.progress = currentProgress;
        // invalidate schedules onDraw so the new width appears on the next frame.
        invalidate();
    }

    public SmoothProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
