/*
 * Connects InterestActivity to its layout. The constructor looks up each required view by id under
 * the given root, casts it into the activity's field, and routes clicks on the two sex icons and
 * the finish button to onViewClicked through ButterKnife's DebouncingOnClickListener. unbind
 * reverses this by nulling the fields and the stored click views, and it may be called only once.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class InterestActivity_ViewBinding implements Unbinder {
  private InterestActivity target;

  /**
   * Held only so unbind can detach the click listeners from these three views.
   */
  private View maleView;

  private View femaleView;

  private View finishView;

  @UiThread
  public InterestActivity_ViewBinding(InterestActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestActivity_ViewBinding(final InterestActivity target, View source) {
    this.target = target;

    // The findRequiredView methods throw IllegalStateException when the id is missing, and the
    // description string becomes part of that message.
    target.parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'parent'", RelativeLayout.class);
    target.ll_hintSexLine = Utils.findRequiredViewAsType(source, R.id.ll_hintSexLine, "field 'll_hintSexLine'", LinearLayout.class);
    target.line_right = Utils.findRequiredView(source, R.id.view_lineRight, "field 'line_right'");
    target.line_left = Utils.findRequiredView(source, R.id.view_lineLeft, "field 'line_left'");
    View view = Utils.findRequiredView(source, R.id.img_male, "field 'img_male' and method 'onViewClicked'");
    target.img_male = Utils.castView(view, R.id.img_male, "field 'img_male'", ImageView.class);
    maleView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, on top
    // of the activity's own ClickThrottle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_female, "field 'img_female' and method 'onViewClicked'");
    target.img_female = Utils.castView(view, R.id.img_female, "field 'img_female'", ImageView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_erroeHint = Utils.findRequiredViewAsType(source, R.id.tv_errorHint, "field 'tv_erroeHint'", TextView.class);
    target.interestList = Utils.findRequiredViewAsType(source, R.id.chooseInterestList, "field 'interestList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish_interest, "field 'tv_finishInterest' and method 'onViewClicked'");
    target.tv_finishInterest = Utils.castView(view, R.id.tv_finish_interest, "field 'tv_finishInterest'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_lineHint = Utils.findRequiredViewAsType(source, R.id.tv_lineHint, "field 'tv_lineHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.ll_hintSexLine = null;
    target.line_right = null;
    target.line_left = null;
    target.img_male = null;
    target.img_female = null;
    target.tv_erroeHint = null;
    target.interestList = null;
    target.tv_finishInterest = null;
    target.tv_lineHint = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous click classes.
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
