/*
 * A text view that changes DynamicLayout's shared StaticLayout during each measure pass. It reads
 * that layout through reflection, sets its maximum visible line count to this view's maxLines,
 * measures, and then puts the old count back. If a field lookup or access fails, the error is
 * printed and measuring goes on without the change.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.text.DynamicLayout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

/**
 * 显示效果优化，防止显示出目标计数外一行
 */
public class EllipsizeTextView extends AppCompatTextView {

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        StaticLayout staticLayout = null;
        try {
            Class c = DynamicLayout.class;
            Field sStaticLayout = c.getDeclaredField("sStaticLayout");
            sStaticLayout.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            staticLayout = (StaticLayout) sStaticLayout.get(DynamicLayout.class);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field maxLinesField = null;
        int previousMaxLines = 0;
        // Skipped when the shared layout could not be read, so measuring then runs unchanged.
        if (staticLayout != null) {
            try {
                Class c_ = StaticLayout.class;
                Field mMaximumVisibleLineCount = c_.getDeclaredField("mMaximumVisibleLineCount");
                mMaximumVisibleLineCount.setAccessible(true);
                previousMaxLines = mMaximumVisibleLineCount.getInt(staticLayout);
                // For example, with maxLines 2 the saved count is stored and 2 is written in its
                // place.
                mMaximumVisibleLineCount.setInt(staticLayout, getMaxLines());
                // The field is kept only after the write succeeds, so the finally block restores
                // only a value that was actually changed.
                maxLinesField = mMaximumVisibleLineCount;
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            if (maxLinesField != null) {
                try {
                    maxLinesField.setInt(staticLayout, previousMaxLines);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
