/*
 * Connects six DarkModeFragment fields to views found by id in the given root: two checked as
 * ImageView and TextView, four kept as plain View. The fields are cleared in unbind, which may run
 * only once.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

/**
 * DarkModeFragment
 */
public class DarkModeFragment_ViewBinding implements Unbinder {
    private DarkModeFragment target;

    @UiThread
    public DarkModeFragment_ViewBinding(DarkModeFragment target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.gback, "field 'backButton'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        // findRequiredView throws if the id is absent but does no type check, since these fields
        // are held as plain View.
        target.titlePart = Utils.findRequiredView(source, R.id.rl_title_part, "field 'titlePart'");
        target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
        target.contentLayout = Utils.findRequiredView(source, R.id.ll, "field 'contentLayout'");
        target.topLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DarkModeFragment target = this.target;
        // Calling unbind again throws IllegalStateException because target was cleared on the
        // first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the six fields are set to null, which marks the binding
        // as spent.
        this.target = null;

        target.backButton = null;
        target.titleView = null;
        target.titlePart = null;
        target.placeholderView = null;
        target.contentLayout = null;
        target.topLine = null;
    }
}
