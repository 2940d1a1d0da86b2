/*
 * Binds nine views of ColumnManagerActivity from a root view into the activity's fields through
 * ButterKnife, including the two RecyclerViews rcy_my and rcy_add. unbind nulls all of them, so
 * the activity no longer holds its views. The single-argument constructor searches the window's
 * decor view, so the layout must already be in place there, or the lookups throw
 * IllegalStateException.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class ColumnManagerActivity_ViewBinding implements Unbinder {
  private ColumnManagerActivity target;

  @UiThread
  public ColumnManagerActivity_ViewBinding(ColumnManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnManagerActivity_ViewBinding(ColumnManagerActivity target, View source) {
    this.target = target;

    target.tv_my_topic = Utils.findRequiredViewAsType(source, R.id.tv_my_topic, "field 'tv_my_topic'", TextView.class);
    target.tv_add_topic = Utils.findRequiredViewAsType(source, R.id.tv_add_topic, "field 'tv_add_topic'", TextView.class);
    target.rcy_my = Utils.findRequiredViewAsType(source, R.id.rcy_my, "field 'rcy_my'", RecyclerView.class);
    target.rcy_add = Utils.findRequiredViewAsType(source, R.id.rcy_add, "field 'rcy_add'", RecyclerView.class);
    target.tv_page_title = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tv_page_title'", TextView.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tv_action'", TextView.class);
    // tv_title_indicator is bound as a plain View, not cast to TextView, so the activity field
    // must accept a View.
    target.tv_title_indicator = Utils.findRequiredView(source, R.id.tv_title_indicator, "field 'tv_title_indicator'");
    target.ll_kind = Utils.findRequiredViewAsType(source, R.id.ll_kind, "field 'll_kind'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind hit the check
    // above and throw.
    this.target = null;

    target.tv_my_topic = null;
    target.tv_add_topic = null;
    target.rcy_my = null;
    target.rcy_add = null;
    target.tv_page_title = null;
    target.tv_action = null;
    target.tv_title_indicator = null;
    target.ll_kind = null;
    target.rl = null;
  }
}
