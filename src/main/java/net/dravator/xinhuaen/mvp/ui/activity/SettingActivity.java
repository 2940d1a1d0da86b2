/*
 * Drives the settings and personal screen. Every row and icon is bound to one click handler, which
 * routes taps to other screens or to login flows, and the screen shows the logged-in user's
 * avatar, nickname, level, head frame, audit hint and reporter rows. Data arrives through the
 * UserPresenter callbacks (showUserInfo, showUpdateInfo, showLoginState, onThirdLoginResult,
 * onAccountDeleted). The stored user in AppPrefs is the shared state that refreshUserInfo redraws
 * from on every resume and after every load. Third-party login results come back through a helper
 * callback or through onActivityResult request codes 66 (Twitter screen) and 2 (email web page),
 * and are handed to the presenter. The activity registers with RxBus in initViews and unregisters
 * in onDestroy, so theme-refresh events reach it only in between.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.analytics.AnalyticsEvents;
import app.contract.UserContract;
import app.route.PreferenceKeys;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.response.CheckUpdateResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.AppUpdateChecker;
import net.dravator.xinhuaen.app.utils.DeviceInfoHelper;
import net.dravator.xinhuaen.app.utils.ThemeHelper;
import net.dravator.xinhuaen.app.utils.ThirdPartyLoginHelper;
import net.dravator.xinhuaen.di.component.SettingComponent;
import net.dravator.xinhuaen.di.module.FavoriteModule;
import net.dravator.xinhuaen.mvp.event.RefreshSettingUi;
import net.dravator.xinhuaen.mvp.model.entity.user.ThirdLoginUserData;
import net.dravator.xinhuaen.mvp.presenter.UserPresenter;
import net.dravator.xinhuaen.mvp.ui.color.ColorRelativeLayout;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.view.dialog.DeleteAccountDialogFragment;

/**
 * 设置界面
 */
@Route(path = "/app/settingActivity")
public class SettingActivity extends XhsBaseActivity<UserPresenter> implements
        View.OnClickListener, UserContract.UserView {

    /**
     * Local login types used for click routing, analytics labels and install checks.
     * onThirdLoginResult converts them to other numbers before loading the user, for example
     * Facebook 0 becomes 5.
     */
    public static final int LOGIN_TYPE_FACEBOOK = 0;
    public static final int LOGIN_TYPE_TWITTER = 1;
    public static final int LOGIN_TYPE_WECHAT = 2;
    public static final int LOGIN_TYPE_EMAIL = 3;

    /**
     * 清除缓存的消息ID
     */
    private static final int CLEAR_CACHE_SUCCESS = 0x111;

    /**
     * Views are bound in onPreInit. initListeners calls methods on every one of them directly, so
     * each id must exist in the layout.
     */
    private RelativeLayout historyLayout, clearCacheLayout, rateUsLayout, termsLayout,
            versionLayout, privacyPolicyLayout, fontSizeLayout;
    private ColorRelativeLayout deleteAccountLayout;
    private LinearLayout facebookLoginLayout, twitterLoginLayout, weChatLoginLayout, emailLoginLayout;
    private RelativeLayout myCommentsLayout, savedLayout,
            feedbackLayout, scoreLayout, askMeLayout, reporterProfileLayout, dayNightLayout, aboutUsLayout, appShareLayout;

    private ImageView backImage, notificationImage, notificationRightImage, userHeadImage, updateHintImage, levelImage, headFrameImage, tipsImage;

    private TextView versionText, cacheSizeText, loginText;

    /**
     * Set by refreshUserInfo when the stored user has a reporter, and read by openReporterProfile
     * when the reporter profile row is tapped.
     */
    private Long reporterId;
    private LinearLayout loginAreaLayout;

    /**
     * Created on the first delete-account tap and reused afterwards, so its listener is attached
     * once.
     */
    private DeleteAccountDialogFragment deleteAccountDialog;

    /**
     * True when the last update check reported a non-zero update type. It gates whether tapping
     * the version row starts the updater.
     */
    private boolean hasUpdate;
    private View newReplyView;
    /**
     * Unread-reply state from showLoginState. It is passed to the comments screen and reset when
     * that screen returns RESULT_OK.
     */
    private boolean hasNewReply;
    private int newReplyCount;

    /**
     * Handler that, one second after a clear, reads the cache size again and shows it in place of
     * the cleaning text. onDestroy removes its pending messages and then nulls it.
     */
    private Handler cacheHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_CACHE_SUCCESS:
                    //清除成功
                    cacheSizeText.setText(ImageLoader.getCacheSize(SettingActivity.this));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Looks up each view into its field. Later methods use these fields without checking them for
     * null.
     */
    @Override
    protected void onPreInit() {
        super.onPreInit();

        historyLayout = findViewById(R.id.rl_history);
        myCommentsLayout = findViewById(R.id.rl_my_comments);
        backImage = findViewById(R.id.img_base_barLeft);
        clearCacheLayout = findViewById(R.id.rl_clearCache);
        privacyPolicyLayout = findViewById(R.id.rl_privacyPolicy);
        termsLayout = findViewById(R.id.rl_termsOfService);
        rateUsLayout = findViewById(R.id.rl_rateUs);
        versionLayout = findViewById(R.id.rl_version);
        cacheSizeText = findViewById(R.id.tv_cacheSizeInfo);
        versionText = findViewById(R.id.tv_version);
        updateHintImage = findViewById(R.id.img_hintUpdata);
        fontSizeLayout = findViewById(R.id.rl_font_size);
        notificationImage = findViewById(R.id.iv_notification);
        notificationRightImage = findViewById(R.id.iv_notification_right);
        savedLayout = findViewById(R.id.rl_me_saved);
        feedbackLayout = findViewById(R.id.rl_me_feedBack);
        facebookLoginLayout = findViewById(R.id.ll_login_facebook);
        twitterLoginLayout = findViewById(R.id.ll_login_twitter);
        weChatLoginLayout = findViewById(R.id.ll_login_weChat);
        emailLoginLayout = findViewById(R.id.ll_login_email);
        loginText = findViewById(R.id.tv_login);
        userHeadImage = findViewById(R.id.img_userHead);
        headFrameImage = findViewById(R.id.iv_head_frame);
        loginAreaLayout = findViewById(R.id.ll_login_area);
        scoreLayout = findViewById(R.id.rl_me_myscore);
        levelImage = findViewById(R.id.iv_level);
        askMeLayout = findViewById(R.id.rl_ask_me);
        reporterProfileLayout = findViewById(R.id.rl_reporter_profile);
        dayNightLayout = findViewById(R.id.rl_me_dayandnight);
        aboutUsLayout = findViewById(R.id.rl_about_us);
        tipsImage = findViewById(R.id.iv_tips);
        deleteAccountLayout = findViewById(R.id.rl_delete_account);
        newReplyView = findViewById(R.id.view_new_reply);
        appShareLayout = findViewById(R.id.rl_app_share);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Chooses the light or dark setting theme before super.onCreate, so the theme is in effect
        // before any views are created.
        setThemeByMode(R.style.setting_theme, R.style.setting_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending clear-cache messages are dropped before the handler is nulled, so the delayed
        // size update cannot run against a destroyed activity.
        if (cacheHandler != null) {
            cacheHandler.removeCallbacksAndMessages(null);
            cacheHandler = null;
        }
        // Releases the UMeng share API held for this activity, then stops RxBus delivery to it.
        UMShareAPI.get(this).release();
        RxBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the stored user on every return to this screen, for example after the
        // profile or login screens change it.
        refreshUserInfo();
        updateDeleteAccountVisibility();
    }

    @Override
    protected int getLayoutId() {
        // Marks the screen as immersive for the base class. initNotificationIcons adds the
        // status-bar height to the header icons' top padding to match.
        isImmersive = true;
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Requests reply news. The result returns through showLoginState and drives the new-reply
        // dot.
        presenter.loadReplyNews();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initListeners();
        initNotificationIcons();
        RxBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread when a RefreshSettingUi event is posted. It re-selects the theme and
     * re-applies its attributes to the existing view tree instead of recreating the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSettingUi(RefreshSettingUi refreshSettingUi) {
        View rootView = getWindow().getDecorView();
        setThemeByMode(R.style.setting_theme, R.style.setting_theme_dark);
        ThemeHelper.applyTheme(rootView, getTheme());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the saved state to UMeng as well as to the base class.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    private void initListeners() {

        appShareLayout.setOnClickListener(this);
        myCommentsLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        tipsImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);

        // A long-press handler's return value tells Android whether the press was consumed.
        versionLayout.setOnLongClickListener(v -> onDebugLongClick(v));

        // Cache size and version name are filled once here. The update dot stays hidden until
        // showUpdateInfo reports an update.
        cacheSizeText.setText(ImageLoader.getCacheSize(this));
        versionText.setText(getVersionName());
        versionText.setVisibility(View.VISIBLE);
        updateHintImage.setVisibility(View.GONE);

        fontSizeLayout.setOnClickListener(this);

        notificationImage.setOnClickListener(this);
        notificationRightImage.setOnClickListener(this);
        savedLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        facebookLoginLayout.setOnClickListener(this);
        twitterLoginLayout.setOnClickListener(this);
        weChatLoginLayout.setOnClickListener(this);
        emailLoginLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        userHeadImage.setOnClickListener(this);
        askMeLayout.setOnClickListener(this);
        reporterProfileLayout.setOnClickListener(this);
        dayNightLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);

        userHeadImage.setOnLongClickListener(v -> onIpLongClick(v));

        // Starts the update check. If a stored user with a positive id exists, it also starts a
        // fresh profile load. Results arrive in showUpdateInfo and showUserInfo.
        presenter.checkUpdate();

        UserInfoResult userInfoResult = AppPrefs.getUserInfo(this);
        if (userInfoResult != null && userInfoResult.id > 0) {
            presenter.loadUserInfo(userInfoResult.id, userInfoResult.loginType);
        }
    }

    @Override
    public void showUserInfo(UserInfoResult userInfoResult) {
        // Stores the fresh profile first, because refreshUserInfo and the visibility helpers read
        // the user back from AppPrefs rather than from the argument.
        AppPrefs.saveUserInfo(this, userInfoResult);
        AppConstants.cacheUserInfo(userInfoResult);
        refreshUserInfo();
        updateDeleteAccountVisibility();
        updateLevelImage();
        // A null reporter hides both reporter rows here. refreshUserInfo never hides them for a
        // logged-in non-reporter.
        updateReporterViews(userInfoResult.reporter);
    }

    /**
     * When logged out, the level icon is hidden. When logged in, only the image is set, so the
     * caller must make it visible, as refreshUserInfo does.
     */
    private void updateLevelImage() {
        if (AppPrefs.isLogin(this)) {
            levelImage.setImageResource(IntegralHelper.INSTANCE.getLevelIcon());
        } else {
            levelImage.setVisibility(View.GONE);
        }
    }

    private void updateDeleteAccountVisibility() {
        if (AppPrefs.isLogin(this)) {
            deleteAccountLayout.setVisibility(View.VISIBLE);
        } else {
            deleteAccountLayout.setVisibility(View.GONE);
        }
    }

    private void updateReporterViews(ReporterResult reporter) {
        if (reporter == null) {
            askMeLayout.setVisibility(View.GONE);
            reporterProfileLayout.setVisibility(View.GONE);
            return;
        }
        askMeLayout.setVisibility(View.VISIBLE);
        reporterProfileLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the current process. It is used after an environment switch so the new base address is
     * read on the next start.
     */
    private static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private boolean onDebugLongClick(View view) {
        if (TextUtils.equals("release", "alpha")) {
            startActivity(new Intent(this, DebugActivity.class));
        }
        // Returns the same condition that decides whether the debug screen opens, so the long
        // press is consumed exactly when it acted.
        return TextUtils.equals("release", "alpha");
    }

    private boolean onIpLongClick(View view) {
        // The avatar long press is always reported as consumed.
        showEnvironmentDialog();
        return true;
    }

    /**
     * 删除账号成功回调
     */
    @Override
    public void onAccountDeleted() {
        // Clears the stored user and re-runs HttpRequestManager's initialisation. It then redraws
        // the logged-out state and hides the delete row.
        AppPrefs.clearUserInfo(this);
        HttpRequestManager.getInstance().requestInit();
        refreshUserInfo();
        updateDeleteAccountVisibility();
    }

    private void deleteAccount() {
        presenter.deleteAccount();
    }

    private void onDevSelected(AlertDialog dialog, View v) {
        // Each environment choice stores two values. The flag is read back by
        // showEnvironmentDialog for the check mark, and the base address is read by email login
        // and app sharing. The app then restarts.
        SharedPrefUtils.putString(SettingActivity.this, "dress_flag", "dev");
        SharedPrefUtils.putString(SettingActivity.this, "ip_adress", "http://203.0.113.10:8081/");
        dialog.dismiss();
        restartAppDelayed();
    }

    private void onTestSelected(AlertDialog dialog, View v) {
        SharedPrefUtils.putString(SettingActivity.this, "dress_flag", "test");
        SharedPrefUtils.putString(SettingActivity.this, "ip_adress", "https://test.service.example/");
        dialog.dismiss();
        restartAppDelayed();
    }

    private void onPreSelected(AlertDialog dialog, View v) {
        SharedPrefUtils.putString(SettingActivity.this, "dress_flag", "pre");
        SharedPrefUtils.putString(SettingActivity.this, "ip_adress", "https://beta.service.example/");
        dialog.dismiss();
        restartAppDelayed();
    }

    private void onNormalSelected(AlertDialog dialog, View v) {
        SharedPrefUtils.putString(SettingActivity.this, "dress_flag", "normal");
        SharedPrefUtils.putString(SettingActivity.this, "ip_adress", "https://service.example/");
        dialog.dismiss();
        restartAppDelayed();
    }

    private void restartAppDelayed() {
        // Clears the stored login, then kills the process after 500 ms. The kill is posted through
        // backImage, so it runs on the UI thread after the dialog dismissal already queued.
        AppPrefs.clearUserInfo(SettingActivity.this);
        backImage.postDelayed(() -> killProcess(), 500);
    }

    private void openIntegralTask() {
        // The points screen opens only for a logged-in user. Anyone else gets just a toast.
        if (AppPrefs.isLogin(this)) {
            startActivityOf(IntegralTaskActivity.class);
        } else {
            ToastHelper.showToast("Please login first");
        }
    }

    private void trackClick(String event) {
        UmengEventTracker.getInstance().trackEvent(event);
    }

    private void trackClickWithLabel(String event, String label) {
        UmengEventTracker.getInstance().trackEventWithLabel(event, label);
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.img_base_barLeft) {//返回
            // Going back sets the guide-dialog preference to true before finishing.
            SharedPrefUtils.putBoolean(this, PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, true);
            finish();
        } else if (id == R.id.rl_clearCache) {// 清除缓存
            String cache = ImageLoader.getCacheSize(this);
            // A size string starting with "0.0" is taken to mean nothing is cached, and the tap is
            // ignored.
            if (cache.startsWith("0.0")) {// 没有缓存
                return;
            } else {
                trackClick(AnalyticsEvents.clearCacheView);
                cacheSizeText.setText(getResources().getString(R.string.item_cleaning));
                ImageLoader.clearCache(this);
                // The size text reads "cleaning" right away. The handler replaces it with the
                // recomputed size 1000 ms later.
                cacheHandler.sendMessageDelayed(cacheHandler.obtainMessage(CLEAR_CACHE_SUCCESS), 1000);
            }
        } else if (id == R.id.rl_privacyPolicy) {// 隐私协议
            trackClick(AnalyticsEvents.privacyPolicyView);
            Intent intent = new Intent();
            // linkType selects what PriPolActivity shows: 0 is the privacy policy, 1 the terms of
            // service and 2 about us.
            intent.putExtra("linkType", 0);
            intent.setClass(this, PriPolActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_termsOfService) {// 服务条款
            trackClick(AnalyticsEvents.termOfServiceView);
            Intent intent = new Intent();
            intent.putExtra("linkType", 1);
            intent.setClass(this, PriPolActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_rateUs) {// 评论打分
            trackClick(AnalyticsEvents.rateUsClick);
            // Rating awards points through IntegralHelper with no extra data. The short toast is
            // its only visible result.
            IntegralHelper.INSTANCE.addIntegral(null, IntegralEventType.RATE);
            Toast.makeText(this, "Rate us", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.rl_version) {// 版本更新,增加提示
            trackClick(AnalyticsEvents.versionView);
            // The tap is always tracked, but the updater starts only if the last check found an
            // update.
            if (hasUpdate) {
                checkAppUpdate();
            }
        } else if (id == R.id.rl_font_size) {// 文字大小
            trackClick(AnalyticsEvents.fontSizeView);
            Intent intent = new Intent();
            intent.setClass(this, FontSizeActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_notification || id == R.id.iv_notification_right) {// 通知
            trackClick(AnalyticsEvents.notificationClick);
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.rl_me_saved) {// 我的收藏
            trackClick(AnalyticsEvents.savedView);
            startActivity(new Intent(this, MySavedActivity.class));
        } else if (id == R.id.rl_me_feedBack) {// 意见反馈
            trackClick(AnalyticsEvents.feedbackView);
            Intent intent = new Intent();
            intent.setClass(this, FeedbackActivity.class);
            startActivity(intent);
        } else if (id == R.id.img_userHead) {// 个人资料
            // The avatar opens the profile only when logged in. Logged-out users go through the
            // login buttons instead.
            if (AppPrefs.isLogin(this)) {
                trackClick(AnalyticsEvents.profileView);
                startActivity(new Intent(this, PersonInfoActivity.class));
            }
        } else if (id == R.id.ll_login_facebook) {
            thirdPartyLogin(LOGIN_TYPE_FACEBOOK);
        } else if (id == R.id.ll_login_twitter) {
            // Twitter uses its own screen and onActivityResult code 66, unlike Facebook and
            // WeChat, which use the shared helper.
            twitterLogin();
        } else if (id == R.id.ll_login_weChat) {
            thirdPartyLogin(LOGIN_TYPE_WECHAT);
        } else if (id == R.id.ll_login_email) {
            openEmailLogin();
        } else if (id == R.id.rl_me_myscore) {
            trackClick(AnalyticsEvents.myScoreClick);
            openIntegralTask();
        } else if (id == R.id.rl_about_us) {// 关于我们
            Intent intent = new Intent();
            intent.putExtra("linkType", 2);
            intent.setClass(this, PriPolActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_ask_me) {
            trackClick(AnalyticsEvents.askMeClick);
            Intent intent = new Intent(this, AskMeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("source", AskMeFragment.SOURCE_REPORTER_PAGE);
            UserInfoResult userInfoResult = AppPrefs.getUserInfo(EnApp.getInstance());
            // The reporter id is added only when the stored user is a reporter. Otherwise
            // AskMeActivity receives just the source.
            if (userInfoResult != null && userInfoResult.reporter != null) {
                bundle.putLong("reporterId", userInfoResult.reporter.id);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.rl_reporter_profile) {
            trackClick(AnalyticsEvents.editProfileClick);
            openReporterProfile();
        } else if (id == R.id.rl_me_dayandnight) {
            Intent intent = new Intent();
            intent.setClass(this, DarkModeActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_tips) {
            UserInfoResult userInfoResult = AppPrefs.getUserInfo(this);
            if (userInfoResult != null) {
                int examineStatus = userInfoResult.examineStatus;
                // Uses the same status codes as refreshUserInfo: 3 shows the rejection reason, 1
                // the pending note, and any other value shows nothing.
                if (examineStatus == 3) {
                    HToast.showWithGravity(Gravity.CENTER, R.string.nick_or_avatar_audit_fail_reason);
                } else if (examineStatus == 1) {
                    HToast.showWithGravity(Gravity.CENTER, R.string.nick_or_avatar_pending_audit);
                }
            }
        } else if (id == R.id.rl_my_comments) {
            Intent intent = new Intent(this, MyCommentsActivity.class);
            intent.putExtra("KEY_HAS_NEW_REPLY", hasNewReply);
            intent.putExtra("KEY_NEW_REPLY_COUNT", newReplyCount);
            // Opens with the unread state. Request code 616 is matched in onActivityResult to
            // clear the dot when the comments screen returns RESULT_OK.
            startActivityForResult(intent, 616);
        } else if (id == R.id.rl_delete_account) {
            if (deleteAccountDialog == null) {
                deleteAccountDialog = new DeleteAccountDialogFragment();
                // Confirming calls deleteAccount. Its success comes back through onAccountDeleted.
                deleteAccountDialog.setListener(this::deleteAccount);
            }
            deleteAccountDialog.show(getSupportFragmentManager(), SettingActivity.class.getSimpleName());
        } else if (id == R.id.rl_history) {
            startActivityOf(HistoryActivity.class);
        } else if (id == R.id.rl_app_share) {
            ShareDialog dialog = new ShareDialog(SettingActivity.this);
            dialog.setHideSave(true);
            ShareData shareData = new ShareData();
            shareData.topic = getString(com.dravator.share.R.string.app_share_title);
            // The share link is the stored base address, or the default one, plus the download
            // page path. It therefore follows the environment picked in the environment dialog.
            shareData.setShareUrl(SharedPrefUtils.getString(SettingActivity.this, "ip_adress", "https://service.example/") + "app/download.html");
            dialog.initShareWithPoster(new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(SHARE_MEDIA platform, int status) {
                    // Each share result is recorded against its platform.
                    ShareUtils.recordShare(platform);
                }

                @Override
                public String getDownloadText() {
                    return AppConstants.DOWNLOAD_TEXT;
                }
            }, shareData);
            dialog.show();
        }
    }

    private void startActivityOf(Class targetClazz) {
        Intent intent = new Intent();
        intent.setClass(this, targetClazz);
        startActivity(intent);
    }

    private void openReporterProfile() {
        // The profile opens only for a non-zero reporter id, which refreshUserInfo stores for
        // reporters.
        if (reporterId != 0) {
            Intent intent = new Intent(this, ReporterInfoActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putLong("reporterId", reporterId);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void showLoginState(boolean hasNewReply, int count) {
        // Keeps the unread state for the next comments launch and shows or hides the reply dot.
        this.hasNewReply = hasNewReply;
        newReplyCount = count;
        newReplyView.setVisibility(hasNewReply ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onThirdLoginResult(ThirdLoginResult result, int loginType) {
        // Converts the local type to the number used for loading the user: Facebook 0 becomes 5,
        // Twitter 1 becomes 6, WeChat 2 becomes 3. Any other value, including email 3, becomes 0.
        int loginTypeFixed = 0;
        if (loginType == LOGIN_TYPE_FACEBOOK) {
            loginTypeFixed = 5;
        } else if (loginType == LOGIN_TYPE_TWITTER) {
            loginTypeFixed = 6;
        } else if (loginType == LOGIN_TYPE_WECHAT) {
            loginTypeFixed = 3;
        }
        presenter.loadUserInfo(result.userId, loginTypeFixed);
    }

    private void refreshUserInfo() {
        int defaultAvatar;
        // The placeholder follows the light or dark pattern. It is the avatar when logged out, and
        // the loader's placeholder and error image when logged in.
        if (ThemeUtils.isLightPattern()) {
            defaultAvatar = R.drawable.icon_head_placeholder;
        } else {
            defaultAvatar = R.drawable.icon_head_placeholder_dark;
        }
        if (AppPrefs.isLogin(this)) {
            UserInfoResult userInfo = AppPrefs.getUserInfo(this);
            String headUrl = "";
            String nickName = "";
            if (userInfo != null) {
                // A null or empty avatar or nickname becomes an empty string, so the code below
                // never handles null.
                headUrl = TextUtils.isEmpty(userInfo.userHead) ? "" : userInfo.userHead;
                nickName = TextUtils.isEmpty(userInfo.userNick) ? "" : userInfo.userNick;
            }
            if (userInfo != null) {
                int examineStatus = userInfo.examineStatus;
                // examineStatus 1 shows the pending icon, 3 shows the failed icon, and any other
                // value hides the hint.
                switch (examineStatus) {
                    default:
                        tipsImage.setVisibility(View.GONE);
                        break;
                    case 1:
                        tipsImage.setVisibility(View.VISIBLE);
                        tipsImage.setImageResource(R.drawable.ic_pending_audit);
                        break;
                    case 3:
                        tipsImage.setVisibility(View.VISIBLE);
                        tipsImage.setImageResource(R.drawable.ic_audit_fail);
                        break;
                }

                // A reporter gets both reporter rows and no head frame. A non-reporter gets the
                // frame chosen by headFrame, and its reporter rows are left unchanged here.
                if (userInfo.reporter != null) {
                    reporterId = userInfo.reporter.id;
                    askMeLayout.setVisibility(View.VISIBLE);
                    reporterProfileLayout.setVisibility(View.VISIBLE);
                    headFrameImage.setVisibility(View.GONE);
                } else {
                    headFrameImage.setVisibility(View.VISIBLE);
                    headFrameImage.setImageResource(IntegralHelper.INSTANCE.getFrameBigIcon(userInfo.headFrame));
                }
            } else {
                // Logged in with no stored profile: the hint and frame are hidden, and the avatar
                // and nickname use the empty values set above.
                tipsImage.setVisibility(View.GONE);
                headFrameImage.setVisibility(View.GONE);
            }
            // Loads the avatar circle-cropped, with the theme placeholder while loading and on
            // error.
            ImageLoader.with(this)
                    .priority(3)
                    .load(headUrl)
                    .circleCrop()
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .into(userHeadImage);
            loginText.setText(nickName);
            loginAreaLayout.setVisibility(View.GONE);
            levelImage.setVisibility(View.VISIBLE);
            updateLevelImage();
        } else {
            // Logged out: the placeholder avatar and sign-in text are shown, the login area
            // appears, and every user-only view is hidden.
            userHeadImage.setImageResource(defaultAvatar);
            loginText.setText(getResources().getString(R.string.me_sign_in));
            loginAreaLayout.setVisibility(View.VISIBLE);
            levelImage.setVisibility(View.GONE);
            askMeLayout.setVisibility(View.GONE);
            reporterProfileLayout.setVisibility(View.GONE);
            tipsImage.setVisibility(View.GONE);
            headFrameImage.setVisibility(View.GONE);
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersionName() {
        // Returns an empty string if the package lookup throws.
        String versionName = "";
        try {
            //获取包的管理者
            PackageManager pm = getPackageManager();
            //获取包的信息
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            //返回版本号
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void showUpdateInfo(CheckUpdateResult updateResult) {
        // Any non-zero updateType counts as an available update.
        if (updateResult.updateType != 0) {
            hasUpdate = true;
            updateHintImage.setVisibility(View.VISIBLE);
        } else {
            hasUpdate = false;
            updateHintImage.setVisibility(View.GONE);
        }
    }

    private void checkAppUpdate() {
        // Runs the update library with AppUpdateChecker as its HTTP layer. Only the no-new-version
        // and error outcomes are handled here, each with a short toast.
        new UpdateAppManager.Builder()
                .setActivity(this)
                .setHttpManager(new AppUpdateChecker())
                .setUpdateUrl("xxx")
                .setThemeColor(getResources().getColor(com.dravator.common.R.color.appColor))
                .setTargetPath("Update")
                .build().checkNewApp(new UpdateCallback() {
            @Override
            protected void noNewApp() {
                HToast.showShort(R.string.no_news_version);
            }

            @Override
            protected void onError(String error) {
                HToast.showShort(R.string.netword_error);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are not shown.
        if (!TextUtils.isEmpty(message)) {
            HToast.showWithGravity(Gravity.CENTER, message);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole body is wrapped, so an exception from any result handler is only printed.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // UMeng receives every result, which the third-party logins started by
            // ThirdPartyLoginHelper need in order to complete.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 616) {
                    showLoginState(false, 0);
                } else if (requestCode == 66) {
                    if (data != null) {
                        // The Twitter screen returns an image URL, a name and an id. "_normal" is
                        // removed from the image URL, so photo_normal.jpg becomes photo.jpg, and
                        // the login is sent with type 6.
                        String imageProfileUrl = data.getStringExtra("imageProfileUrl");
                        String userName = data.getStringExtra("userName");
                        String userId = data.getStringExtra("id");
                        imageProfileUrl = !TextUtils.isEmpty(imageProfileUrl)
                                ? imageProfileUrl.replace("_normal", "") : "";
                        presenter.thirdLogin(userId, imageProfileUrl, userName, 6);
                    }
                } else if (requestCode == 2 && data != null) {
                    // The email page returns the user as JSON. A non-null parsed user is tracked
                    // as an email login and reloaded. Parse failures are only printed.
                    String resultStr = data.getStringExtra("KEY_LOGIN_EMAIL");
                    if (!TextUtils.isEmpty(resultStr)) {
                        try {
                            UserInfoResult u = new Gson().fromJson(resultStr, UserInfoResult.class);
                            if(u!=null){
                                trackClickWithLabel(AnalyticsEvents.loginSucceed, platformName(LOGIN_TYPE_EMAIL));
                                presenter.loadUserInfo(u.userId, u.loginType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the activity's component from the app component and a FavoriteModule bound to
        // this view, then injects this activity.
        SettingComponent.builder()
                .appComponent(appComponent)
                .favoriteModule(new FavoriteModule(this))
                .build()
                .inject(this);
    }

    private void thirdPartyLogin(final int type) {
        // The click is tracked before the install check, so it is logged even when the required
        // app is missing.
        trackClickWithLabel(AnalyticsEvents.loginClick, platformName(type));
        switch (type) {
            case LOGIN_TYPE_FACEBOOK:
                // Facebook and WeChat require their app to be installed. Any other type goes
                // straight to the helper.
                if (!ShareAppUtils.isAppInstalled(this, "Facebook")) {
                    ToastHelper.showToast("Please install Facebook App firstly");
                    return;
                }
                break;
            case LOGIN_TYPE_WECHAT:
                if (!ShareAppUtils.isAppInstalled(this, "WeChat")) {
                    ToastHelper.showToast("Please install WeChat App firstly");
                    return;
                }
                break;
        }

        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper();
        helper.setCallback(new ThirdPartyLoginHelper.LoginCallback() {
            @Override
            public void onSuccess(ThirdLoginUserData userData) {
                trackClickWithLabel(AnalyticsEvents.loginSucceed, platformName(type));
                // On success, the platform data goes to the presenter with the local type.
                presenter.thirdLogin(userData.userId, userData.userIcon, userData.userName, type);
            }

            @Override
            public void onFailure(Throwable t) {
                // A null throwable produces an empty toast. Otherwise the Throwable prefix is
                // removed, and any message containing "错误信息" is replaced with an install hint.
                String msgString = "";
                if(t!=null){
                    msgString = t.getMessage() != null ? t.getMessage() : "";
                    if(msgString.contains("java.lang.Throwable:")){
                        msgString = msgString.replace("java.lang.Throwable:","");
                    }
                    if(msgString.contains("错误信息")){
                        msgString = "Please install App firstly";
                    }
                }
                Toast.makeText(SettingActivity.this, msgString, Toast.LENGTH_SHORT).show();
            }

        });
        // Email and unknown types start no login, although the callback is already set.
        switch (type) {
            case LOGIN_TYPE_FACEBOOK:
                helper.login(this, SHARE_MEDIA.FACEBOOK);
                break;
            case LOGIN_TYPE_TWITTER:
                helper.login(this, SHARE_MEDIA.TWITTER);
                break;
            case LOGIN_TYPE_WECHAT:
                helper.login(this, SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the click, then opens TwitterLoginActivity with request code 66. The result is
     * handled in onActivityResult.
     */
    private void twitterLogin() {
        trackClickWithLabel(AnalyticsEvents.loginClick, platformName(LOGIN_TYPE_TWITTER));
        startTwitterLogin();
    }

    private void startTwitterLogin() {
        startActivityForResult(new Intent(this, TwitterLoginActivity.class), 66);
    }

    /**
     * Maps 0 to "FB", 1 to "Twitter", 2 to "WeChat" and 3 to "Email". Any other type gives an
     * empty label.
     */
    private String platformName(int loginType) {
        String empty = "";
        return loginType == LOGIN_TYPE_FACEBOOK ? "FB"
                : 1 == loginType ? "Twitter"
                : 2 == loginType ? "WeChat"
                : 3 == loginType ? "Email"
                : empty;
    }

    private void openEmailLogin() {
        trackClickWithLabel(AnalyticsEvents.loginClick, platformName(LOGIN_TYPE_EMAIL));
        // The URL is the trimmed base address plus the login page path plus an isDarkMode flag,
        // which is 0 in light pattern and 1 otherwise. In dark mode, for example, it ends in
        // "?isDarkMode=1".
        String IP = SharedPrefUtils.getString(this, "ip_adress", "https://service.example/").trim();
        String apiURL = IP + "v100/xiTime/index.html#/pages/login";
        String fix = "?isDarkMode=" + (ThemeUtils.isLightPattern() ? 0 : 1);
        String url = apiURL + fix;
        Intent intent = new Intent();
        intent.putExtra("title", "");
        intent.putExtra("linkurl", url);
        intent.putExtra("shareUrl", url);
        // These extras set up WapActivity without a title bar, bottom bar, share button or bottom
        // margin. Dark adaptation follows the current theme.
        intent.putExtra("hideTitleBar", true);
        intent.putExtra("isNeedBottom", false);
        intent.putExtra("needAdaptDark", !ThemeUtils.isLightPattern());
        intent.putExtra("isNeedShare", false);
        intent.putExtra("doNotLogin",false);
        intent.putExtra("isNeedMarginBottom", false);
        intent.setClass(this, WapActivity.class);
        // Request code 2 is matched in onActivityResult, which parses the returned user JSON.
        startActivityForResult(intent, 2);
    }

    public void showEnvironmentDialog() {
        if(!TextUtils.equals("release", "alpha")){
            return;
        }
        // The dialog is shown first, and its window content is then replaced with the ip_proxy
        // layout, which offers four environment rows.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = View.inflate(this, R.layout.ip_proxy, null);
        TextView dev = view.findViewById(R.id.tv_dev);
        dev.setOnClickListener(v -> onDevSelected(dialog, v));
        TextView test = view.findViewById(R.id.tv_test);
        test.setOnClickListener(v -> onTestSelected(dialog, v));
        TextView pre = view.findViewById(R.id.tv_pre);
        pre.setOnClickListener(v -> onPreSelected(dialog, v));
        TextView normal = view.findViewById(R.id.tv_normal);
        normal.setOnClickListener(v -> onNormalSelected(dialog, v));
        // With no stored flag, the current environment name from ApiEnvUtils decides which row
        // gets the check mark.
        String dressFlag = SharedPrefUtils.getString(SettingActivity.this, "dress_flag", ApiEnvUtils.getEnvName(this));
        updateEnvironmentChecks(dev, test, pre, normal, dressFlag);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(view);
        }
    }

    private void setRightDrawable(TextView textView, @DrawableRes int imgId) {
        // Resource id 0 clears the compound drawables. Otherwise bounds are set to the drawable's
        // minimum size, because setCompoundDrawables draws only drawables that already have
        // bounds.
        if (imgId == 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable duigou = ContextCompat.getDrawable(this, imgId);
            if (duigou != null) {
                duigou.setBounds(0, 0, duigou.getMinimumWidth(), duigou.getMinimumHeight());
            }
            textView.setCompoundDrawables(null, null, duigou, null);
        }
    }

    private void updateEnvironmentChecks(TextView dev, TextView tv, TextView pre, TextView normal, String dressFlag) {
        // Only the row whose name equals the flag gets the check mark. An unrecognised flag leaves
        // all four rows unmarked.
        setRightDrawable(dev, "dev".equals(dressFlag) ? R.drawable.duigou : 0);
        setRightDrawable(tv, "test".equals(dressFlag) ? R.drawable.duigou : 0);
        setRightDrawable(pre, "pre".equals(dressFlag) ? R.drawable.duigou : 0);
        setRightDrawable(normal, "normal".equals(dressFlag) ? R.drawable.duigou : 0);
    }

    private void initNotificationIcons() {
        String deviceModel = DeviceInfoHelper.getInstance().getDeviceModel();
        // On that model the right-side notification icon is shown instead of the left one.
        if (!TextUtils.isEmpty(deviceModel) && deviceModel.contains("SM-F9000")) {//三星折叠
            notificationImage.setVisibility(View.GONE);
            notificationRightImage.setVisibility(View.VISIBLE);
        } else {
            notificationImage.setVisibility(View.VISIBLE);
            notificationRightImage.setVisibility(View.GONE);
        }
        int padding10 = SmartUtil.dp2px(10);
        int padding30 = SmartUtil.dp2px(30);
        int padding20 = SmartUtil.dp2px(20);
        // The top padding adds the status-bar height because the immersive screen draws under the
        // status bar. Only the back icon and the left notification icon are adjusted.
        backImage.setPadding(padding10, padding10 + StatusBarUtils.getStatusBarHeight(this), padding30, padding20);
        notificationImage.setPadding(padding30, padding10 + StatusBarUtils.getStatusBarHeight(this), padding10, padding20);
    }
}
