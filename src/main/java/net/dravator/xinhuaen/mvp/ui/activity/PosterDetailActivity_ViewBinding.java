/*
 * Finds PosterDetailActivity's carousel, counters, texts, empty layout and container, stores them
 * in the activity's fields, and wires the back, share and download icons to the activity's
 * onClick. The activity has no fields for the icon views. This class keeps them in private fields
 * only so unbind can detach their listeners. Unbind must follow binding and can run once. After
 * it, neither the fields nor the icons refer to the activity.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.carousel.CarouselView;
import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

/**
 * Binds PosterDetailActivity's views and routes the back, share and download clicks to onClick.
 */
public class PosterDetailActivity_ViewBinding implements Unbinder {
  private PosterDetailActivity target;

  /**
   * Kept so unbind can remove the listener, since the activity has no field for this view.
   */
  private View backView;

  private View shareView;

  private View downloadView;

  @UiThread
  public PosterDetailActivity_ViewBinding(PosterDetailActivity target) {
    // Searches the whole decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterDetailActivity_ViewBinding(final PosterDetailActivity target, View source) {
    this.target = target;

    View view;
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carousel_view, "field 'carouselView'", CarouselView.class);
    target.imgNumView = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'imgNumView'", TextView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'indexView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.introView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'introView'", TextView.class);
    // emptyLayout must be an XhmmEmptyLayout. Any other class at that id throws here.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'emptyLayout'", XhmmEmptyLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'containerLayout'", LinearLayout.class);
    // All three buttons call the activity's onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been released
    // on the main thread, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, which is why the constructor parameter is declared final.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterDetailActivity target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carouselView = null;
    target.imgNumView = null;
    target.indexView = null;
    target.titleView = null;
    target.introView = null;
    target.emptyLayout = null;
    target.containerLayout = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
