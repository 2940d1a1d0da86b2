/*
 * Finds NewReplyFragment's empty-state container and root layout by id in the inflated view and
 * stores them in its fields. unbind nulls them again and may run only once.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class NewReplyFragment_ViewBinding implements Unbinder {
  private NewReplyFragment target;

  @UiThread
  public NewReplyFragment_ViewBinding(NewReplyFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from source or the view found is not a RelativeLayout.
    target.rlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.rlEmptyRoot, "field 'rlEmptyRoot'", RelativeLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReplyFragment target = this.target;
    // Nulling target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEmptyRoot = null;
    target.rlRoot = null;
  }
}
