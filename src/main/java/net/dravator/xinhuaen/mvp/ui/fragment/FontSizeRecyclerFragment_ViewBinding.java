/*
 * Finds each view marked with BindView in FontSizeRecyclerFragment inside a given root view and
 * stores it in the matching field, then clears those fields again on unbind.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class FontSizeRecyclerFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FontSizeRecyclerFragment target;

  @UiThread
  public FontSizeRecyclerFragment_ViewBinding(FontSizeRecyclerFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is absent from source, with a message naming the
    // field; the typed variant also casts the view to the given class.
    target.gback = Utils.findRequiredViewAsType(source, R.id.gback, "field 'gback'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title_part = Utils.findRequiredView(source, R.id.rl_title_part, "field 'rl_title_part'");
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    target.ll = Utils.findRequiredView(source, R.id.ll, "field 'll'");
    target.fontSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSeekBar, "field 'fontSeekBar'", SeekBar.class);
    target.tv_example = Utils.findRequiredViewAsType(source, R.id.tv_example, "field 'tv_example'", TextView.class);
    target.v_top_line = Utils.findRequiredView(source, R.id.v_top_line, "field 'v_top_line'");
    target.iv_shuling_1 = Utils.findRequiredViewAsType(source, R.id.iv_shuling_1, "field 'iv_shuling_1'", TextView.class);
    target.iv_shuling_2 = Utils.findRequiredViewAsType(source, R.id.iv_shuling_2, "field 'iv_shuling_2'", TextView.class);
    target.iv_shuling_3 = Utils.findRequiredViewAsType(source, R.id.iv_shuling_3, "field 'iv_shuling_3'", TextView.class);
    target.iv_shuling_4 = Utils.findRequiredViewAsType(source, R.id.iv_shuling_4, "field 'iv_shuling_4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSizeRecyclerFragment target = this.target;
    // A second call throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.gback = null;
    target.tv_title = null;
    target.rl_title_part = null;
    target.v_placeholder = null;
    target.ll = null;
    target.fontSeekBar = null;
    target.tv_example = null;
    target.v_top_line = null;
    target.iv_shuling_1 = null;
    target.iv_shuling_2 = null;
    target.iv_shuling_3 = null;
    target.iv_shuling_4 = null;
  }
}
