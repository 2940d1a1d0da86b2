/*
 * Binds four views of the VIP level screen into fields of the activity and later clears them. The
 * one-argument constructor searches the window's decor view, and the two-argument one looks up
 * each id through ButterKnife's Utils, which throws when a required view is missing. unbind can
 * run only once per binding, because it nulls target first and a second call throws.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class VipLevelActivity_ViewBinding implements Unbinder {
  private VipLevelActivity target;

  @UiThread
  public VipLevelActivity_ViewBinding(VipLevelActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipLevelActivity_ViewBinding(VipLevelActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipLevelActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rcv = null;
    target.iv_head_bg = null;
    target.rl = null;
  }
}
