/*
 * Binds five views of NotificationActivity's layout into the activity's fields without listeners:
 * the back button, title text, title bar, placeholder and comment view. The one-argument
 * constructor searches the decor view, so the layout must already be set. unbind clears all five
 * fields and rejects a second call.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // gback must be an ImageView and tv_title a TextView, or castView throws IllegalStateException
    // naming the field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.gback, "field 'backButton'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.rl_title_part, "field 'titleBar'");
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    // Same id that NewsFragmentActivity binds as viewComment, bound here under the field name
    // commentView.
    target.commentView = Utils.findRequiredView(source, R.id.view_comment, "field 'commentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A null target means unbind already ran, so the call fails instead of clearing fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleText = null;
    target.titleBar = null;
    target.placeholderView = null;
    target.commentView = null;
  }
}
