/*
 * Binds six title-area and root views of CommentReplyDetailActivity from a root view through
 * ButterKnife, then nulls them in unbind. backButton, titleText and rootLayout are type-checked as
 * ImageView, TextView and LinearLayout. titleBarPart, placeholderView and topLine are bound as
 * plain View. A missing id in either group throws IllegalStateException naming the field.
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

public class CommentReplyDetailActivity_ViewBinding implements Unbinder {
  private CommentReplyDetailActivity target;

  @UiThread
  public CommentReplyDetailActivity_ViewBinding(CommentReplyDetailActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReplyDetailActivity_ViewBinding(CommentReplyDetailActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.gback, "field 'backButton'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.titleBarPart = Utils.findRequiredView(source, R.id.rl_title_part, "field 'titleBarPart'");
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    // rootLayout and topLine bind to the differently named ids ll_root and v_top_line.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    target.topLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, any later unbind fails the null check above.
    this.target = null;

    target.backButton = null;
    target.titleText = null;
    target.titleBarPart = null;
    target.placeholderView = null;
    target.rootLayout = null;
    target.topLine = null;
  }
}
