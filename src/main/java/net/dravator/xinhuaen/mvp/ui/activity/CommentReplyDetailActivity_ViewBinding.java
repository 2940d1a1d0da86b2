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

/**
 * Assigns CommentReplyDetailActivity's view fields and nulls them on unbind.
 */
public class CommentReplyDetailActivity_ViewBinding implements Unbinder {
  private CommentReplyDetailActivity target;

  @UiThread
  public CommentReplyDetailActivity_ViewBinding(CommentReplyDetailActivity target) {
    // The decor view is searched, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReplyDetailActivity_ViewBinding(CommentReplyDetailActivity target, View source) {
    this.target = target;

    target.gback = Utils.findRequiredViewAsType(source, R.id.gback, "field 'gback'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Bound as a plain View, so any view type in the layout is accepted.
    target.rl_title_part = Utils.findRequiredView(source, R.id.rl_title_part, "field 'rl_title_part'");
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    // llRoot and topLine bind to the differently named ids ll_root and v_top_line.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.topLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyDetailActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gback = null;
    target.tv_title = null;
    target.rl_title_part = null;
    target.v_placeholder = null;
    target.llRoot = null;
    target.topLine = null;
  }
}
