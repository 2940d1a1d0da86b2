package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

import refresh.RefreshContainerLayout;

/**
 * Binds six views with no click handling, so unbind only has to clear fields. Every id must be
 * present in the activity's layout, or binding throws.
 */
public class SpecialDetailActivity_ViewBinding implements Unbinder {
  private SpecialDetailActivity target;

  @UiThread
  public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target, View source) {
    this.target = target;

    target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    // The field name and the id differ here. The layout must hold a RefreshContainerLayout under
    // the id refreshLayout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshContainerLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXhmmEmptyLayout = null;
    target.mRefreshLayout = null;
    target.tv_title = null;
    target.mTitle = null;
    target.iv_back = null;
    target.iv_share = null;
  }
}
