/*
 * Wires the search screen's views into fields of SearchActivity: two images, the search box, a
 * clear-history text, the before and after containers, the history and smart-hint lists, the video
 * board and two plain views. Each lookup goes through ButterKnife's required-view helpers, so a
 * missing id or a view of another class fails at construction rather than later. unbind nulls the
 * same fields, so the activity drops its view references. No click listeners are attached here, so
 * nothing besides the fields needs detaching.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.SearchVideoBoard;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The one-argument constructor searches the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.img_goBack = Utils.findRequiredViewAsType(source, R.id.img_search_goback, "field 'img_goBack'", ImageView.class);
    target.et_searchBox = Utils.findRequiredViewAsType(source, R.id.et_search_box, "field 'et_searchBox'", EditText.class);
    target.img_searchRight = Utils.findRequiredViewAsType(source, R.id.img_search_state, "field 'img_searchRight'", ImageView.class);
    target.tv_clearHistory = Utils.findRequiredViewAsType(source, R.id.tv_clearHistory, "field 'tv_clearHistory'", TextView.class);
    target.rl_searchBefore = Utils.findRequiredViewAsType(source, R.id.rl_search_before, "field 'rl_searchBefore'", RelativeLayout.class);
    target.rl_searchAfter = Utils.findRequiredViewAsType(source, R.id.rl_search_after, "field 'rl_searchAfter'", RelativeLayout.class);
    // The view under ll_search_history is cast to RelativeLayout, so the layout must declare that
    // class or a subclass there, whatever the field's prefix suggests.
    target.ll_histViewContent = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_histViewContent'", RelativeLayout.class);
    target.tv_histoty_hint = Utils.findRequiredViewAsType(source, R.id.tv_search_history, "field 'tv_histoty_hint'", TextView.class);
    target.lv_search_history = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'lv_search_history'", ListView.class);
    target.lv_search_smartHint = Utils.findRequiredViewAsType(source, R.id.lv_search_smartHint, "field 'lv_search_smartHint'", ListView.class);
    target.videoBoard = Utils.findRequiredViewAsType(source, R.id.search_video_board, "field 'videoBoard'", SearchVideoBoard.class);
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the null check above, instead of
    // nulling the fields again.
    this.target = null;

    target.img_goBack = null;
    target.et_searchBox = null;
    target.img_searchRight = null;
    target.tv_clearHistory = null;
    target.rl_searchBefore = null;
    target.rl_searchAfter = null;
    target.ll_histViewContent = null;
    target.tv_histoty_hint = null;
    target.lv_search_history = null;
    target.lv_search_smartHint = null;
    target.videoBoard = null;
    target.v_placeholder = null;
    target.v_line = null;
  }
}
