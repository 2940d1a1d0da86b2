package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

/**
 * Binds the start page image and the countdown text, both routed to myClick, plus rlStartDefault
 * as a plain View.
 */
public class StartPageActivity_ViewBinding implements Unbinder {
  private StartPageActivity target;

  private View imgStartPageView;

  private View tvTimeDownView;

  @UiThread
  public StartPageActivity_ViewBinding(StartPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartPageActivity_ViewBinding(final StartPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_startPage, "field 'imgStartPage' and method 'myClick'");
    target.imgStartPage = Utils.castView(view, R.id.img_startPage, "field 'imgStartPage'", ImageView.class);
    imgStartPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // Bound without a cast, so any View class in the layout is accepted under this id.
    target.rlStartDefault = Utils.findRequiredView(source, R.id.rlStartDefault, "field 'rlStartDefault'");
    view = Utils.findRequiredView(source, R.id.tv_timeDown, "field 'tvTimeDown' and method 'myClick'");
    target.tvTimeDown = Utils.castView(view, R.id.tv_timeDown, "field 'tvTimeDown'", TextView.class);
    tvTimeDownView = view;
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
    StartPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgStartPage = null;
    target.rlStartDefault = null;
    target.tvTimeDown = null;

    // Both listeners capture the activity directly, so they are detached here. Otherwise a later
    // click would still reach myClick.
    imgStartPageView.setOnClickListener(null);
    imgStartPageView = null;
    tvTimeDownView.setOnClickListener(null);
    tvTimeDownView = null;
  }
}
