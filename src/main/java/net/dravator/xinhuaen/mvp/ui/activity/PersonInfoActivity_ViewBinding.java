/*
 * Binds twenty-one views of PersonInfoActivity's profile layout into its fields. They include
 * layouts for avatar, nickname, gender, birth, region and email with the views that show their
 * values, the logout text, the bar and root views, and a CommentBottomView with its wrapper. No
 * listeners are attached here, so unbind only nulls fields. Every id is required, so a layout
 * missing any of them makes construction throw IllegalStateException.
 */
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

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Searching the decor view means the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    // This screen's bar uses the img_base_barLeft and tv_base_barTitle ids, not the gback and
    // tv_title ids that the comment and notification bindings look up.
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.img_base_barLeft, "field 'backIcon'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_base_barTitle, "field 'titleText'", TextView.class);
    // Each of these layouts is cast to RelativeLayout, and its value view is bound separately as a
    // TextView or ImageView; changing any of their classes in the layout makes the cast throw.
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.rl_userHeadUpdata, "field 'avatarLayout'", RelativeLayout.class);
    target.nicknameLayout = Utils.findRequiredViewAsType(source, R.id.rl_userNickNameUpdata, "field 'nicknameLayout'", RelativeLayout.class);
    target.logoutText = Utils.findRequiredViewAsType(source, R.id.tv_loginOut, "field 'logoutText'", TextView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.img_userHead, "field 'avatarImage'", ImageView.class);
    target.nicknameText = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'nicknameText'", TextView.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'genderLayout'", RelativeLayout.class);
    target.birthLayout = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'birthLayout'", RelativeLayout.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.rl_region, "field 'regionLayout'", RelativeLayout.class);
    target.genderText = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'genderText'", TextView.class);
    target.birthText = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'birthText'", TextView.class);
    target.regionText = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'regionText'", TextView.class);
    // The wrapper is plain View, while include_comment must be a CommentBottomView.
    // NewsDetailActivity's binding uses the same two ids for flCommentWrapper and
    // commentBottomView.
    target.commentWrapper = Utils.findRequiredView(source, R.id.flCommentWrapper, "field 'commentWrapper'");
    target.commentView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'commentView'", CommentBottomView.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'emailLayout'", RelativeLayout.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailText'", TextView.class);
    target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
    target.baseBarLayout = Utils.findRequiredView(source, R.id.rl_basebar, "field 'baseBarLayout'");
    target.avatarArrow = Utils.findRequiredViewAsType(source, R.id.iv_headicon_arrow, "field 'avatarArrow'", ImageView.class);
    // rl_root_parent must be a RelativeLayout, or this last lookup throws after all the earlier
    // fields were already assigned.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A repeated unbind fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIcon = null;
    target.titleText = null;
    target.avatarLayout = null;
    target.nicknameLayout = null;
    target.logoutText = null;
    target.avatarImage = null;
    target.nicknameText = null;
    target.genderLayout = null;
    target.birthLayout = null;
    target.regionLayout = null;
    target.genderText = null;
    target.birthText = null;
    target.regionText = null;
    target.commentWrapper = null;
    target.commentView = null;
    target.emailLayout = null;
    target.emailText = null;
    target.placeholderView = null;
    target.baseBarLayout = null;
    target.avatarArrow = null;
    target.rootLayout = null;
  }
}
