/*
 * Fills six view fields of SpecialDetailActivity from its layout: an empty-state layout, the
 * refresh layout, a title text and bar, and two images. No listeners are set, so unbind only
 * clears these fields after marking the binding as spent. Every lookup is required and typed, so a
 * missing or differently typed view throws during construction.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class SpecialDetailActivity_ViewBinding implements Unbinder {
  private SpecialDetailActivity target;

  @UiThread
  public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target) {
    // The window's decor view is the search root, and it holds these views only after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'emptyLayout'", XhmmEmptyLayout.class);
    // The layout must hold a SmartRefreshLayout under the id refreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'titleBar'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backButton'", ImageView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'shareButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws at the check above instead of silently
    // succeeding.
    this.target = null;

    target.emptyLayout = null;
    target.refreshLayout = null;
    target.titleView = null;
    target.titleBar = null;
    target.backButton = null;
    target.shareButton = null;
  }
}
