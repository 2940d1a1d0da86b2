package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

/**
 * Binds IntegralTaskActivity's four view fields. A missing id or wrong view type throws at bind
 * time.
 */
public class IntegralTaskActivity_ViewBinding implements Unbinder {
    private IntegralTaskActivity target;

    @UiThread
    public IntegralTaskActivity_ViewBinding(IntegralTaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntegralTaskActivity_ViewBinding(IntegralTaskActivity target, View source) {
        this.target = target;

        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        // Field tv_level is filled from id tv_level_enter. The quoted label only names the field
        // in error messages.
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level_enter, "field 'tv_level'", TextView.class);
        // The view under xhmmEmptyView must be an XhmmEmptyLayout, or the typed lookup fails.
        target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.xhmmEmptyView, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralTaskActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv = null;
        target.back = null;
        target.tv_level = null;
        target.mXhmmEmptyLayout = null;
    }
}
