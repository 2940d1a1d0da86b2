/*
 * Lets an AppBarLayout be dragged by touches on it in every case; SubColumnView installs it on its
 * AppBar.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 的拖动回调，始终返回 {@code true}，允许拖动 AppBar。
 */
class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
