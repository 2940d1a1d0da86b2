/*
 * Binds sixteen views of VideoDetailActivity's layout into its fields: a bottom detail view, a
 * RecyclerView, several FrameLayout and RelativeLayout containers, an empty-state layout, a
 * refresh layout, a web view, a NestedScrollView, several images and two untyped views. No click
 * listeners are attached here, so unbind only nulls these sixteen fields, in the order they were
 * bound. Any missing id or mismatched class throws while constructing, and a second unbind throws.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.DetailBottomView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.mDetailBottomView = Utils.findRequiredViewAsType(source, R.id.view_detail_bottom, "field 'mDetailBottomView'", DetailBottomView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.player_layout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'player_layout'", FrameLayout.class);
    target.place_layout = Utils.findRequiredViewAsType(source, R.id.place_layout, "field 'place_layout'", FrameLayout.class);
    target.placeImage_iv = Utils.findRequiredViewAsType(source, R.id.placeImage_iv, "field 'placeImage_iv'", ImageView.class);
    target.mXhmmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mXhmmEmptyLayout, "field 'mXhmmEmptyLayout'", XhmmEmptyLayout.class);
    // startVideoBtn and flCommentWrapper are looked up without a type, so any view class in the
    // layout is accepted and the activity fields hold them as plain Views.
    target.startVideoBtn = Utils.findRequiredView(source, R.id.iv_list_item_btn, "field 'startVideoBtn'");
    // The refresh layout here is found under the id refresh, not refreshLayout as on the special
    // detail screen, so the layout must use that id.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.flCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'flCommentWrapper'");
    target.iv_list_item_back = Utils.findRequiredViewAsType(source, R.id.iv_list_item_back, "field 'iv_list_item_back'", ImageView.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    // The webView id comes from a different package's R class than every other lookup here, so the
    // layout must carry that exact id, and the view there must be a TransWebView.
    target.webView = Utils.findRequiredViewAsType(source, com.umeng.share.R.id.webView, "field 'webView'", TransWebView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.iv_live_status = Utils.findRequiredViewAsType(source, R.id.iv_live_status, "field 'iv_live_status'", ImageView.class);
    target.rl_reporter_container = Utils.findRequiredViewAsType(source, R.id.rl_reporter_container, "field 'rl_reporter_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the binding single-use: any later unbind hits the
    // null check above.
    this.target = null;

    target.mDetailBottomView = null;
    target.mRecyclerView = null;
    target.player_layout = null;
    target.place_layout = null;
    target.placeImage_iv = null;
    target.mXhmmEmptyLayout = null;
    target.startVideoBtn = null;
    target.mRefreshLayout = null;
    target.flCommentWrapper = null;
    target.iv_list_item_back = null;
    target.flVideoContainer = null;
    target.rlMainContainer = null;
    target.webView = null;
    target.nsv = null;
    target.iv_live_status = null;
    target.rl_reporter_container = null;
  }
}
