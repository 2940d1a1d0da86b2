/*
 * Binds two views of NewsFragmentActivity's layout, the placeholder and the comment view, as plain
 * View with no casts and no listeners. unbind nulls both and throws if called again.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class NewsFragmentActivity_ViewBinding implements Unbinder {
  private NewsFragmentActivity target;

  @UiThread
  public NewsFragmentActivity_ViewBinding(NewsFragmentActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsFragmentActivity_ViewBinding(NewsFragmentActivity target, View source) {
    this.target = target;

    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    // Bound without a cast, so any widget class under view_comment is accepted.
    target.commentView = Utils.findRequiredView(source, R.id.view_comment, "field 'commentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeholderView = null;
    target.commentView = null;
  }
}
