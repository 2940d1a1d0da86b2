/*
 * Binds VerticalVideoActivity's back image and its ViewPager2 from the layout, and wires the back
 * image to the activity's myClick through a debounced listener. unbind nulls both fields and then
 * detaches that listener through the kept ivBackView reference; a second unbind throws.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class VerticalVideoActivity_ViewBinding implements Unbinder {
  private VerticalVideoActivity target;

  /**
   * The same view as ivBack, held here so unbind can still remove the listener after the activity
   * field is nulled.
   */
  private View ivBackView;

  @UiThread
  public VerticalVideoActivity_ViewBinding(VerticalVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerticalVideoActivity_ViewBinding(final VerticalVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The view_pager view must be a ViewPager2; any other class throws at bind time.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager2'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.viewPager2 = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
