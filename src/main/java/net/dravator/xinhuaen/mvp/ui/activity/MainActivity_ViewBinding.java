/*
 * Binds fourteen views of MainActivity's layout into the activity's fields and routes clicks on
 * four of them to MainActivity.myClick: the menu icon, the search icon and a white copy of each.
 * The two-argument constructor does every lookup against a source view. The one-argument form uses
 * the window's decor view, so the content view must already be set or the first required lookup
 * throws. unbind undoes both halves: it clears the fields, then detaches the four click listeners,
 * whose anonymous classes hold the activity. A second unbind call throws because target is already
 * null.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null also marks a binding that has already
   * been released.
   */
  private MainActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach this view to remove its
   * listener after the activity field has been nulled.
   */
  private View viewMenuOpen;

  private View viewMenuOpenWhite;

  private View viewSearch;

  private View viewSearchWhite;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException naming the field when the id is missing from
    // source. The AsType variant also throws when the view is of another class.
    target.mOtherTitleApp = Utils.findRequiredViewAsType(source, R.id.tv_home_title_app, "field 'mOtherTitleApp'", TextView.class);
    View view;
    // The view is looked up once and reused for the cast field, the saved reference and the
    // listener. The description names both the field and myClick, so a missing id reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.ivHomeMenuOpen, "field 'ivHomeMenuOpen' and method 'myClick'");
    target.ivHomeMenuOpen = Utils.castView(view, R.id.ivHomeMenuOpen, "field 'ivHomeMenuOpen'", ImageView.class);
    viewMenuOpen = view;
    // DebouncingOnClickListener drops further clicks on debounced views until a re-enable step
    // posted to the main thread runs, so a quick double tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same myClick, so the clicked view passed in is the only
        // thing that tells the sources apart.
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHomeMenuOpen_white, "field 'ivHomeMenuOpenWhite' and method 'myClick'");
    target.ivHomeMenuOpenWhite = Utils.castView(view, R.id.ivHomeMenuOpen_white, "field 'ivHomeMenuOpenWhite'", ImageView.class);
    viewMenuOpenWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHomeSearch, "field 'ivHomeSearch' and method 'myClick'");
    // The search icons are stored as plain View with no cast, so this line accepts any widget
    // class the layout uses for the id.
    target.ivHomeSearch = view;
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHomeSearch_white, "field 'ivHomeSearchWhite' and method 'myClick'");
    target.ivHomeSearchWhite = view;
    viewSearchWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The remaining lookups only fill fields; none of these views gets a listener here, so unbind
    // has nothing extra to detach for them.
    target.mFootTabWidget = Utils.findRequiredViewAsType(source, R.id.home_bottom_tab, "field 'mFootTabWidget'", SingleTabWidget.class);
    target.tvHomeTitleAppName = Utils.findRequiredView(source, R.id.tvHomeTitleAppName, "field 'tvHomeTitleAppName'");
    target.rlTitleWrapper = Utils.findRequiredViewAsType(source, R.id.rlTitleWrapper, "field 'rlTitleWrapper'", RelativeLayout.class);
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    target.vBgShadow = Utils.findRequiredView(source, R.id.v_bg_shadow, "field 'vBgShadow'");
    target.vTopWhiteBg = Utils.findRequiredView(source, R.id.v_top_white_bg, "field 'vTopWhiteBg'");
    target.flTopBg = Utils.findRequiredViewAsType(source, R.id.fl_top_bg, "field 'flTopBg'", FrameLayout.class);
    target.ivHomeTitleAppNameWhite = Utils.findRequiredViewAsType(source, R.id.ivHomeTitleAppName_white, "field 'ivHomeTitleAppNameWhite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear the activity's fields.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherTitleApp = null;
    target.ivHomeMenuOpen = null;
    target.ivHomeMenuOpenWhite = null;
    target.ivHomeSearch = null;
    target.ivHomeSearchWhite = null;
    target.mFootTabWidget = null;
    target.tvHomeTitleAppName = null;
    target.rlTitleWrapper = null;
    target.ivTopBg = null;
    target.flTop = null;
    target.vBgShadow = null;
    target.vTopWhiteBg = null;
    target.flTopBg = null;
    target.ivHomeTitleAppNameWhite = null;

    // Removing each listener breaks the reference from the view to the activity that the anonymous
    // listener holds; the saved view is then dropped as well.
    viewMenuOpen.setOnClickListener(null);
    viewMenuOpen = null;
    viewMenuOpenWhite.setOnClickListener(null);
    viewMenuOpenWhite = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSearchWhite.setOnClickListener(null);
    viewSearchWhite = null;
  }
}
