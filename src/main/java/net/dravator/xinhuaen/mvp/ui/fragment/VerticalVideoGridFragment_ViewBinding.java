/*
 * The constructor looks up the required rl_root_parent view in source, casts it to RelativeLayout
 * and stores it in target.rootLayout. unbind nulls that field and the held target, so a second
 * unbind throws IllegalStateException.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

/**
 * Binds rootLayout and holds the target until unbind.
 */
public class VerticalVideoGridFragment_ViewBinding implements Unbinder {
  private VerticalVideoGridFragment target;

  @UiThread
  public VerticalVideoGridFragment_ViewBinding(VerticalVideoGridFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalVideoGridFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
