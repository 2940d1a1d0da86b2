/*
 * Holds the shape, stroke and clipping state for views drawn with rounded corners or as a circle.
 * init reads the styled attributes and allocates the path, region, paint and bounds, so it must
 * run first. onSizeChanged then records the size and rebuilds the path through updatePath, and
 * draw uses that path to paint the stroke and erase everything outside the shape.
 * updateStrokeColor resolves the stroke color from the view's current states and hands it back
 * through the view's RoundViewAttrs setter.
 */
package app.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.dravator.xinhuasdk.R;

import java.util.ArrayList;
import java.util.List;

public class RoundHelper {
    public static interface CheckStateListener {
        void onCheckedChange(View v, boolean checked);
    }

    public CheckStateListener listener;
    public boolean hasPendingState;
    public ColorStateList strokeColorStateList;
    public int strokeColor;
    public int defaultStrokeColor;
    public int strokeWidth;
    public boolean clipBackground;
    public boolean roundAsCircle = false;

    public int widthRatio;
    public int heightRatio;

    /**
     * Corner radii as x,y pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public float[] radii = new float[8];

    /**
     * The shape's area clipped to the padded rectangle; it is rebuilt together with the path.
     */
    public Region region;
    public Path path;
    public Paint paint;

    /**
     * The full view size in pixels, from 0,0 to width,height; set by onSizeChanged.
     */
    public RectF bounds;

    /**
     * Stroke color is picked by:
     * <ul>
     * <li> isChecked </li>
     * <li> hasWindowFocus </li>
     * <li> isSelected </li>
     * <li> isEnabled</li>
     * <li> isPressed</li>
     * <li> isFocused</li>
     * <li> isActivated</li>
     * <li> isHovered</li>
     * </ul>
     *
     * @param v View
     */
    public void updateStrokeColor(View v) {
        // Views that do not implement RoundViewAttrs are left untouched.
        if (v instanceof RoundViewAttrs) {
            List<Integer> stateList = new ArrayList<>();
            if (v instanceof Checkable) {
                stateList.add(android.R.attr.state_checkable);
                boolean isChecked = ((Checkable) v).isChecked();
                if (isChecked) {
                    stateList.add(android.R.attr.state_checked);
                }
            }
            if (v.isEnabled()) {
                stateList.add(android.R.attr.state_enabled);
            }
            if (v.isFocused()) {
                stateList.add(android.R.attr.state_focused);
            }
            if (v.isPressed()) {
                stateList.add(android.R.attr.state_pressed);
            }
            if (v.isHovered()) {
                stateList.add(android.R.attr.state_hovered);
            }
            if (v.isSelected()) {
                stateList.add(android.R.attr.state_selected);
            }
            if (v.isActivated()) {
                stateList.add(android.R.attr.state_activated);
            }
            if (v.hasWindowFocus()) {
                stateList.add(android.R.attr.state_window_focused);
            }
            // A plain single-color list skips the update and leaves the current stroke color.
            if (strokeColorStateList != null && strokeColorStateList.isStateful()) {
                int size = stateList.size();
                int[] states = new int[size];
                for (int i = 0; i < stateList.size(); i++) {
                    states[i] = stateList.get(i);
                }
                // States the list does not match fall back to the default color. For example, a
                // list with only a pressed entry gives defaultStrokeColor when the view is not
                // pressed.
                int strokeColor = strokeColorStateList.getColorForState(states, defaultStrokeColor);
                final RoundViewAttrs roundViewAttrs = (RoundViewAttrs) v;
                roundViewAttrs.setStrokeColor(strokeColor);
            }
        }
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        roundAsCircle = typedArray.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        strokeColorStateList = typedArray.getColorStateList(R.styleable.RCAttrs_stroke_color);
        // Without a stroke_color attribute, both the current and the default stroke color are
        // white.
        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        clipBackground = typedArray.getBoolean(R.styleable.RCAttrs_clip_background, false);

        // round_corner is the fallback for each corner that has no attribute of its own. With
        // round_corner 8px and top_left 16px, the radii become 16,16,8,8,8,8,8,8.
        int defaultRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        int topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, defaultRadius);
        int topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, defaultRadius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, defaultRadius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, defaultRadius);

        widthRatio = typedArray.getInteger(R.styleable.RCAttrs_width_ratio, 0);
        heightRatio = typedArray.getInteger(R.styleable.RCAttrs_height_ratio, 0);

        // All attribute values are copied out first, because the TypedArray must not be read after
        // recycle.
        typedArray.recycle();

        // Each corner gets an equal x and y radius, filling that corner's pair.
        radii[1] = radii[0] = topLeftRadius;
        radii[3] = radii[2] = topRightRadius;
        radii[5] = radii[4] = bottomRightRadius;
        radii[7] = radii[6] = bottomLeftRadius;

        bounds = new RectF();
        path = new Path();
        region = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Draw the stroke and clip the canvas by the path.
     *
     * @param canvas the canvas.
     */
    public void draw(Canvas canvas) {
        // The stroke straddles the path, so half of it falls outside the shape. The width is
        // doubled so the DST_OUT pass erases strokeWidth pixels on each side of the edge before
        // the colored stroke is drawn over that band.
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The second pass keeps the doubled width and draws the stroke color on the band that
            // was just cleared.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // On API 27 and below, DST_IN with the filled shape keeps only the pixels inside it. Newer
        // versions instead use DST_OUT to erase the view rectangle minus the shape. Both leave the
        // content clipped to the path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path outsidePath = new Path();
            outsidePath.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            outsidePath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(outsidePath, paint);
        }
    }

    public void onSizeChanged(View view, int w, int h) {
        // The rectangle always starts at 0,0, so only its width and height matter to updatePath.
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    public void updatePath(View view) {
        int w = (int) bounds.width();
        int h = (int) bounds.height();

        // The shape fits inside the padding: a 100x60 view with 10px padding gives an 80x40
        // rectangle from 10,10 to 90,50.
        RectF rect = new RectF();
        rect.left = view.getPaddingLeft();
        rect.top = view.getPaddingTop();
        rect.right = w - view.getPaddingRight();
        rect.bottom = h - view.getPaddingBottom();

        path.reset();
        if (roundAsCircle) {
            // The circle fits the shorter side. For the 80x40 rectangle the radius is 20, centered
            // at the view center (50,30), which comes from integer division of the width and
            // height.
            float minRadius = rect.width() >= rect.height() ? rect.height() : rect.width();
            float radius = minRadius / 2;

            PointF centerPoint = new PointF(w / 2, h / 2);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(centerPoint.x, centerPoint.y, radius, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(w, h);

            } else {
                // This value is the circle's top edge, so left + radius puts the center back at
                // centerPoint.y and the circle matches the one in the older branch.
                float left = centerPoint.y - radius;
                path.moveTo(rect.left, left);
                path.addCircle(centerPoint.x, left + radius, radius, Path.Direction.CW);
            }
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }

        // The region keeps only the part of the path that lies inside the padded rectangle, in
        // whole pixels.
        Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        region.setPath(path, clip);
    }
}
