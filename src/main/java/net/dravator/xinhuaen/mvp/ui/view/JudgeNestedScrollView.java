/*
 * Lets a NestedScrollView take a gesture from its children only once the finger has travelled
 * further vertically than horizontally, by at least the system touch slop, and only while
 * needScroll is true. A down event resets the running totals and then passes to NestedScrollView's
 * own handling. Each move adds to the totals and decides the result without calling the
 * superclass.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 仅当纵向累计滑动距离大于横向且超过触摸阈值时才拦截触摸事件
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private float lastX;
    private float lastY;
    /**
     * Read once in the constructor from ViewConfiguration, already scaled for the screen density.
     */
    private int touchSlop;
    private float accumulatedDx;
    private float accumulatedDy;

    /**
     * When false, moves are never intercepted; down events and other actions still reach the
     * superclass.
     */
    private boolean needScroll = true;//控制嵌套的ScrollView是否滑动

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //将X和Y清零
                accumulatedDx = 0;
                accumulatedDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                // Uses break, not return, so the superclass also sees the down event and sets up
                // its own tracking.
                break;

            case MotionEvent.ACTION_MOVE:

                float endX = ev.getX();
                float endY = ev.getY();

                //累计X和Y方向滑动的距离
                accumulatedDx += Math.abs(endX - lastX);
                accumulatedDy += Math.abs(endY - lastY);

                //将当前值赋值给last值
                lastX = endX;
                lastY = endY;

                // The totals are path lengths, not net displacement. Moves of (3, 10) then (2, 6)
                // with a slop of 8 give dx 5 and dy 16, so the gesture is intercepted. A tie such
                // as dx 10 and dy 10 is not intercepted.
                return !(accumulatedDx >= accumulatedDy) && !(accumulatedDy < touchSlop) && needScroll;

        }

        // Up, cancel and every other action fall through to the superclass unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
