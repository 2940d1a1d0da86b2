/*
 * Binds CommentReplyActivity's title bar, reply RecyclerView, root layout and XhmmEmptyLayout
 * through ButterKnife lookups. These throw IllegalStateException when an id is missing or its view
 * is of another type. unbind reverses the binding: it rejects a second call, clears target, then
 * nulls the four fields.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class CommentReplyActivity_ViewBinding implements Unbinder {
  private CommentReplyActivity target;

  @UiThread
  public CommentReplyActivity_ViewBinding(CommentReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source) {
    this.target = target;

    // Field names differ from layout ids here. For example, commentList binds to
    // rl_comment_reply.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.rl_basebar, "field 'titleBarView'", RelativeLayout.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.rl_comment_reply, "field 'commentList'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.activity_comment_reply, "field 'rootLayout'", RelativeLayout.class);
    // Every lookup here is cast-checked, so changing one of these views to another class in the
    // layout means the field type must change too.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'emptyLayout'", XhmmEmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that target can be cleared before the fields are nulled.
    CommentReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.commentList = null;
    target.rootLayout = null;
    target.emptyLayout = null;
  }
}
