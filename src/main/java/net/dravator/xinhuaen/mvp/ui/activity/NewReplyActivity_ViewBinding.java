/*
 * Binds the same six ids that the MyCommentsActivity binding uses (back button, title, title bar,
 * placeholder, root layout and top line) into NewReplyActivity's fields. No listeners are set. The
 * one-argument constructor searches the decor view and so needs the layout already in place.
 * unbind nulls the six fields and rejects a second call.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class NewReplyActivity_ViewBinding implements Unbinder {
  private NewReplyActivity target;

  @UiThread
  public NewReplyActivity_ViewBinding(NewReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReplyActivity_ViewBinding(NewReplyActivity target, View source) {
    this.target = target;

    // gback must be an ImageView, tv_title a TextView and ll_root a LinearLayout, or castView
    // throws IllegalStateException naming the field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.gback, "field 'backButton'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.rl_title_part, "field 'titleBar'");
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    // v_top_line is stored as bottomLine and bound as plain View, so any widget class is accepted
    // for it.
    target.bottomLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReplyActivity target = this.target;
    // Clearing target first means a repeated unbind trips the null check above rather than nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleView = null;
    target.titleBar = null;
    target.placeholderView = null;
    target.rootLayout = null;
    target.bottomLine = null;
  }
}
