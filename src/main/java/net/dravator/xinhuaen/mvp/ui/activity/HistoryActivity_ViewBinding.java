/*
 * Binds HistoryActivity's single placeholderView field to the view with id v_placeholder and nulls
 * it on unbind.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class HistoryActivity_ViewBinding implements Unbinder {
    private HistoryActivity target;

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
        this.target = target;

        // This lookup is untyped: any view class with this id is accepted, but a missing id
        // throws.
        target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");

    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeholderView = null;

    }
}
