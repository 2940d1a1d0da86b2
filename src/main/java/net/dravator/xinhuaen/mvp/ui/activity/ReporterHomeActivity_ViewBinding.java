/*
 * Binds ReporterHomeActivity's fields to views found under a root and routes four clicks to the
 * activity's onClick. For back, ask and the comment wrapper, one lookup both fills an activity
 * field and gets a listener. Share only gets a listener. Each listener forwards the clicked view,
 * so onClick must tell the four apart by id. Unbind nulls the activity's fields first, then
 * removes the listeners through the private view fields, and it works only once.
 */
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
 * clicks all go to onClick.
 */
public class ReporterHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind. Null means the binding is gone.
   */
  private ReporterHomeActivity target;

  /**
   * Kept only so unbind can remove the listeners. backButton, askButton and commentWrapper on the
   * activity point at the same views but are nulled separately.
   */
  private View backView;

  private View askView;

  private View commentWrapperView;

  private View shareView;

  @UiThread
  public ReporterHomeActivity_ViewBinding(ReporterHomeActivity target) {
    // With no explicit root, lookups run over the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReporterHomeActivity_ViewBinding(final ReporterHomeActivity target, View source) {
    this.target = target;

    View view;
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'containerLayout'", ConstraintLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", RCImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.introView = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'introView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backButton' and method 'onClick'");
    // castView checks the class of the view already found, so one lookup serves both the field and
    // the listener. A view of another class at iv_back throws here.
    target.backButton = Utils.castView(view, R.id.iv_back, "field 'backButton'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener keeps its enabled flag in a static field shared by all instances.
    // After a click on any of these four views, a click on another one is also ignored until the
    // flag is reset on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ask, "field 'askButton' and method 'onClick'");
    target.askButton = Utils.castView(view, R.id.iv_ask, "field 'askButton'", ImageView.class);
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only stored here. Nothing in this class links tabLayout to viewPager.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.topBgLayout = Utils.findRequiredViewAsType(source, R.id.cl_top_bg, "field 'topBgLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    // commentWrapper must be a FrameLayout and also takes clicks. commentBottomView below is bound
    // without a listener.
    view = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'commentWrapper' and method 'onClick'");
    target.commentWrapper = Utils.castView(view, R.id.flCommentWrapper, "field 'commentWrapper'", FrameLayout.class);
    commentWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commentBottomView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentBottomView'", CommentBottomView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootLayout'", RelativeLayout.class);
    // Share has no activity field, so shareView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    shareView = view;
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
    ReporterHomeActivity target = this.target;
    // Throws on a second call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
    target.avatarView = null;
    target.nameView = null;
    target.introView = null;
    target.toolbar = null;
    target.backButton = null;
    target.askButton = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.topBgLayout = null;
    target.appBarLayout = null;
    target.commentWrapper = null;
    target.commentBottomView = null;
    target.rootLayout = null;

    // Removing each listener releases the anonymous class that captured target. Without this, the
    // views would keep the activity reachable after unbind.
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
