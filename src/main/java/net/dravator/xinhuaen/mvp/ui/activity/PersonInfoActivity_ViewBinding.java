package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;

/**
 * Binds PersonInfoActivity's profile rows, their value labels, the base title bar and the comment
 * bar. Every lookup is required, so a missing id or a wrong widget type fails construction with
 * IllegalStateException.
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    // The field names differ from the ids. This screen reads the base bar ids img_base_barLeft and
    // tv_base_barTitle rather than gback and the tv_title id used by other screens.
    target.img_goBack = Utils.findRequiredViewAsType(source, R.id.img_base_barLeft, "field 'img_goBack'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_base_barTitle, "field 'tv_title'", TextView.class);
    target.rl_userHeadUpdata = Utils.findRequiredViewAsType(source, R.id.rl_userHeadUpdata, "field 'rl_userHeadUpdata'", RelativeLayout.class);
    target.rl_userNickNameUpdata = Utils.findRequiredViewAsType(source, R.id.rl_userNickNameUpdata, "field 'rl_userNickNameUpdata'", RelativeLayout.class);
    target.tv_loginOut = Utils.findRequiredViewAsType(source, R.id.tv_loginOut, "field 'tv_loginOut'", TextView.class);
    target.img_userHead = Utils.findRequiredViewAsType(source, R.id.img_userHead, "field 'img_userHead'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.rl_gender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    target.rl_birth = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'rl_birth'", RelativeLayout.class);
    target.rl_region = Utils.findRequiredViewAsType(source, R.id.rl_region, "field 'rl_region'", RelativeLayout.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_birth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tv_birth'", TextView.class);
    target.tv_region = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tv_region'", TextView.class);
    // Bound as a plain View with no type check.
    target.flCommentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'flCommentWrapper'");
    // The include_comment id is cast to CommentBottomView. Any other view type under that id
    // throws on construction.
    target.commentBottomView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentBottomView'", CommentBottomView.class);
    target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
    target.rl_basebar = Utils.findRequiredView(source, R.id.rl_basebar, "field 'rl_basebar'");
    target.iv_headicon_arrow = Utils.findRequiredViewAsType(source, R.id.iv_headicon_arrow, "field 'iv_headicon_arrow'", ImageView.class);
    target.rl_root_parent = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rl_root_parent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Throws on a second unbind. target is nulled next so the guard keeps working.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field assignments are undone because no listeners were attached, so the order of these
    // lines carries no meaning.
    target.img_goBack = null;
    target.tv_title = null;
    target.rl_userHeadUpdata = null;
    target.rl_userNickNameUpdata = null;
    target.tv_loginOut = null;
    target.img_userHead = null;
    target.tv_nickName = null;
    target.rl_gender = null;
    target.rl_birth = null;
    target.rl_region = null;
    target.tv_gender = null;
    target.tv_birth = null;
    target.tv_region = null;
    target.flCommentWrapper = null;
    target.commentBottomView = null;
    target.rl_email = null;
    target.tv_email = null;
    target.v_placeholder = null;
    target.rl_basebar = null;
    target.iv_headicon_arrow = null;
    target.rl_root_parent = null;
  }
}
