/*
 * Looks up a refresh layout and a vertical pager inside a given root view and stores them in the
 * fragment's fields, then clears those fields on unbind so the fragment no longer holds those
 * views.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;

public class VerticalVideoListFragment_ViewBinding implements Unbinder {
    private VerticalVideoListFragment target;

    @UiThread
    public VerticalVideoListFragment_ViewBinding(VerticalVideoListFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or of another type; the quoted field name goes into that
        // error message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySmartRefreshLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerticalVideoListFragment target = this.target;
        // A second unbind call fails here, since the first one nulled the target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.refreshLayout = null;
        target.viewPager = null;
    }
}
