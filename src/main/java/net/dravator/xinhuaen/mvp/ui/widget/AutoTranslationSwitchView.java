/*
 * A two-state toggle view that draws its own rounded track and round thumb on a canvas. A click
 * goes through performClick to toggle, which animates the change, while setChecked jumps straight
 * to the new position. Both paths update the selected and activated state, drive thumbProgress
 * between 0 and 1, and notify the listener. onDraw picks colors from checked and dayMode and
 * places the thumb from thumbProgress.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

public class AutoTranslationSwitchView extends View implements Checkable {

    private static final int SWITCH_WIDTH_DP = 51;
    private static final int SWITCH_HEIGHT_DP = 31;
    private static final float PADDING_DP = 1f;

    private static final int CHECKED_TRACK_COLOR = 0xFF4976D6;
    private static final int DAY_OFF_TRACK_COLOR = 0xFFD9D9D9;
    private static final int NIGHT_OFF_TRACK_COLOR = 0xFF5A5A5A;
    private static final int DAY_THUMB_STROKE_COLOR = 0xFFD9D9D9;
    private static final int NIGHT_THUMB_STROKE_COLOR = 0xFF666666;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    private boolean checked;
    private boolean dayMode = true;
    /**
     * Thumb position, from 0 at the left to 1 at the right. During an animation it can lag behind
     * checked, so colors follow checked at once while the position catches up.
     */
    private float thumbProgress;
    private ValueAnimator progressAnimator;
    private OnCheckedChangeListener checkedChangeListener;

    public AutoTranslationSwitchView(Context context) {
        this(context, null);
    }

    public AutoTranslationSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTranslationSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2.0 the desired size is 102 by 62 px. resolveSize keeps an EXACTLY
        // size and caps the result at an AT_MOST limit.
        int desiredWidth = dpToPx(SWITCH_WIDTH_DP);
        int desiredHeight = dpToPx(SWITCH_HEIGHT_DP);
        setMeasuredDimension(
                resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        float padding = dpToPx(PADDING_DP);
        // The thumb fills the height minus padding on both sides. The clamp keeps a very small
        // view from getting a negative radius.
        float thumbRadius = Math.max(0f, (height - padding * 2f) / 2f);
        float trackRadius = height / 2f;

        trackRect.set(0f, 0f, width, height);
        trackPaint.setStyle(Paint.Style.FILL);
        // A radius of 0 clears any shadow layer on the shared paint.
        trackPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        trackPaint.setColor(checked ? CHECKED_TRACK_COLOR : getSwitchOffColor());
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint);

        float startX = padding + thumbRadius;
        float endX = width - padding - thumbRadius;
        // Example: with width 102, height 62, padding 2 and radius 29, the thumb center runs from
        // 31 to 71, so a progress of 0.5 gives 51.
        float thumbX = startX + (endX - startX) * thumbProgress;

        trackPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, height / 2f, thumbRadius, trackPaint);

        // The same paint is switched to STROKE for the outline. Shrinking the radius by about half
        // the stroke width keeps the centered stroke inside the white fill's edge.
        trackPaint.setColor(checked ? CHECKED_TRACK_COLOR : getThumbStrokeColor());
        trackPaint.setStrokeWidth(dpToPx(1f));
        trackPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, height / 2f, thumbRadius - dpToPx(0.5f), trackPaint);
    }

    @Override
    public boolean performClick() {
        // The super call fires any click listener and the accessibility click event. Returning
        // true marks the click as handled.
        super.performClick();
        toggle();
        return true;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reports the view as a standard Switch, so accessibility services announce its on/off
        // state.
        info.setClassName("android.widget.Switch");
        info.setCheckable(true);
        info.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        setCheckedInternal(checked, false);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setCheckedInternal(!checked, true);
    }

    public void setDayMode(boolean dayMode) {
        if (this.dayMode == dayMode) {
            return;
        }
        this.dayMode = dayMode;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    private void setCheckedInternal(boolean newChecked, boolean animate) {
        // Because of this early return, the listener fires only on a real change, and calling
        // setChecked with the current value does nothing.
        if (this.checked == newChecked) {
            return;
        }
        this.checked = newChecked;
        // Mirrors checked into selected and activated, so code that reads those states sees the
        // same value.
        setSelected(newChecked);
        setActivated(newChecked);
        animateToProgress(newChecked ? 1f : 0f, animate);
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, newChecked);
        }
    }

    private void animateToProgress(float targetProgress, boolean animate) {
        if (progressAnimator != null) {
            // Cancels any running animation so two animators never write thumbProgress at once.
            // The new animation starts from the current midway value, so a quick second toggle
            // reverses smoothly.
            progressAnimator.cancel();
        }

        if (!animate) {
            thumbProgress = targetProgress;
            invalidate();
            return;
        }

        progressAnimator = ValueAnimator.ofFloat(thumbProgress, targetProgress);
        progressAnimator.setDuration(180);
        progressAnimator.addUpdateListener(animation -> {
            thumbProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    private int getSwitchOffColor() {
        return dayMode ? DAY_OFF_TRACK_COLOR : NIGHT_OFF_TRACK_COLOR;
    }

    private int getThumbStrokeColor() {
        return dayMode ? DAY_THUMB_STROKE_COLOR : NIGHT_THUMB_STROKE_COLOR;
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 31 dp at density 1.5 is 46.5,
        // which becomes 47.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnCheckedChangeListener {
        /**
         * Called synchronously with the new value after checked is updated, so isChecked already
         * matches it.
         */
        void onCheckedChanged(AutoTranslationSwitchView view, boolean checked);
    }
}
