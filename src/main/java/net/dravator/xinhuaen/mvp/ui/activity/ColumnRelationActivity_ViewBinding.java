/*
 * Binds four header views of ColumnRelationActivity through ButterKnife and nulls them in unbind.
 * The field names differ from the ids: backButton uses gback, titleView uses tv_title,
 * actionButton uses tv_right and placeholderView uses v_placeholder.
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

public class ColumnRelationActivity_ViewBinding implements Unbinder {
  private ColumnRelationActivity target;

  @UiThread
  public ColumnRelationActivity_ViewBinding(ColumnRelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnRelationActivity_ViewBinding(ColumnRelationActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.gback, "field 'backButton'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    // The view with id tv_right must be an ImageView, or the type check throws
    // IllegalStateException.
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'actionButton'", ImageView.class);
    // Bound as a plain View, with no type check.
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnRelationActivity target = this.target;
    // Throws if unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleView = null;
    target.actionButton = null;
    target.placeholderView = null;
  }
}
