package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;

/**
 * Binds ReporterHomeActivity's header, tabs and comment bar. Back, ask, comment-wrapper and share
 * clicks all go to myClick.
 */
public class ReporterHomeActivity_ViewBinding implements Unbinder {
  private ReporterHomeActivity target;

  /**
   * Kept only so unbind can remove the listeners. ivBack, ivAsk and mFlCommentWrapper on the
   * activity point at the same views but are nulled separately.
   */
  private View backView;

  private View askView;

  private View commentWrapperView;

  private View shareView;

  @UiThread
  public ReporterHomeActivity_ViewBinding(ReporterHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReporterHomeActivity_ViewBinding(final ReporterHomeActivity target, View source) {
    this.target = target;

    View view;
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RCImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the listener. castView then checks the class, so
    // iv_back must be an ImageView; iv_ask and flCommentWrapper follow the same pattern.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Debouncing drops repeat taps until the previous click has been released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ask, "field 'ivAsk' and method 'myClick'");
    target.ivAsk = Utils.castView(view, R.id.iv_ask, "field 'ivAsk'", ImageView.class);
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.clTopBg = Utils.findRequiredViewAsType(source, R.id.cl_top_bg, "field 'clTopBg'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    // mFlCommentWrapper must be a FrameLayout and also takes clicks. mCommentView below is bound
    // without a listener.
    view = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'mFlCommentWrapper' and method 'myClick'");
    target.mFlCommentWrapper = Utils.castView(view, R.id.flCommentWrapper, "field 'mFlCommentWrapper'", FrameLayout.class);
    commentWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'mCommentView'", CommentBottomView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    // Share has a click handler but no field, so only shareView references it.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'myClick'");
    shareView = view;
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
    ReporterHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.clContainer = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDes = null;
    target.toolbar = null;
    target.ivBack = null;
    target.ivAsk = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.clTopBg = null;
    target.appBar = null;
    target.mFlCommentWrapper = null;
    target.mCommentView = null;
    target.rlRoot = null;

    // Each listener captures the activity, so it is detached before the view reference is dropped.
    backView.setOnClickListener(null);
    backView = null;
    askView.setOnClickListener(null);
    askView = null;
    commentWrapperView.setOnClickListener(null);
    commentWrapperView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
