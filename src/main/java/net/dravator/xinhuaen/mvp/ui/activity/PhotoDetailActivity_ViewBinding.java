/*
 * Looks up each view PhotoDetailActivity uses and stores it in the activity's fields, then clears
 * those fields again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one accepts any root. Every lookup is required, so a layout that lacks an id,
 * or holds a view of another class at it, fails in the constructor instead of leaving a null
 * field. No click listeners are set here, so unbind only has to null the fields, and it can
 * succeed once per binding.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.widget.viewpager.FixedViewPager;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.SlideCloseLayout;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the binding as already cleared.
   */
  private PhotoDetailActivity target;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    // Uses the whole window hierarchy as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
    this.target = target;

    // Each string names the field in the error thrown when the id is missing or the view has the
    // wrong class.
    target.tvIndexNum = Utils.findRequiredViewAsType(source, R.id.tvIndexNum, "field 'tvIndexNum'", TextView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.ivLine, "field 'ivLine'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tvTotalNum, "field 'tvTotalNum'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    // Field names and ids do not always match: backBtn comes from iv_photo_detail_back,
    // tvCommentNum below from tv_comment_icon, and mSlideCloseLayout from scl.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.iv_photo_detail_back, "field 'backBtn'", ImageView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photoViewPager, "field 'photoViewPager'", FixedViewPager.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.ivDown, "field 'ivDown'", ImageView.class);
    target.llContentWrapper = Utils.findRequiredViewAsType(source, R.id.llContentWrapper, "field 'llContentWrapper'", LinearLayout.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.ivCollection, "field 'ivCollection'", ImageView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_icon, "field 'tvCommentNum'", TextView.class);
    target.rl_commetn_skip = Utils.findRequiredViewAsType(source, R.id.rl_commetn_skip, "field 'rl_commetn_skip'", RelativeLayout.class);
    target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
    target.llBottomIconWrapper = Utils.findRequiredViewAsType(source, R.id.llBottomIconWrapper, "field 'llBottomIconWrapper'", LinearLayout.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    // Bound as a plain View with no class check, as are flCommentWrapper and viewContentBg.
    target.v_palceholer = Utils.findRequiredView(source, R.id.v_palceholer, "field 'v_palceholer'");
    target.mSlideCloseLayout = Utils.findRequiredViewAsType(source, R.id.scl, "field 'mSlideCloseLayout'", SlideCloseLayout.class);
    target.flCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'flCommentWrapper'");
    target.commentBottomView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentBottomView'", CommentBottomView.class);
    target.viewContentBg = Utils.findRequiredView(source, R.id.view_content_bg, "field 'viewContentBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity target = this.target;
    // A second unbind on the same object throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views, and the context they hold, be collected even while the
    // activity object is still referenced.
    target.tvIndexNum = null;
    target.ivLine = null;
    target.tvTotalNum = null;
    target.tvMemo = null;
    target.tvTitle = null;
    target.tvComment = null;
    target.ivComment = null;
    target.ivShare = null;
    target.backBtn = null;
    target.photoViewPager = null;
    target.ivDown = null;
    target.llContentWrapper = null;
    target.ivCollection = null;
    target.tvCommentNum = null;
    target.rl_commetn_skip = null;
    target.rlBottomWrapper = null;
    target.llBottomIconWrapper = null;
    target.content_ll = null;
    target.iv_download = null;
    target.v_palceholer = null;
    target.mSlideCloseLayout = null;
    target.flCommentWrapper = null;
    target.commentBottomView = null;
    target.viewContentBg = null;
  }
}
