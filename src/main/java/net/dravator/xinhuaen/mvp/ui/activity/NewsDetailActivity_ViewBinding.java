/*
 * Binds twenty-five views of NewsDetailActivity's layout into the activity's fields. They cover
 * the comment and detail bottom bars, the empty-state layout, three RecyclerViews, the refresh and
 * scroll containers, and two sets of title-bar controls, one of them named for timechain. No
 * listeners are set, so unbind only has to null the fields. Every lookup is required, so the
 * layout must contain all twenty-five ids or construction throws IllegalStateException.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.DetailBottomView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // The decor view is the search root, so this must run after the content view is set; called
    // earlier, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    // CommentBottomView and DetailBottomView are custom classes, so the cast checks that
    // include_comment and include_detail really hold those types and not just any View.
    target.commentBottomView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentBottomView'", CommentBottomView.class);
    target.detailBottomView = Utils.findRequiredViewAsType(source, R.id.include_detail, "field 'detailBottomView'", DetailBottomView.class);
    target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    // Bound as plain View with no cast, so this field accepts whatever class the layout uses for
    // this id.
    target.flCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'flCommentWrapper'");
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    target.ll_share_container = Utils.findRequiredViewAsType(source, R.id.ll_share_container, "field 'll_share_container'", LinearLayout.class);
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    // Three separate RecyclerView ids are bound. rcv_related is stored as recyclerRelated, while
    // the other two keep their id names as field names.
    target.rcv_yindao = Utils.findRequiredViewAsType(source, R.id.rcv_yindao, "field 'rcv_yindao'", RecyclerView.class);
    target.rcv_recommned = Utils.findRequiredViewAsType(source, R.id.rcv_recommned, "field 'rcv_recommned'", RecyclerView.class);
    target.recyclerRelated = Utils.findRequiredViewAsType(source, R.id.rcv_related, "field 'recyclerRelated'", RecyclerView.class);
    // The cast ties the refresh id to SmartRefreshLayout, so changing that widget's class in the
    // layout makes this line throw.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.topHead = Utils.findRequiredViewAsType(source, R.id.topHead, "field 'topHead'", LinearLayout.class);
    target.rl_container_webview = Utils.findRequiredViewAsType(source, R.id.rl_container_webview, "field 'rl_container_webview'", RelativeLayout.class);
    target.iv_title_bar_back = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_back, "field 'iv_title_bar_back'", ImageView.class);
    target.iv_title_player = Utils.findRequiredViewAsType(source, R.id.iv_title_player, "field 'iv_title_player'", ImageView.class);
    target.iv_title_player1 = Utils.findRequiredViewAsType(source, R.id.iv_title_player1, "field 'iv_title_player1'", ImageView.class);
    target.iv_title_more = Utils.findRequiredViewAsType(source, R.id.iv_title_more, "field 'iv_title_more'", ImageView.class);
    target.include_newsdetail_title_part = Utils.findRequiredView(source, R.id.include_newsdetail_title_part, "field 'include_newsdetail_title_part'");
    target.rl_reporter_container = Utils.findRequiredViewAsType(source, R.id.rl_reporter_container, "field 'rl_reporter_container'", RelativeLayout.class);
    // The timechain title has its own back and more buttons, separate from iv_title_bar_back and
    // iv_title_more above, and both sets are bound together.
    target.iv_title_bar_timechain_back = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_timechain_back, "field 'iv_title_bar_timechain_back'", ImageView.class);
    target.iv_title_timechain_more = Utils.findRequiredViewAsType(source, R.id.iv_title_timechain_more, "field 'iv_title_timechain_more'", ImageView.class);
    target.rl_timechain_title = Utils.findRequiredView(source, R.id.rl_timechain_title, "field 'rl_timechain_title'");
    target.v_bg_timechain = Utils.findRequiredView(source, R.id.v_bg_timechain, "field 'v_bg_timechain'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // Throws when unbind has already run; target is cleared before the fields so this check
    // catches any repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer holds its views after unbinding.
    target.rlMainContainer = null;
    target.commentBottomView = null;
    target.detailBottomView = null;
    target.mXhmmEmptyLayout = null;
    target.flCommentWrapper = null;
    target.flVideoContainer = null;
    target.ll_share_container = null;
    target.v_placeholder = null;
    target.rcv_yindao = null;
    target.rcv_recommned = null;
    target.recyclerRelated = null;
    target.mRefreshLayout = null;
    target.nsv = null;
    target.topHead = null;
    target.rl_container_webview = null;
    target.iv_title_bar_back = null;
    target.iv_title_player = null;
    target.iv_title_player1 = null;
    target.iv_title_more = null;
    target.include_newsdetail_title_part = null;
    target.rl_reporter_container = null;
    target.iv_title_bar_timechain_back = null;
    target.iv_title_timechain_more = null;
    target.rl_timechain_title = null;
    target.v_bg_timechain = null;
  }
}
