/*
 * Gives an AppCompatActivity swipe-to-close. A ParallaxHelper created in onCreate pushes this
 * activity onto a shared stack, onPostCreate moves the window content into a ParallaxBackLayout,
 * and onDestroy takes the helper off the stack again. The public methods delegate to the helper,
 * so they fail if called before onCreate.
 */
package com.dravator.xinhuasdk.base.parallaxbacklayout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 具有滑动关闭功能的 Activity
 */
public abstract class ParallaxActivityBase extends AppCompatActivity {

    private ParallaxHelper helper;

    @NonNull
    @Override
    public View findViewById(int id) {
        View targetView = super.findViewById(id);
        // Falls back to the sliding layout when the normal lookup misses; before onCreate the
        // helper is null, so the plain result is returned even if it is null.
        if (targetView == null && helper != null) {
            return helper.findViewInLayout(id);
        } else {
            return targetView;
        }
    }

    public void closeWithSlide() {
        helper.slideOut();
    }

    public ParallaxBackLayout getParallaxBackLayout() {
        return helper.getLayout();
    }

    @Override
    public void onBackPressed() {
        //if support fragment remove child,else close with slide
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            closeWithSlide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ParallaxHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.release();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching waits for onPostCreate, so a content view set in onCreate is already in the
        // decor when it is moved.
        helper.attach();
    }

    public void setGestureEnabled(boolean enable) {
        helper.setGestureEnabled(enable);
    }
}
