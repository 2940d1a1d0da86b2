/*
 * Looks up four views of HomeFragment in an inflated layout and stores them in the fragment's
 * fields, then clears those fields again in unbind. The constructor binds everything at once, and
 * unbind may run only once afterwards, because a second call throws.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.NoAnimationViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is absent from source or the
    // view has another type, so a layout mismatch fails here rather than as a later null.
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoAnimationViewPager.class);
    target.ivColumnManager = Utils.findRequiredViewAsType(source, R.id.iv_column_manager, "field 'ivColumnManager'", ImageView.class);
    target.rlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.rlEmptyRoot, "field 'rlEmptyRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.ivColumnManager = null;
    target.rlEmptyRoot = null;
  }
}
