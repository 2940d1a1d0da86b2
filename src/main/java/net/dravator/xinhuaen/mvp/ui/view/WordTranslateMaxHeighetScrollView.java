/*
 * NestedScrollView whose height is capped at 24% of the screen height. onMeasure replaces the
 * parent's height spec with an AT_MOST spec of that size, so shorter content wraps and taller
 * content scrolls. For a 2000 px screen the cap is 480 px. The width spec passes through
 * unchanged.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

/**
 * 描述: 限制最大高度的scrollow
 */
public class WordTranslateMaxHeighetScrollView extends NestedScrollView {
    private Context context;

    public WordTranslateMaxHeighetScrollView(@NonNull Context context) {
        this(context,null);
    }

    public WordTranslateMaxHeighetScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WordTranslateMaxHeighetScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (ScreenUtils2.getScreenHeight(context) * 0.24F), MeasureSpec.AT_MOST));
    }
}
