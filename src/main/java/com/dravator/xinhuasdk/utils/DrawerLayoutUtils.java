/*
 * Widens the strip along the left edge of a DrawerLayout from which a drag opens the drawer, by
 * reading and writing private fields through reflection. It raises the left ViewDragHelper's edge
 * size and swaps the left callback's peek runnable for one that does nothing. Fields are found by
 * exact name, so if the class lacks one, the exception is printed and any earlier changes stay in
 * place.
 */
package com.dravator.xinhuasdk.utils;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ScreenUtils;

import java.lang.reflect.Field;

/**
 * <br> ClassName:   DrawerLayoutUtils
 * <br> Description: 左侧菜单边缘滑动区域
 */

public class DrawerLayoutUtils {

    /**
     * 左侧菜单边缘滑动区域
     */
    public static void widenLeftDragEdge(@NonNull DrawerLayout drawerLayout, float displayWidthPercentage) {
        try {
            Field mLeftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            if (mLeftDraggerField == null) {
                return;
            }
            mLeftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) mLeftDraggerField.get(drawerLayout);

            Field mEdgeSize = leftDragger.getClass().getDeclaredField("mEdgeSize");
            mEdgeSize.setAccessible(true);
            int origin = mEdgeSize.getInt(leftDragger);
            // This takes the larger of the current edge size and the screen-width fraction, so the
            // edge never shrinks; for example, a 1080-pixel screen with 0.3 gives 324 pixels.
            mEdgeSize.setInt(leftDragger, Math.max(origin, (int) (ScreenUtils.getScreenWidth() * displayWidthPercentage)));

            Field mLeftCallbackField = drawerLayout.getClass().getDeclaredField("mLeftCallback");
            mLeftCallbackField.setAccessible(true);
            ViewDragHelper.Callback coder = (ViewDragHelper.Callback) mLeftCallbackField.get(drawerLayout);
            Field mPeekRunnableField = coder.getClass().getDeclaredField("mPeekRunnable");
            mPeekRunnableField.setAccessible(true);
            // With the no-op runnable, the drawer no longer peeks out when a touch lingers in the
            // now wider edge.
            mPeekRunnableField.set(coder, new Runnable() {
                @Override
                public void run() {
                    //Don't do anything!
                }
            });
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }


}
