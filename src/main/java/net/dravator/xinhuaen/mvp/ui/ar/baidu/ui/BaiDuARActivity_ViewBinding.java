/*
 * Binds the share container of the AR screen on top of the base AR screen's bindings. The
 * constructor lets the superclass bind its views first, then finds ll_share_container. unbind
 * clears that field before passing on to the superclass unbind.
 */
package net.dravator.xinhuaen.mvp.ui.ar.baidu.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class BaiDuARActivity_ViewBinding extends BaiDuArBaseActivity_ViewBinding {
  private BaiDuARActivity target;

  @UiThread
  public BaiDuARActivity_ViewBinding(BaiDuARActivity target) {
    // Searches the whole window's decor view, so every bound id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiDuARActivity_ViewBinding(BaiDuARActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ll_share_container = Utils.findRequiredViewAsType(source, R.id.ll_share_container, "field 'll_share_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaiDuARActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_share_container = null;

    super.unbind();
  }
}
