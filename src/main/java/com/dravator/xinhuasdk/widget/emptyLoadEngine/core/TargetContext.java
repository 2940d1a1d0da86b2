/*
 * Immutable holder for what a registration needs: the context, the parent view group, the content
 * view and the content's index in that parent.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 注册目标：原内容视图、它的父布局以及它在父布局中的位置
 */
public class TargetContext {
    private final Context context;
    private final ViewGroup parentView;
    private final View oldContent;
    private final int childIndex;

    /**
     * parentView may be null, and then LoadService does not insert its layout; childIndex is the
     * position it inserts at.
     */
    public TargetContext(Context context, ViewGroup parentView, View oldContent, int childIndex) {
        this.context = context;
        this.parentView = parentView;
        this.oldContent = oldContent;
        this.childIndex = childIndex;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public View getOldContent() {
        return oldContent;
    }

    public int getChildIndex() {
        return childIndex;
    }
}
