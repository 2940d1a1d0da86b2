/*
 * Binds the web page screen's views into fields of WapActivity and wires its three toolbar images
 * to the activity's myClick handler. The constructor fills the fields and keeps the clickable
 * views in their own fields. unbind then nulls every activity field and detaches the listeners
 * from those kept views. unbind must be called at most once, because it clears target first and
 * throws on a second call.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;

public class WapActivity_ViewBinding implements Unbinder {
  private WapActivity target;

  /**
   * The clickable views are held here as well as in the activity, so unbind can still remove their
   * listeners after the activity's fields are nulled.
   */
  private View wapBackView;

  private View goNextView;

  private View refurbishView;

  @UiThread
  public WapActivity_ViewBinding(WapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WapActivity_ViewBinding(final WapActivity target, View source) {
    this.target = target;

    target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    target.wap_bottom_line = Utils.findRequiredView(source, R.id.wap_bottom_line, "field 'wap_bottom_line'");
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.rl_wapBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_webBottomBar, "field 'rl_wapBottomBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.wap_back, "field 'img_wapBack' and method 'myClick'");
    target.img_wapBack = Utils.castView(view, R.id.wap_back, "field 'img_wapBack'", ImageView.class);
    wapBackView = view;
    // All three images share myClick, which receives the clicked view and can tell the buttons
    // apart by it. ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wap_goNext, "field 'img_wapGoNext' and method 'myClick'");
    target.img_wapGoNext = Utils.castView(view, R.id.wap_goNext, "field 'img_wapGoNext'", ImageView.class);
    goNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wap_refurbish, "field 'img_refurbish' and method 'myClick'");
    target.img_refurbish = Utils.castView(view, R.id.wap_refurbish, "field 'img_refurbish'", ImageView.class);
    refurbishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    // This id comes from the share library's R class rather than the app's own R. The web view is
    // declared in a resource the two share.
    target.webView = Utils.findRequiredViewAsType(source, com.umeng.share.R.id.webView, "field 'webView'", TransWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WapActivity target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind throws rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXhmmEmptyLayout = null;
    target.wap_bottom_line = null;
    target.rl_root = null;
    target.rl_wapBottomBar = null;
    target.img_wapBack = null;
    target.img_wapGoNext = null;
    target.img_refurbish = null;
    target.flVideoContainer = null;
    target.webView = null;

    // The listeners are removed so the views no longer keep the anonymous listeners, and through
    // them the activity, reachable.
    wapBackView.setOnClickListener(null);
    wapBackView = null;
    goNextView.setOnClickListener(null);
    goNextView = null;
    refurbishView.setOnClickListener(null);
    refurbishView = null;
  }
}
