/*
 * Binds a CommentFragment's view fields to views looked up by resource id in a given source view,
 * and clears them on unbind. The constructor fills seven fields. unbind nulls the same fields and
 * the stored target, so it can succeed only once per binding.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.xhmmEmptyView, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    target.iv_classify_icon = Utils.findRequiredViewAsType(source, R.id.iv_classify_icon, "field 'iv_classify_icon'", ImageView.class);
    target.tv_classify_title = Utils.findRequiredViewAsType(source, R.id.tv_classify_title, "field 'tv_classify_title'", TextView.class);
    // These fields are plain View, so no type check is needed and findRequiredView is used.
    target.gray_bar = Utils.findRequiredView(source, R.id.gray_bar, "field 'gray_bar'");
    target.rl_classify = Utils.findRequiredView(source, R.id.rl_classify, "field 'rl_classify'");
    target.white_bar_bar = Utils.findRequiredView(source, R.id.white_bar_bar, "field 'white_bar_bar'");
    target.include_comment_first = Utils.findRequiredView(source, R.id.include_comment_first, "field 'include_comment_first'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as spent, so any later call hits the check
    // above.
    this.target = null;

    target.mXhmmEmptyLayout = null;
    target.iv_classify_icon = null;
    target.tv_classify_title = null;
    target.gray_bar = null;
    target.rl_classify = null;
    target.white_bar_bar = null;
    target.include_comment_first = null;
  }
}
