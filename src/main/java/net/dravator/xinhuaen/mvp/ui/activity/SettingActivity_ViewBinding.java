/*
 * Connects the settings screen layout to SettingActivity. Most views are only looked up and stored
 * in the activity's fields, while five views also get a debounced click listener that forwards to
 * target.myClick. Two of those five, iv_tips and rl_delete_account, are both stored and clickable;
 * rl_history, rl_my_comments and rl_app_share are clickable only and are held just in this
 * binding's own fields. The constructor must run on the UI thread after the content view is set,
 * and unbind nulls every field and detaches all five listeners.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.color.ColorRelativeLayout;
import net.dravator.xinhuaen.mvp.ui.view.DrawableTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these five View fields holds a clicked view only so that unbind can remove its
   * listener. They are separate from the activity's fields, which unbind nulls on their own.
   */
  private View ivTipsView;

  private View rlDeleteAccountView;

  private View rlHistoryView;

  private View rlMyCommentsView;

  private View rlAppShareView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // One scratch View is reused for each clickable lookup: it is found once, cast for the field
    // where there is one, remembered for unbind, then given its listener.
    View view;
    target.img_goback = Utils.findRequiredViewAsType(source, R.id.img_base_barLeft, "field 'img_goback'", ImageView.class);
    target.rl_clearCache = Utils.findRequiredViewAsType(source, R.id.rl_clearCache, "field 'rl_clearCache'", RelativeLayout.class);
    target.rl_privacyPolicy = Utils.findRequiredViewAsType(source, R.id.rl_privacyPolicy, "field 'rl_privacyPolicy'", RelativeLayout.class);
    target.rl_termsOfService = Utils.findRequiredViewAsType(source, R.id.rl_termsOfService, "field 'rl_termsOfService'", RelativeLayout.class);
    target.rl_rateUs = Utils.findRequiredViewAsType(source, R.id.rl_rateUs, "field 'rl_rateUs'", RelativeLayout.class);
    target.rl_version = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
    target.tv_clearCacheInfo = Utils.findRequiredViewAsType(source, R.id.tv_cacheSizeInfo, "field 'tv_clearCacheInfo'", TextView.class);
    target.tv_versionUpInfo = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_versionUpInfo'", TextView.class);
    target.img_hintUpdata = Utils.findRequiredViewAsType(source, R.id.img_hintUpdata, "field 'img_hintUpdata'", ImageView.class);
    target.rlFontSize = Utils.findRequiredViewAsType(source, R.id.rl_font_size, "field 'rlFontSize'", RelativeLayout.class);
    target.ivNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
    target.ivNotificationRight = Utils.findRequiredViewAsType(source, R.id.iv_notification_right, "field 'ivNotificationRight'", ImageView.class);
    target.rl_saved = Utils.findRequiredViewAsType(source, R.id.rl_me_saved, "field 'rl_saved'", RelativeLayout.class);
    target.rl_feedBack = Utils.findRequiredViewAsType(source, R.id.rl_me_feedBack, "field 'rl_feedBack'", RelativeLayout.class);
    target.ll_login_facebook = Utils.findRequiredViewAsType(source, R.id.ll_login_facebook, "field 'll_login_facebook'", LinearLayout.class);
    target.ll_login_twitter = Utils.findRequiredViewAsType(source, R.id.ll_login_twitter, "field 'll_login_twitter'", LinearLayout.class);
    target.ll_login_weChat = Utils.findRequiredViewAsType(source, R.id.ll_login_weChat, "field 'll_login_weChat'", LinearLayout.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.img_userHead = Utils.findRequiredViewAsType(source, R.id.img_userHead, "field 'img_userHead'", ImageView.class);
    target.ll_login_area = Utils.findRequiredViewAsType(source, R.id.ll_login_area, "field 'll_login_area'", LinearLayout.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", ImageView.class);
    target.rl_me_myscore = Utils.findRequiredViewAsType(source, R.id.rl_me_myscore, "field 'rl_me_myscore'", RelativeLayout.class);
    // The cast requires the view at tv_level to be a DrawableTextView or a subclass; any other
    // class throws at bind time.
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", DrawableTextView.class);
    target.rl_ask_me = Utils.findRequiredViewAsType(source, R.id.rl_ask_me, "field 'rl_ask_me'", RelativeLayout.class);
    target.rl_reporter_profile = Utils.findRequiredViewAsType(source, R.id.rl_reporter_profile, "field 'rl_reporter_profile'", RelativeLayout.class);
    target.rl_me_dayandnight = Utils.findRequiredViewAsType(source, R.id.rl_me_dayandnight, "field 'rl_me_dayandnight'", RelativeLayout.class);
    target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    // The view is found untyped first so it can carry the listener. castView then checks its type
    // for the field, and the description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.iv_tips, "field 'ivTips' and method 'myClick'");
    target.ivTips = Utils.castView(view, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    ivTipsView = view;
    // ButterKnife's debouncing listener ignores a repeat click until the main thread has run its
    // next posted task, so a quick double tap calls myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // rl_delete_account must be a ColorRelativeLayout in the layout, or the cast throws.
    view = Utils.findRequiredView(source, R.id.rl_delete_account, "field 'rlDeleteAccount' and method 'myClick'");
    target.rlDeleteAccount = Utils.castView(view, R.id.rl_delete_account, "field 'rlDeleteAccount'", ColorRelativeLayout.class);
    rlDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // viewNewReply is a plain View with no listener, so it needs no kept reference for unbind.
    target.viewNewReply = Utils.findRequiredView(source, R.id.view_new_reply, "field 'viewNewReply'");
    // This is a method-only binding with no activity field, so the found view is kept only in
    // rlHistoryView. Without that reference, unbind could not reach the view to remove its
    // listener. The next two lookups work the same way.
    view = Utils.findRequiredView(source, R.id.rl_history, "method 'myClick'");
    rlHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_comments, "method 'myClick'");
    rlMyCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_app_share, "method 'myClick'");
    rlAppShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_goback = null;
    target.rl_clearCache = null;
    target.rl_privacyPolicy = null;
    target.rl_termsOfService = null;
    target.rl_rateUs = null;
    target.rl_version = null;
    target.tv_clearCacheInfo = null;
    target.tv_versionUpInfo = null;
    target.img_hintUpdata = null;
    target.rlFontSize = null;
    target.ivNotification = null;
    target.ivNotificationRight = null;
    target.rl_saved = null;
    target.rl_feedBack = null;
    target.ll_login_facebook = null;
    target.ll_login_twitter = null;
    target.ll_login_weChat = null;
    target.tv_login = null;
    target.img_userHead = null;
    target.ll_login_area = null;
    target.fl = null;
    target.rl_me_myscore = null;
    target.tv_level = null;
    target.rl_ask_me = null;
    target.rl_reporter_profile = null;
    target.rl_me_dayandnight = null;
    target.rl_about_us = null;
    target.ivTips = null;
    target.rlDeleteAccount = null;
    target.viewNewReply = null;

    // Removing the listeners is what stops later clicks from reaching myClick through the captured
    // activity. ivTipsView and rlDeleteAccountView point to the same views as ivTips and
    // rlDeleteAccount, which is why each is cleared in both places.
    ivTipsView.setOnClickListener(null);
    ivTipsView = null;
    rlDeleteAccountView.setOnClickListener(null);
    rlDeleteAccountView = null;
    rlHistoryView.setOnClickListener(null);
    rlHistoryView = null;
    rlMyCommentsView.setOnClickListener(null);
    rlMyCommentsView = null;
    rlAppShareView.setOnClickListener(null);
    rlAppShareView = null;
  }
}
