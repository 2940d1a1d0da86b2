/*
 * Binds six title-bar and layout views of MyCommentsActivity into the activity's fields, with no
 * click handling. The one-argument constructor searches the window's decor view, so the content
 * view must already be set. unbind clears the same six fields and can run only once.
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

public class MyCommentsActivity_ViewBinding implements Unbinder {
  private MyCommentsActivity target;

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target, View source) {
    this.target = target;

    // A missing id throws IllegalStateException naming the field. For the AsType lookups, a view
    // of the wrong class throws the same way.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.gback, "field 'backButton'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.rl_title_part, "field 'titleBar'");
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    // The field bottomLine is filled from the v_top_line id, so when editing the layout, search by
    // id rather than by field name.
    target.bottomLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsActivity target = this.target;
    // A null target marks a finished unbind, so a second call fails at once instead of passing
    // silently.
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
