/*
 * Finds ReporterInfoActivity's title bar, header and signature rows, comment area and placeholder
 * views, and stores them in the activity's fields. Unbind nulls them again and can run only once.
 * Every lookup is required, and the typed ones also check the class, so a mismatched layout throws
 * during construction. No click listeners are set here.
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

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;

public class ReporterInfoActivity_ViewBinding implements Unbinder {
  private ReporterInfoActivity target;

  @UiThread
  public ReporterInfoActivity_ViewBinding(ReporterInfoActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReporterInfoActivity_ViewBinding(ReporterInfoActivity target, View source) {
    this.target = target;

    // img_goBack and tv_title come from the title-bar ids img_base_barLeft and tv_base_barTitle,
    // the same ids PriPolActivity's binding uses.
    target.img_goBack = Utils.findRequiredViewAsType(source, R.id.img_base_barLeft, "field 'img_goBack'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_base_barTitle, "field 'tv_title'", TextView.class);
    target.rl_reportHeadUpdata = Utils.findRequiredViewAsType(source, R.id.rl_reportHeadUpdata, "field 'rl_reportHeadUpdata'", RelativeLayout.class);
    target.rl_reporter_sign = Utils.findRequiredViewAsType(source, R.id.rl_reporter_sign, "field 'rl_reporter_sign'", RelativeLayout.class);
    target.img_reporterHead = Utils.findRequiredViewAsType(source, R.id.img_reporterHead, "field 'img_reporterHead'", ImageView.class);
    target.tv_reporter_sign = Utils.findRequiredViewAsType(source, R.id.tv_reporter_sign, "field 'tv_reporter_sign'", TextView.class);
    // flCommentWrapper, rl_basebar and v_placeholder are plain View fields, found without a class
    // check.
    target.flCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'flCommentWrapper'");
    target.commentBottomView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentBottomView'", CommentBottomView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rl_basebar = Utils.findRequiredView(source, R.id.rl_basebar, "field 'rl_basebar'");
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    target.iv_headicon_arrow = Utils.findRequiredViewAsType(source, R.id.iv_headicon_arrow, "field 'iv_headicon_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReporterInfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_goBack = null;
    target.tv_title = null;
    target.rl_reportHeadUpdata = null;
    target.rl_reporter_sign = null;
    target.img_reporterHead = null;
    target.tv_reporter_sign = null;
    target.flCommentWrapper = null;
    target.commentBottomView = null;
    target.ll = null;
    target.rl_basebar = null;
    target.v_placeholder = null;
    target.iv_headicon_arrow = null;
  }
}
