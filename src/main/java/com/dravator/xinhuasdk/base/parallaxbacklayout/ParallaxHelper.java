/*
 * Links each activity to its ParallaxBackLayout and keeps a static stack of live helpers, pushed
 * in the constructor and removed in release. Through this stack a layout can find and draw the
 * content of the activity beneath it. Stack order is creation order, and the entry just below a
 * helper counts as its previous screen.
 */
package com.dravator.xinhuasdk.base.parallaxbacklayout;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import java.util.Stack;

public class ParallaxHelper {
    private static final Stack<ParallaxHelper> STACK = new Stack<ParallaxHelper>();
    private Activity activity;
    private ParallaxBackLayout layout;

    public ParallaxHelper(Activity activity) {
        super();
        this.activity = activity;
        layout = new ParallaxBackLayout(this.activity);
        STACK.push(this);
    }

    public void drawContent(Canvas canvas) {
        // Draws the whole content view of this helper's layout; the next screen's layout uses it
        // to paint this screen behind its drag.
        getLayout().getContentView().draw(canvas);
    }

    public View findViewInLayout(int id) {
        if (layout != null) {
            return layout.findViewById(id);
        } else {
            return null;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 返回布局上设置的滑动关闭回调
     */
    public ParallaxBackLayout.SlideCloseListener getCallback() {
        if (layout != null) {
            return layout.getCallGestureSideslipClose();
        }
        return null;
    }

    public ParallaxBackLayout getLayout() {
        return layout;
    }

    public ParallaxHelper getPreviousHelper() {
        int size = STACK.size();
        if (size >= 2) {
            // Stack.search counts from the top starting at 1, so size - search - 1 is the index
            // just below this helper. With three helpers and this one on top, search is 1 and the
            // index is 1. A helper missing from the stack gets search -1, an index equal to size,
            // and null.
            int index = STACK.search(this);
            index = size - index - 1;
            if (index >= 0 && index < size) {
                return STACK.elementAt(index);
            }
        }
        return null;
    }

    public boolean hasPrevious() {
        // True whenever there are two entries, even when this helper is the bottom one, in which
        // case getPreviousHelper still returns null.
        return STACK.size() >= 2;
    }

    public void release() {
        STACK.remove(this);
    }

    public void attach() {
        layout.attachToActivity(this);
    }

    public void slideOut() {
        getLayout().slideOutAndFinish();
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        getLayout().setEnableGesture(gestureEnabled);
    }

    /**
     * 为布局设置滑动关闭回调
     */
    public void setCallback(ParallaxBackLayout.SlideCloseListener callBack) {
        // A null callback is ignored and any existing one stays in place.
        if (callBack != null && layout != null) {
            layout.setCallGestureSideslipClose(callBack);
        }
    }
}
