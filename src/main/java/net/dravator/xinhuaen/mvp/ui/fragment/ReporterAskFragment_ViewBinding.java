/*
 * Binds a ReporterAskFragment's emptyRoot field to the RelativeLayout with id rlEmptyRoot inside
 * the given view; unbind clears that field and may run only once.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class ReporterAskFragment_ViewBinding implements Unbinder {
    private ReporterAskFragment target;

    @UiThread
    public ReporterAskFragment_ViewBinding(ReporterAskFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or is not a RelativeLayout, and its
        // error names the quoted field.
        target.emptyRoot = Utils.findRequiredViewAsType(source, R.id.rlEmptyRoot, "field 'emptyRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReporterAskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyRoot = null;
    }
}
