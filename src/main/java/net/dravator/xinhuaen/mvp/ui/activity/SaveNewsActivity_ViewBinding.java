/*
 * Looks up the one required placeholder view in the activity's layout and stores it in
 * SaveNewsActivity's v_placeholder field. unbind clears that field again. Construction must come
 * after the layout is set, since the lookup throws if the id is absent.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class SaveNewsActivity_ViewBinding implements Unbinder {
  private SaveNewsActivity target;

  @UiThread
  public SaveNewsActivity_ViewBinding(SaveNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveNewsActivity_ViewBinding(SaveNewsActivity target, View source) {
    this.target = target;

    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveNewsActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_placeholder = null;
  }
}
