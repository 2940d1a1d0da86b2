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
 * Binds PosterDetailActivity's views and routes the back, share and download clicks to myClick.
 */
public class PosterDetailActivity_ViewBinding implements Unbinder {
  private PosterDetailActivity target;

  /**
   * Click views are kept only so unbind can detach their listeners. The activity has no fields for
   * them.
   */
  private View backView;

  private View shareView;

  private View downloadView;

  @UiThread
  public PosterDetailActivity_ViewBinding(PosterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterDetailActivity_ViewBinding(final PosterDetailActivity target, View source) {
    this.target = target;

    View view;
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carousel_view, "field 'carousel'", CarouselView.class);
    target.tvImgNum = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'tvImgNum'", TextView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // All three buttons call the same myClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'myClick'");
    backView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been released
    // on the main thread, so a double tap runs myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'myClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'myClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carousel = null;
    target.tvImgNum = null;
    target.tvIndex = null;
    target.tvTitle = null;
    target.tvIntro = null;
    target.mXhmmEmptyLayout = null;
    target.llContainer = null;

    // Listeners are removed, not just the fields nulled, since each listener holds the activity
    // through the captured target.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
