/*
 * Finds PriPolActivity's title bar, web view, progress bar, placeholder and root, stores them in
 * the activity's fields, and nulls them again on unbind. Every lookup is required, so a layout
 * without one of these ids throws in the constructor. No listeners are attached.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class PriPolActivity_ViewBinding implements Unbinder {
  private PriPolActivity target;

  @UiThread
  public PriPolActivity_ViewBinding(PriPolActivity target) {
    // Uses the decor view as the search root, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriPolActivity_ViewBinding(PriPolActivity target, View source) {
    this.target = target;

    // Ids and field names differ: backImage is img_base_barLeft, titleView is tv_base_barTitle,
    // webView is setting_web and progressBar is progressBar1.
    target.backImage = Utils.findRequiredViewAsType(source, R.id.img_base_barLeft, "field 'backImage'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_base_barTitle, "field 'titleView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.setting_web, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    // This and the next two are bound as plain View, with no class check.
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    target.titleBar = Utils.findRequiredView(source, R.id.rl_basebar, "field 'titleBar'");
    target.rootLayout = Utils.findRequiredView(source, R.id.ll_root, "field 'rootLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PriPolActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.titleView = null;
    target.webView = null;
    target.progressBar = null;
    target.placeholderView = null;
    target.titleBar = null;
    target.rootLayout = null;
  }
}
