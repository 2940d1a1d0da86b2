/*
 * Finds MyCommentsFragment's empty-state container and root layout by id in the inflated view and
 * assigns them to its fields. unbind nulls those fields and throws if it is called a second time.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class MyCommentsFragment_ViewBinding implements Unbinder {
  private MyCommentsFragment target;

  @UiThread
  public MyCommentsFragment_ViewBinding(MyCommentsFragment target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing from source or the view found is not a
    // RelativeLayout.
    target.rlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.rlEmptyRoot, "field 'rlEmptyRoot'", RelativeLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEmptyRoot = null;
    target.rlRoot = null;
  }
}
