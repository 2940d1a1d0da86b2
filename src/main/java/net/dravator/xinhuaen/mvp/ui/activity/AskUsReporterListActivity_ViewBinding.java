/*
 * Wires eight views of AskUsReporterListActivity's layout into its fields through ButterKnife
 * lookups, then nulls them in unbind. rl_title_part, v_placeholder, v_top_line and
 * mFlCommentWrapper use findRequiredView and are typed as plain View. The others are cast to a
 * concrete class such as CommentBottomView. A lookup fails with IllegalStateException when an id
 * is absent or its view has the wrong type.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;

public class AskUsReporterListActivity_ViewBinding implements Unbinder {
  private AskUsReporterListActivity target;

  @UiThread
  public AskUsReporterListActivity_ViewBinding(AskUsReporterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskUsReporterListActivity_ViewBinding(AskUsReporterListActivity target, View source) {
    this.target = target;

    target.gback = Utils.findRequiredViewAsType(source, R.id.gback, "field 'gback'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title_part = Utils.findRequiredView(source, R.id.rl_title_part, "field 'rl_title_part'");
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    // The field rlRoot takes its view from rl_root_parent, an id with a different name.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rlRoot'", RelativeLayout.class);
    target.v_top_line = Utils.findRequiredView(source, R.id.v_top_line, "field 'v_top_line'");
    // The view with id include_comment must be a CommentBottomView, or the type check throws.
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'mCommentView'", CommentBottomView.class);
    target.mFlCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'mFlCommentWrapper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AskUsReporterListActivity target = this.target;
    // A second unbind call lands here and throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gback = null;
    target.tv_title = null;
    target.rl_title_part = null;
    target.v_placeholder = null;
    target.rlRoot = null;
    target.v_top_line = null;
    target.mCommentView = null;
    target.mFlCommentWrapper = null;
  }
}
