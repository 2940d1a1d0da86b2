/*
 * Connects an activity to a SwipeBackLayout in two steps: onActivityCreate makes the window
 * background transparent and creates the layout, and onPostCreate moves the content into it. The
 * calls must come in that order, since onPostCreate uses the layout created earlier.
 */
package com.dravator.xinhuasdk.base.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 为 Activity 接入右滑关闭：onActivityCreate 中让窗口透明并创建 SwipeBackLayout，
 * onPostCreate 中把它套在页面内容外层
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // The content moved into the layout gets the theme's window background instead, so it
        // still looks opaque while it slides.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // Throws if onActivityCreate has not run, because swipeBackLayout is still null.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null before onActivityCreate; after attachToActivity the search covers the moved
        // content too.
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
