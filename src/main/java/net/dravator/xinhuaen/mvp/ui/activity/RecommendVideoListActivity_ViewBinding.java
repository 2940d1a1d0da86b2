package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

/**
 * Binds only backView. No listener is attached here, so a click on it does nothing unless the
 * activity sets one itself.
 */
public class RecommendVideoListActivity_ViewBinding implements Unbinder {
  private RecommendVideoListActivity target;

  @UiThread
  public RecommendVideoListActivity_ViewBinding(RecommendVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendVideoListActivity_ViewBinding(RecommendVideoListActivity target, View source) {
    this.target = target;

    // Typed as a plain View, so the element under iv_title_bar_back may be any view class.
    target.backView = Utils.findRequiredView(source, R.id.iv_title_bar_back, "field 'backView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendVideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
  }
}
