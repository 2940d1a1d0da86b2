/*
 * Decides, for each touch gesture, whether the enclosing parent may intercept touches, then always
 * hands the event on to the normal ViewPager handling. A down event blocks parent interception and
 * records the start point. Each move compares its offset from that point, and only a mostly
 * horizontal drag to the right on the first page lifts the block.
 */
package com.dravator.xinhuasdk.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {


    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Start point of the current gesture, set on ACTION_DOWN and read on every later ACTION_MOVE.
     */
    float downX;
    float downY;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //请求父容器不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //保存坐标值
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //取得移动触点坐标
                float moveX = ev.getX();
                float moveY = ev.getY();
                float dX = moveX - downX;
                float dY = moveY - downY;
                if (Math.abs(dX) > Math.abs(dY)) {//如果横向滑动
                    // Example: down at x=100, move to x=160 on page 0 with little vertical change
                    // gives dX=60 and |dX|>|dY|, so the parent may take over the drag.
                    if (getCurrentItem() == 0 && dX > 0) {//在第一页且 递增
                        //允许父容器拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);

                    } else if (getCurrentItem() == getAdapter().getCount() - 1 && dX < 0) {//在最后一页且递减
                        //请求父容器不拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        //防止父容器抢走事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else { //如果竖向滑动
                    //请求父容器不拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

}
