/*
 * Finds the four views that the AR base screen uses and stores them in its package-visible fields;
 * Utils.findRequiredView throws if an id is absent. unbind nulls them so the binding no longer
 * fills the activity's fields. The subclass binding calls this constructor first and this unbind
 * last.
 */
package net.dravator.xinhuaen.mvp.ui.ar.baidu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class BaiDuArBaseActivity_ViewBinding implements Unbinder {
  private BaiDuArBaseActivity target;

  @UiThread
  public BaiDuArBaseActivity_ViewBinding(BaiDuArBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiDuArBaseActivity_ViewBinding(BaiDuArBaseActivity target, View source) {
    this.target = target;

    target.mReturnIV = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mReturnIV'", ImageView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    target.mModuleTipsView = Utils.findRequiredViewAsType(source, R.id.bdar_titlebar_tips, "field 'mModuleTipsView'", TextView.class);
  }

  /**
   * CallSuper makes the AR activity's binding call this, so the base fields are cleared as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaiDuArBaseActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReturnIV = null;
    target.mRootView = null;
    target.v_placeholder = null;
    target.mModuleTipsView = null;
  }
}
