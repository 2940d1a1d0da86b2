/*
 * Wires a HistoryFragment to its layout. The constructor looks up each required view by id into
 * the fragment's fields and attaches debounced click listeners to the back and clear views, both
 * forwarding to the fragment's onClick. unbind reverses this once, nulling those fields and
 * detaching the listeners; a second call throws.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

/**
 * Binds the fragment's views and routes img_back and tv_clear clicks to onClick through debounced
 * listeners.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment fragment;

  /**
   * Kept here so unbind can still detach the listener after the fragment's own field is cleared.
   */
  private View imgBackView;

  private View tvClearView;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment fragment, View source) {
    this.fragment = fragment;

    fragment.titleView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleView'", TextView.class);
    fragment.topLine = Utils.findRequiredView(source, R.id.v_save_top_line, "field 'topLine'");
    fragment.topLayout = Utils.findRequiredView(source, R.id.save_topLayout, "field 'topLayout'");
    View view;
    // findRequiredView throws if source lacks this id; the message names both the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'backButton' and method 'onClick'");
    fragment.backButton = Utils.castView(view, R.id.img_back, "field 'backButton'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.emptyRoot = Utils.findRequiredViewAsType(source, R.id.rlEmptyRoot, "field 'emptyRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'clearButton' and method 'onClick'");
    fragment.clearButton = Utils.castView(view, R.id.tv_clear, "field 'clearButton'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so a repeated unbind hits the exception above.
    this.fragment = null;

    fragment.titleView = null;
    fragment.topLine = null;
    fragment.topLayout = null;
    fragment.backButton = null;
    fragment.emptyRoot = null;
    fragment.clearButton = null;

    // Removing the listeners stops views that outlive the binding from calling back into the
    // fragment.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
  }
}
