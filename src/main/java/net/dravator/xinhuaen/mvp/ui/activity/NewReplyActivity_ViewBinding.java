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
 * Uses the same ids and field names as the comments screen. Each lookup throws
 * IllegalStateException if the layout lacks the id or holds a different widget type under it.
 */
public class NewReplyActivity_ViewBinding implements Unbinder {
  private NewReplyActivity target;

  @UiThread
  public NewReplyActivity_ViewBinding(NewReplyActivity target) {
    // Searches from the decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReplyActivity_ViewBinding(NewReplyActivity target, View source) {
    this.target = target;

    target.gback = Utils.findRequiredViewAsType(source, R.id.gback, "field 'gback'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title_part = Utils.findRequiredView(source, R.id.rl_title_part, "field 'rl_title_part'");
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.topLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind succeeds. Later calls throw because target is nulled right after this
    // check.
    NewReplyActivity target = this.target;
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
