/*
 * Binding happens in one constructor pass over the layout. unbind reverses it by nulling the three
 * activity fields and then removing the two click listeners it kept references to. The activity's
 * onClick receives the clicked view, so it has to tell the image and the countdown text apart by
 * that view. A missing id or a view of the wrong class throws during construction.
 */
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
 * Binds the start page image and the countdown text, both routed to onClick, plus rlStartDefault
 * as a plain View.
 */
public class StartPageActivity_ViewBinding implements Unbinder {
  private StartPageActivity target;

  /**
   * Held only so unbind can detach the listener set on img_startPage; it refers to the same view
   * as adImageView.
   */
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
    // findRequiredView runs untyped first, so the view can take the listener, and castView then
    // checks the type for the field.
    view = Utils.findRequiredView(source, R.id.img_startPage, "field 'adImageView' and method 'onClick'");
    target.adImageView = Utils.castView(view, R.id.img_startPage, "field 'adImageView'", ImageView.class);
    imgStartPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // defaultView sits between the two clickable lookups and gets no listener.
    target.defaultView = Utils.findRequiredView(source, R.id.rlStartDefault, "field 'defaultView'");
    view = Utils.findRequiredView(source, R.id.tv_timeDown, "field 'skipTextView' and method 'onClick'");
    target.skipTextView = Utils.castView(view, R.id.tv_timeDown, "field 'skipTextView'", TextView.class);
    tvTimeDownView = view;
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
    StartPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImageView = null;
    target.defaultView = null;
    target.skipTextView = null;

    // Both listeners capture the activity directly, so they are detached here. Otherwise a later
    // click would still reach onClick.
    imgStartPageView.setOnClickListener(null);
    imgStartPageView = null;
    tvTimeDownView.setOnClickListener(null);
    tvTimeDownView = null;
  }
}
