/*
 * Binds views from AskMeActivity's layout into the activity's fields using ButterKnife, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any root it is given. Each lookup throws IllegalStateException if the
 * id is missing or the view is of another type. unbind clears target first, so a second call
 * throws.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class AskMeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and non-null while the bindings are live.
   */
  private AskMeActivity target;

  @UiThread
  public AskMeActivity_ViewBinding(AskMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskMeActivity_ViewBinding(AskMeActivity target, View source) {
    this.target = target;

    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.tv_switch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tv_switch'", TextView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    // This id comes from the com.luck.picture.lib R class, not the app's R, so the layout must
    // contain a view with that library's id.
    target.rl_title = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    target.tv_askme = Utils.findRequiredViewAsType(source, R.id.tv_askme, "field 'tv_askme'", TextView.class);
    target.tv_replied = Utils.findRequiredViewAsType(source, R.id.tv_replied, "field 'tv_replied'", TextView.class);
    target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tv_switch = null;
    target.fl_container = null;
    target.rl_title = null;
    target.rl_select = null;
    target.ll_select = null;
    target.tv_askme = null;
    target.tv_replied = null;
    target.tv_wait = null;
  }
}
