/*
 * Binds CommentActivity's comment wrapper, CommentBottomView, comment text and rl layout from a
 * root view via ButterKnife. unbind releases those references, so the activity stops holding its
 * views. The decor-view constructor binds against the whole window, and the second constructor
 * accepts any root that contains the four ids.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // flCommentWrapper is found without a type check, so any View with this id passes.
    target.flCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'flCommentWrapper'");
    target.commentBottomView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentBottomView'", CommentBottomView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flCommentWrapper = null;
    target.commentBottomView = null;
    target.tv_comment = null;
    target.rl = null;
  }
}
