/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, birthday, region, email
 * and avatar frame) from the user cached in AppPrefs, and saves changes through the injected
 * UserInfoPresenter. Server data arrives in onUserInfoLoaded, which caches it and rebinds the
 * rows; the avatar and profile write callbacks call loadUserInfo again on success, so the screen
 * redraws from fresh data. Gender, birthday and region use bottom pickers, and each choice
 * rebuilds a full UpdateUserInfoParam from the visible labels. Nickname, email and password share
 * one CommentBottomView whose meaning is held in editType. An avatar passes from a permission
 * check to PictureSelector, then onActivityResult, a background upload, uploadHandler on the main
 * thread and finally presenter.updateAvatar, while onDestroy releases the keyboard observer,
 * pickers, disposables and handler.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.luck.picture.lib.PictureSelector;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.entity.LocalMedia;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.analytics.AnalyticsEvents;
import app.contract.UserInfoContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dravator.common.service.OssService;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.params.UpdateUserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.AssetReader;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.app.utils.PermissionUtils;
import net.dravator.xinhuaen.di.component.DaggerPersonInfoComponent;
import net.dravator.xinhuaen.di.module.ListenerModule;
import net.dravator.xinhuaen.mvp.model.entity.CountryBean;
import net.dravator.xinhuaen.mvp.presenter.UserInfoPresenter;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.dialog.UserHeadDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import upload.UploadCallback2;

public class PersonInfoActivity extends XhsBaseActivity<UserInfoPresenter> implements UserInfoContract.UserInfoView, View.OnClickListener, SoftKeyboardObserver.OnKeyboardChangeListener {

    /**
     * Positions reported by UserHeadDialog's item listener; PHOTO_SOURCE_DISMISS and
     * PHOTO_SOURCE_CANCEL are also reused as the uploadHandler message codes for upload success
     * and failure.
     */
    private static final int PHOTO_SOURCE_GALLERY = 0;
    private static final int PHOTO_SOURCE_CAMERA = 1;
    private static final int PHOTO_SOURCE_DISMISS = 2;
    private static final int PHOTO_SOURCE_CANCEL = 3;

    /**
     * Folder under the upload bucket that uploadAvatar sends avatar images to.
     */
    public static final String IMAGE_DIR = "app_img/";

    /**
     * Values stored in editType to tell onCommentSend which field the shared input bar is editing;
     * editType -1 means none.
     */
    public static int NICKNAME_EDIT_TYPE = 0;
    public static int EMAIL_EDIT_TYPE = 1;
    public static int PASSWORD_EDIT_TYPE = 2;

    ImageView backIcon;
    TextView titleText;
    RelativeLayout avatarLayout;
    RelativeLayout nicknameLayout;
    TextView logoutText;

    ImageView avatarImage;
    TextView nicknameText;

    RelativeLayout genderLayout;
    RelativeLayout birthLayout;
    RelativeLayout regionLayout;
    TextView genderText;
    TextView birthText;
    TextView regionText;
    View commentWrapper;
    CommentBottomView commentView;
    RelativeLayout emailLayout;
    TextView emailText;

    View placeholderView;
    View baseBarLayout;
    ImageView avatarArrow;
    RelativeLayout rootLayout;

    /**
     * Frame row views, shown only for users without reporter data.
     */
    private RelativeLayout frameLayout;
    private ImageView frameImage;
    private ImageView headFrameImage;
    private ImageView frameArrow;

    /**
     * Set from ThemeUtils in prepareContentLayout and read by initViews and the picker builders to
     * choose light or dark colours and icons.
     */
    private boolean isLightMode;

    private UserHeadDialog avatarDialog;

    /**
     * Assigned in initViews before bindUserInfo runs, so setEmailEditIcon and setArrowDrawable can
     * load drawables from it.
     */
    private Context appContext;

    private TimePickerView birthPicker;
    private OptionsPickerView genderPicker;
    private OptionsPickerView regionPicker;

    /**
     * Holds the country-loading subscription; created in loadCountries and disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    private SoftKeyboardObserver inputPanel;

    /**
     * Filled with Male then Female in loadCountries, so index 0 is Male and 1 is Female, matching
     * genderToText and getGenderCode.
     */
    private List<String> genderOptions = new ArrayList<>();
    /**
     * Country names read from the country.json asset on an io thread; this same list object is
     * handed to the region picker.
     */
    private final ArrayList<String> regionNames = new ArrayList<>();
    /**
     * Set by resolveEditType and read by onCommentSend.
     */
    public int editType = -1;
    /**
     * Request code for FrameActivity; onActivityResult matches it to apply the chosen head frame.
     */
    private final int frameRequestCode = 111;


    @Override
    protected void onPreInit() {
        // Binds every view field; initViews and the click routing dereference these without null
        // checks, so each id must exist in activity_person_info.
        super.onPreInit();
        backIcon = findViewById(R.id.img_base_barLeft);
        titleText = findViewById(R.id.tv_base_barTitle);
        avatarLayout = findViewById(R.id.rl_userHeadUpdata);
        nicknameLayout = findViewById(R.id.rl_userNickNameUpdata);
        logoutText = findViewById(R.id.tv_loginOut);

        avatarImage = findViewById(R.id.img_userHead);
        nicknameText = findViewById(R.id.tv_nickName);

        genderLayout = findViewById(R.id.rl_gender);
        birthLayout = findViewById(R.id.rl_birth);
        regionLayout = findViewById(R.id.rl_region);

        genderText = findViewById(R.id.tv_gender);
        birthText = findViewById(R.id.tv_birth);
        regionText = findViewById(R.id.tv_region);
        commentWrapper = findViewById(R.id.flCommentWrapper);
        commentView = findViewById(R.id.include_comment);
        emailLayout = findViewById(R.id.rl_email);
        emailText = findViewById(R.id.tv_email);
        placeholderView = findViewById(R.id.v_placeholder);
        baseBarLayout = findViewById(R.id.rl_basebar);
        avatarArrow = findViewById(R.id.iv_headicon_arrow);
        rootLayout = findViewById(R.id.rl_root_parent);
        frameLayout = findViewById(R.id.rl_frame);
        frameImage = findViewById(R.id.iv_frame);
        headFrameImage = findViewById(R.id.iv_head_frame);
        frameArrow = findViewById(R.id.iv_frame_arrow);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_person_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The presenter answers through onUserInfoLoaded, which caches the result and rebinds the
        // rows.
        presenter.loadUserInfo();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Sizes the placeholder to the status bar height so content starts below the bar in
        // immersive mode; skipped if the view has no layout params.
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(layoutParams);
        }
        // isLightMode must already be set by prepareContentLayout; if it were still false here,
        // the dark colours and icons would be used.
        placeholderView.setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        backIcon.setImageResource(isLightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        int titleColor = isLightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleText.setTextColor(getResources().getColor(titleColor));
        baseBarLayout.setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));

        // loadCountries also fills genderOptions, so it must run before initGenderPicker hands
        // that list to the picker.
        loadCountries();
        // Private overload that sets appContext, binds the cached user and wires the listeners;
        // setArrowDrawable below needs appContext set here first.
        initViews();

        //init picker view
        initGenderPicker();
        initBirthPicker();
        initRegionPicker();

        // Only dark mode swaps in the dark arrow drawables; light mode keeps the layout defaults.
        setArrowDrawable(isLightMode, genderText);
        setArrowDrawable(isLightMode, birthText);
        setArrowDrawable(isLightMode, regionText);
        if (!isLightMode) {
            avatarArrow.setImageResource(R.drawable.item_right_dark);
            frameArrow.setImageResource(R.drawable.item_right_dark);
        }
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // The theme flag is captured once per creation, so a theme change while the screen is open
        // does not restyle it.
        isLightMode = ThemeUtils.isLightPattern();

        if (isLightMode) {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);
        }
    }


    /**
     * Routes UserHeadDialog item taps: position 0 opens the gallery and 1 the camera, each behind
     * a permission check, 2 closes the dialog, and any other position is ignored.
     */
    class PhotoSourceListener implements UserHeadDialog.HeadItemClickListener {
        @Override
        public void onItemClick(int position) {
            switch (position) {
                case PHOTO_SOURCE_GALLERY:
                    checkPermissionAndOpen(PHOTO_SOURCE_GALLERY);
                    break;
                case PHOTO_SOURCE_CAMERA:
                    checkPermissionAndOpen(PHOTO_SOURCE_CAMERA);
                    break;
                case PHOTO_SOURCE_DISMISS:
                    // Guarded so a dismiss tap does nothing when the dialog is not showing.
                    if (avatarDialog.isShowing()) {
                        avatarDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The granted flag is not consulted; permissions are checked again through PermissionUtils,
     * and if any is still missing the whole activity closes instead of the picker opening.
     */
    private void onPermissionResult(int source, Boolean granted) throws Exception {
        if (PermissionUtils.hasRequiredPermissions()) {
            openPictureSelector(source);
        } else {
            this.finish();
        }
    }


    /**
     * Created on the thread that builds the activity, so upload results posted from uploadAvatar's
     * background thread are handled there; only PHOTO_SOURCE_DISMISS, the success code, is acted
     * on, and failure messages are dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PHOTO_SOURCE_DISMISS) {
                // Awards profile-picture points, then asks the presenter to save the new avatar
                // URL; the reply arrives in onAvatarUpdated.
                IntegralHelper.INSTANCE.addIntegral(null, IntegralEventType.PROFILE_PIC);
                String uploadedUrl = msg.obj.toString();
                presenter.updateAvatar(uploadedUrl);
            }
        }
    };

    /**
     * Dismisses each picker and drops its reference; called from onDestroy, and the show methods
     * accept the resulting null fields.
     */
    public void releasePickers() {
        if (birthPicker != null) {
            birthPicker.dismiss();
            birthPicker = null;
        }
        if (genderPicker != null) {
            genderPicker.dismiss();
            genderPicker = null;
        }
        if (regionPicker != null) {
            regionPicker.dismiss();
            regionPicker = null;
        }
    }


    /**
     * Without FrameLayout params nothing is adjusted. The margin change is posted so it runs after
     * the current message, letting adjustCommentBottomMargin read measured heights.
     */
    private void updateCommentLayout(boolean isShow, int keyboardHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        if (params == null) {
            return;
        }
        commentView.post(() -> adjustCommentBottomMargin(keyboardHeight, isShow, params));
    }

    /**
     * Lifts the input bar above the keyboard only when needed. Example: a 2000 px screen with an
     * 800 px keyboard leaves 1200 px visible; if the root measures 1900 px, 1200 is below 1900
     * minus 40 dp, and if the bar's bottom equals the wrapper height (the bar still sits at the
     * bottom), its bottom margin becomes 800.
     */
    private void adjustCommentBottomMargin(int keyboardHeight, boolean isShow, FrameLayout.LayoutParams params) {
        int screenHeight = (int) ScreenUtils2.getScreenHeight(EnApp.getInstance());
        int visibleHeight = screenHeight - keyboardHeight;  // 可见区域降了
        if (isShow) {
            if (visibleHeight < rootLayout.getMeasuredHeight() - com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(40.0F) &&
                    commentWrapper.getMeasuredHeight() == commentView.getBottom()) {
                params.bottomMargin = keyboardHeight;
                commentView.setLayoutParams(params);
            }
        } else {
            // On hide, the margin is reset only when it is non-zero, which avoids a needless
            // layout request.
            if (params.bottomMargin != 0) {
                params.bottomMargin = 0;
                commentView.setLayoutParams(params);
            }
        }
    }


    @Override
    public void onUserInfoLoaded(UserInfoResult userInfo) {
        // Saving must come before bindUserInfo, because bindUserInfo reads avatar, nickname, email
        // and reporter data from the saved copy, while gender, birthday and region come from this
        // argument.
        AppPrefs.saveUserInfo(this, userInfo);
        AppConstants.cacheUserInfo(userInfo);
        bindUserInfo(userInfo);
    }

    @Override
    public void showMessage(String error) {
        // Empty or null messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showToast(error);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void killMyself() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAvatarUpdated(BaseResult<String> result) {
        // On success, reloads the profile so the new avatar flows back through onUserInfoLoaded; a
        // failure leaves the screen unchanged.
        if (result.isSuccess()) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onReporterInfoLoaded(BaseResult<ReporterResult> result, boolean isDialog) {
    }

    @Override
    public void onUserInfoUpdated(BaseResult<String> result) {
        // Same reload path as the avatar: a successful profile update is followed by a fresh load.
        if (result.isSuccess()) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onLoggedOut(BaseResult<String> result) {
        // Clears the stored user and calls requestInit on the shared HttpRequestManager before
        // closing, without checking what the result reports.
        AppPrefs.clearUserInfo(this);
        HttpRequestManager.getInstance().requestInit();
        finish();
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.img_base_barLeft) {
            finish();
        } else if (view.getId() == R.id.rl_userHeadUpdata) {
            // Rapid repeat taps are ignored by the shared fast-click check.
            if (ChannelUtils2.isFastClick()) return;
            // With no cached user the tap does nothing; examineStatus 1 blocks avatar edits with
            // the pending-audit toast.
            UserInfoResult userInfoResult = AppPrefs.getUserInfo(EnApp.getInstance());
            if (userInfoResult != null) {
                if (userInfoResult.examineStatus == 1) {
                    HToast.showWithGravity(Gravity.CENTER, R.string.nick_or_avatar_pending_audit);
                } else {
                    // avatarDialog is built in initViews; the check keeps a second tap from
                    // showing an already open dialog again.
                    if (avatarDialog != null && !avatarDialog.isShowing()) {
                        avatarDialog.show();
                    }
                }
            }
        } else if (view.getId() == R.id.rl_userNickNameUpdata) {
            // Same audit gate as the avatar row; the shared input then opens in Nickname mode,
            // which sets editType and pre-fills the current nickname.
            UserInfoResult userInfoResult = AppPrefs.getUserInfo(EnApp.getInstance());
            if (userInfoResult != null) {
                if (userInfoResult.examineStatus == 1) {
                    HToast.showWithGravity(Gravity.CENTER, R.string.nick_or_avatar_pending_audit);
                } else {
                    showCommentInput("Nickname");
                }
            }
        } else if (view.getId() == R.id.tv_loginOut) {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.logoutClick);
            presenter.logout();
        } else if (view.getId() == R.id.rl_gender) {
            showGenderPicker();
        } else if (view.getId() == R.id.rl_birth) {
            showBirthPicker();
        } else if (view.getId() == R.id.rl_region) {
            showRegionPicker();
        } else if (view.getId() == R.id.flCommentWrapper) {
            // Tapping the wrapper around the input closes the keyboard and hides the input, which
            // abandons the edit.
            InputMethodHelper.getInstance().hideSoftInput(PersonInfoActivity.this, commentWrapper.getWindowToken());
            commentView.setVisibility(View.GONE);
            commentWrapper.setVisibility(View.GONE);
        } else if (view.getId() == R.id.rl_email) {
            // The base address comes from a saved preference, trimmed, with a built-in default.
            // The page path is appended, then isDarkMode (1 in dark theme, 0 in light), then the
            // user id, giving base + path + ?isDarkMode=1&userId=42 for user 42 in dark mode.
            String ip = SharedPrefUtils.getString(this, "ip_adress", "https://service.example/").trim();
            String url = ip + "v100/xiTime/index.html#/pages/bindEmail";
            String theme = "?isDarkMode=" + (ThemeUtils.isLightPattern() ? 0 : 1);
            String uid = "&userId=" + AppPrefs.getUserId(this);
            url += theme;
            url += uid;
            Intent target = new Intent();
            target.putExtra("title", "");
            target.putExtra("linkurl", url);
            target.putExtra("shareUrl", url);
            target.putExtra("hideTitleBar", true);
            target.putExtra("isNeedBottom", false);
            target.putExtra("needAdaptDark", !ThemeUtils.isLightPattern());
            target.putExtra("isNeedShare", false);
            target.putExtra("doNotLogin", false);
            target.putExtra("isNeedMarginBottom", false);
            target.setClass(this, WapActivity.class);
            // Request code 1 is the one onActivityResult reads KEY_UPDATE_EMAIL for.
            startActivityForResult(target, 1);
        } else if (view.getId() == R.id.rl_frame) {
            // The chosen frame comes back as the headFrame extra under frameRequestCode.
            startActivityForResult(new Intent(this, FrameActivity.class), frameRequestCode);
        }
    }


    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // When the keyboard closes, the input bar is hidden but the wrapper stays visible until it
        // is tapped.
        if (!isShow) {
            commentView.setVisibility(View.GONE);
        }
        updateCommentLayout(isShow, keyboardHeight);
    }

    /**
     * Null input leaves the rows untouched. When the user is logged out or no user is cached, the
     * theme's placeholder avatar is shown with no frame overlay.
     */
    private void bindUserInfo(UserInfoResult userInfo) {
        if (userInfo == null) {
            return;
        }
        int defaultAvatarRes;
        if (ThemeUtils.isLightPattern()) {
            defaultAvatarRes = R.drawable.icon_head_placeholder;
        } else {
            defaultAvatarRes = R.drawable.icon_head_placeholder_dark;
        }
        UserInfoResult user = AppPrefs.getUserInfo(this);
        if (AppPrefs.isLogin(this) && user != null) {

            // Null or empty avatar and nickname values are normalised to empty strings before use.
            String avatarUrl = TextUtils.isEmpty(user.userHead) ? "" : user.userHead;
            String nickname = TextUtils.isEmpty(user.userNick) ? "" : user.userNick;

            ImageLoader.with(this)
                    .type(3)
                    .load(avatarUrl)
                    .circle()
                    .scaleMode(2)
                    .placeholder(defaultAvatarRes)
                    .error(defaultAvatarRes)
                    .into(avatarImage);
            nicknameText.setText(nickname);
            // Gender is stored as a code: -1 shows empty, 1 shows Female, and any other value
            // shows Male.
            genderText.setText(genderToText(userInfo.sex));
            birthText.setText(userInfo.userBirthday);
            regionText.setText(userInfo.country);
            ReporterResult reporter = user.reporter;
            // Reporter accounts show the reporter email read-only, with the edit icon removed, and
            // hide both the frame row and the frame overlay.
            if (reporter != null) {//reporter
                emailLayout.setEnabled(false);
                emailText.setText(reporter.email);
                setEmailEditIcon(emailLayout.isEnabled());
                frameLayout.setVisibility(View.GONE);
                headFrameImage.setVisibility(View.GONE);
            } else {
                // Ordinary users can tap the email row and see the frame row; the headFrame value
                // picks both the small row icon and the larger overlay around the avatar.
                emailLayout.setEnabled(true);
                setEmailEditIcon(emailLayout.isEnabled());
                //for normal user
                if (!TextUtils.isEmpty(user.email)) {
                    emailText.setText(user.email);
                } else {
                    emailText.setText("");
                }
                frameLayout.setVisibility(View.VISIBLE);
                frameImage.setImageResource(IntegralHelper.INSTANCE.getFrameSmallIcon(user.headFrame));
                headFrameImage.setVisibility(View.VISIBLE);
                headFrameImage.setImageResource(IntegralHelper.INSTANCE.getFrameMidIcon(user.headFrame));
            }
        } else {
            avatarImage.setImageResource(defaultAvatarRes);
            headFrameImage.setVisibility(View.GONE);
        }
    }

    private void showBirthPicker() {
        // Each show method does nothing after releasePickers has cleared the picker.
        if (birthPicker != null) {
            birthPicker.show();
        }
    }

    private void showGenderPicker() {
        if (genderPicker != null) {
            genderPicker.show();
        }
    }

    private void showRegionPicker() {
        if (regionPicker != null) {
            regionPicker.show();
        }
    }


    /**
     * appContext must be set before bindUserInfo, because setEmailEditIcon loads its drawable from
     * it.
     */
    private void initViews() {
        appContext = this;
        UserInfoResult userInfo = AppPrefs.getUserInfo(getApplicationContext());
        bindUserInfo(userInfo);
        backIcon.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.title_Me));
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        commentWrapper.setOnClickListener(this);
        // The observer reports keyboard show and hide to onKeyboardChanged.
        inputPanel = new SoftKeyboardObserver(this);
        inputPanel.setListener(this);
        avatarDialog = new UserHeadDialog(this, R.style.selectorDialog);
        avatarDialog.setListener(new PhotoSourceListener());
        // Not cancelable, so the dialog closes only through its dismiss item or after an image
        // result.
        avatarDialog.setCancelable(false);
        genderLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        // Send taps from the input bar go to onCommentSend, which dispatches on editType.
        commentView.setOnCommentSendListener(this::onCommentSend);
    }

    /**
     * The type string is also the hint text and selects both editType and the pre-fill, so only
     * Nickname, E-mail and Password are handled.
     */
    private void showCommentInput(String type) {
        resolveEditType(type);
        commentEditVisibilityShow();
        commentView.setHintText(type);
        commentView.focusEditText();
        prefillCommentText(type);
    }

    /**
     * Nickname and E-mail start from the text currently shown, trimmed; any other type, including
     * Password, starts empty.
     */
    private void prefillCommentText(String type) {
        if ("Nickname".equals(type)) {
            if (!TextUtils.isEmpty(nicknameText.getText().toString().trim())) {
                commentView.setEditText(nicknameText.getText().toString().trim());
            } else {
                commentView.clearText();
            }
        } else if ("E-mail".equals(type)) {
            if (!TextUtils.isEmpty(emailText.getText().toString().trim())) {
                commentView.setEditText(emailText.getText().toString().trim());
            } else {
                commentView.clearText();
            }
        } else {
            commentView.clearText();
        }
    }

    /**
     * An empty type resets editType to -1; an unknown non-empty type leaves the previous value in
     * place.
     */
    private void resolveEditType(String type) {
        if (TextUtils.isEmpty(type)) {
            editType = -1;
            return;
        }
        switch (type) {
            case "Nickname":
                editType = NICKNAME_EDIT_TYPE;
                break;
            case "Password":
                editType = PASSWORD_EDIT_TYPE;
                break;
            case "E-mail":
                editType = EMAIL_EDIT_TYPE;
                break;
            default:
                break;
        }
    }

    private void commentEditVisibilityShow() {
        commentWrapper.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
    }

    /**
     * With editType -1 or any other unknown value, a send tap does nothing.
     */
    public void onCommentSend() {
        if (editType == NICKNAME_EDIT_TYPE) {
            if (validateNickname()) return;
        } else if (editType == EMAIL_EDIT_TYPE) {
            submitCredentialChange(true);
        } else if (editType == PASSWORD_EDIT_TYPE) {
            submitCredentialChange(false);
        }
    }

    /**
     * Returns true when the input is rejected. The length must be 2 to 20 characters: A, or a
     * 21-character name, shows the length toast and keeps the keyboard, while Al passes and
     * triggers updateUserInfo(true), which takes the nickname from the input rather than the
     * label.
     */
    private boolean validateNickname() {
        int length = 20, minLength = 2;
        String nicknameEditText = commentView.getEditText();
        if (nicknameEditText.length() > length || nicknameEditText.length() < minLength) {
            commentView.setHideKeyBoardNow(false);
            ToastHelper.showToast(getResources().getString(R.string.nick_length_tip));
            return true;
        } else {
            commentView.setHideKeyBoardNow(true);
            updateUserInfo(true);
        }
        return false;
    }

    /**
     * For email, empty input or input over 200 characters is rejected; otherwise updateEmail is
     * called with an empty password. For password, both the input and the shown email must be
     * non-empty, and the password goes through FileNameUtils.encode and is sent with that email.
     */
    private void submitCredentialChange(boolean isEmail) {
        String comment = commentView.getEditText();
        if (isEmail) {
            if (!TextUtils.isEmpty(comment)) {
                int length = 200;
                if (comment.length() > length) {
                    commentView.setHideKeyBoardNow(false);
                    ToastHelper.showToast(getResources().getString(R.string.email_length_tip));
                    return;
                }
                commentView.setHideKeyBoardNow(true);
                presenter.updateEmail(comment, "");
            } else {
                ToastHelper.showToast("Please enter email");
                commentView.setHideKeyBoardNow(false);
            }
        } else {
            if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(emailText.getText().toString())) {
                commentView.setHideKeyBoardNow(true);
                presenter.updateEmail(emailText.getText().toString(), FileNameUtils.encode(comment));
            } else {
                ToastHelper.showToast("Please enter passowrd");
                commentView.setHideKeyBoardNow(false);
            }
        }
    }

    /**
     * Disabled rows get no drawables. Enabled rows show the theme's personinfo_edit drawable at
     * the end, and nothing changes if the theme lacks that attribute.
     */
    private void setEmailEditIcon(boolean canEdit) {
        if (!canEdit) {
            emailText.setCompoundDrawables(null, null, null, null);
        } else {
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.personinfo_edit, typedValue, true)) {
                Drawable editDrawableLeft = ContextCompat.getDrawable(appContext, typedValue.resourceId);
                emailText.setCompoundDrawablesWithIntrinsicBounds(null, null, editDrawableLeft, null);
            }
        }
    }

    /**
     * Opens on the saved gender index (0 by default) and lists genderOptions, which loadCountries
     * must have filled first.
     */
    private void initGenderPicker() {
        genderPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> onGenderSelected(options1, options2, options3, v))
                .setLayoutRes(R.layout.pickerview_options_gender, v -> bindGenderPickerButtons(v))
                .setContentTextSize(20)
                .setSelectOptions(SharedPrefUtils.getInt(getApplicationContext(), "gender", 0))
                .setCancelColor(isLightMode ? 0x949596 : 0xA6FFFFFF)
                .setTextColorCenter(isLightMode ? 0xFF2A2A2A : 0xA6FFFFFF)
                .setBgColor(isLightMode ? 0xFFFFFF : 0x343436)
                .setDividerColor(isLightMode ? 0xFFD5D5D5 : 0x1AFFFFFF)
                .setOutSideColor(isLightMode ? 0xFFFFFF : 0x2E2E2E)
                .build();
        genderPicker.setNPicker(genderOptions, null, null);
    }


    /**
     * Wires the custom layout's own buttons and hides the top divider line in dark mode; the birth
     * and region binders follow the same pattern.
     */
    private void bindGenderPickerButtons(View view) {
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        if (!isLightMode) {
            final View line = view.findViewById(R.id.v_top_line);
            line.setVisibility(View.GONE);
        }
        btnSubmit.setOnClickListener(v -> onGenderSubmit(v));
        btnCancel.setOnClickListener(v -> onGenderCancel(v));
    }

    private void initRegionPicker() {
        // Math.max keeps a negative saved index from reaching the picker.
        int selectedIndex = SharedPrefUtils.getInt(getApplicationContext(), "region", 0);
        regionPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> onRegionSelected(options1, options2, options3, v))
                .setLayoutRes(R.layout.pickerview_options, v -> bindRegionPickerButtons(v))
                .setContentTextSize(20)
                .setSelectOptions(Math.max(selectedIndex, 0))
                .setCancelColor(isLightMode ? 0x949596 : 0xA6FFFFFF)
                .setTextColorCenter(isLightMode ? 0xFF2A2A2A : 0xA6FFFFFF)
                .setBgColor(isLightMode ? 0xFFFFFF : 0x343436)
                .setDividerColor(isLightMode ? 0xFFD5D5D5 : 0x1AFFFFFF)
                .setOutSideColor(isLightMode ? 0xFFFFFF : 0x2E2E2E)
                .build();
        // The list passed is the one loadCountries fills on an io thread.
        regionPicker.setPicker(regionNames);
    }

    private void initBirthPicker() {
        // A saved value of 0, the default, opens on today's date; otherwise the picker opens on
        // the saved birth time in milliseconds.
        Calendar selectedCalendar = toCalendar(SharedPrefUtils.getLong(getApplicationContext(), "birth", 0L));
        birthPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this,
                (date, v) -> onBirthSelected(date, v))
                .setLayoutRes(R.layout.pickerview_birth, v -> bindBirthPickerButtons(v))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setItemVisibleCount(6)
                .setCancelColor(isLightMode ? 0x949596 : 0xA6FFFFFF)
                .setTextColorCenter(isLightMode ? 0xFF2A2A2A : 0xA6FFFFFF)
                .setBgColor(isLightMode ? 0xFFFFFF : 0x343436)
                .setDividerColor(isLightMode ? 0xFFD5D5D5 : 0x1AFFFFFF)
                .setOutSideColor(isLightMode ? 0xFFFFFF : 0x2E2E2E)
                .setLineSpacingMultiplier(2.0f)
                .setDate(selectedCalendar)
                .isAlphaGradient(true)
                .build();

        // When the picker runs in dialog mode, its container is stretched edge to edge at the
        // bottom and the window gets a slide animation and 30% dim; these steps are skipped when
        // there is no dialog or window.
        Dialog mDialog = birthPicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;

            birthPicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Sends the whole profile on every change, taking each field from what the screen shows.
     * Example: after picking Female, sex becomes 1 through getGenderCode, while nickname, birthday
     * and country are the current label texts; the avatar is the cached URL or an empty string.
     */
    private UpdateUserInfoParam buildUpdateParam(boolean isFromNickname) {
        UserInfoResult currentUser = AppPrefs.getUserInfo(this);
        String userHead;
        if (currentUser != null && !TextUtils.isEmpty(currentUser.userHead)) {
            userHead = currentUser.userHead;
        } else {
            userHead = "";
        }
        // Only a nickname edit reads the input bar; other updates resend the current label.
        String userNickName = isFromNickname ? commentView.getEditText() : nicknameText.getText().toString().trim();
        String userBirthday = birthText.getText().toString();
        String userCountry = regionText.getText().toString();
        return new UpdateUserInfoParam()
                .id(AppPrefs.getUserId(EnApp.getInstance()))
                .userNickName(userNickName)
                .sex(getGenderCode())
                .userBirthday(userBirthday)
                .userCountry(userCountry)
                .userHead(userHead);
    }

    /**
     * A value of 0 means no saved birthday and maps to the current time.
     */
    private Calendar toCalendar(long timestamp) {
        Date date = (timestamp == 0) ? new Date() : new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as cancellations, fall through without action.
        if (resultCode == RESULT_OK) {
            // 188 is the request code used by both openGallery and openCamera. The compressed
            // path is used when compression ran. The dialog is dismissed even if no path came
            // back.
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                String imgpath;
                // Only the first selected item is read, so the list must hold at least one entry.
                if (selectList.get(0).isCompressed()) {
                    imgpath = selectList.get(0).getCompressPath();
                } else {
                    imgpath = selectList.get(0).getPath();
                }
                if (!TextUtils.isEmpty(imgpath)) {
                    uploadAvatar(imgpath);
                }
                avatarDialog.dismiss();
            } else if (frameRequestCode == requestCode) {
                // A missing intent skips the update; otherwise the headFrame extra goes straight
                // to the presenter, even if it is null.
                if (data != null) {
                    String result = data.getStringExtra("headFrame");
                    presenter.updateHeadFrame(result);
                }

            } else if (requestCode == 1) {
                // The web page returns the updated user as JSON, which goes through
                // onUserInfoLoaded to be cached and shown; parse failures are only printed.
                if (data != null) {
                    String userinfoResultJson = data.getStringExtra("KEY_UPDATE_EMAIL");
                    if (!TextUtils.isEmpty(userinfoResultJson)) {
                        try {
                            UserInfoResult user = new Gson().fromJson(userinfoResultJson, UserInfoResult.class);
                            onUserInfoLoaded(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Light mode keeps the layout's own drawables; dark mode puts the dark arrow at the end of the
     * text. This uses appContext, so it must run after initViews.
     */
    private void setArrowDrawable(boolean isLightMode, TextView textView) {
        if (!isLightMode) {
            Drawable arrowRight = ContextCompat.getDrawable(appContext, R.drawable.item_right_dark);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
        }
    }

    /**
     * Saves the wheel index so the picker reopens there, shows the option text, then submits the
     * full profile.
     */
    private void onGenderSelected(int options1, int options2, int options3, View v) {
        SharedPrefUtils.putInt(getApplicationContext(), "gender", options1);
        String genderType = genderOptions.get(options1);
        genderText.setText(genderType);
        updateUserInfo(false);
    }

    private void onGenderSubmit(View view) {
        // returnData hands the current wheel position to the select callback given to the builder,
        // which saves and submits it, and then the picker closes.
        genderPicker.returnData();
        genderPicker.dismiss();
    }

    private void onGenderCancel(View view) {
        genderPicker.dismiss();
    }

    /**
     * An empty list, as when the asset has not finished loading, gives an empty region, while the
     * index is still saved.
     */
    private void onRegionSelected(int options1, int options2, int options3, View v) {
        String region;
        if (!regionNames.isEmpty()) {
            region = regionNames.get(options1);
        } else {
            region = "";
        }
        SharedPrefUtils.putInt(getApplicationContext(), "region", options1);

        regionText.setText(region);
        updateUserInfo(false);
    }

    private void onRegionSubmit(View view) {
        regionPicker.returnData();
        regionPicker.dismiss();
    }

    private void onRegionCancel(View view) {
        regionPicker.dismiss();
    }

    /**
     * The raw milliseconds are saved so the picker reopens on that date; the label uses
     * formatBirthday, and that label text is what buildUpdateParam sends.
     */
    private void onBirthSelected(Date date, View v) {
        long birthTimeMillis = date.getTime();
        SharedPrefUtils.putLong(getApplicationContext(), "birth", birthTimeMillis);
        String formatted = formatBirthday(date);
        birthText.setText(formatted);
        updateUserInfo(false);
    }

    private void onBirthSubmit(View view) {
        birthPicker.returnData();
        birthPicker.dismiss();
    }

    private void onBirthCancel(View view) {
        birthPicker.dismiss();
    }

    private void bindBirthPickerButtons(View view) {
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        if (!isLightMode) {
            final View line = view.findViewById(R.id.v_top_line);
            line.setVisibility(View.GONE);
        }
        btnSubmit.setOnClickListener(v -> onBirthSubmit(v));
        btnCancel.setOnClickListener(v -> onBirthCancel(v));
    }

    private void bindRegionPickerButtons(View view) {
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        if (!isLightMode) {
            final View line = view.findViewById(R.id.v_top_line);
            line.setVisibility(View.GONE);
        }
        btnSubmit.setOnClickListener(v -> onRegionSubmit(v));
        btnCancel.setOnClickListener(v -> onRegionCancel(v));
    }


    private String formatBirthday(Date date) {
        // The US locale keeps English month abbreviations on any device language: a three-letter
        // month, an unpadded day and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        return sdf.format(date);
    }

    /**
     * Reverse of genderToText: Female gives 1, Male gives 0, and any other label, including an
     * empty one, gives -1.
     */
    private int getGenderCode() {
        String genderTxt = genderText.getText().toString();
        if ("Female".equals(genderTxt)) return 1;
        if ("Male".equals(genderTxt)) return 0;
        return -1;
    }

    /**
     * Any code other than -1 and 1, such as 0, shows as Male.
     */
    private String genderToText(int sex) {
        if (-1 == sex) return "";
        if (1 == sex) return "Female";
        return "Male";
    }

    /**
     * Results come back through onUserInfoUpdated, which reloads on success.
     */
    public void updateUserInfo(boolean isFromNickname) {
        presenter.updateUserInfo(buildUpdateParam(isFromNickname));
    }

    /**
     * Opens the picker at once when every required permission is held; otherwise asks for them
     * first.
     */
    private void checkPermissionAndOpen(int source) {
        if (hasPermissions(this, PermissionUtils.getRequiredPermissions())) {
            openPictureSelector(source);
        } else {
            requestPermissionsThenOpen(source);
        }
    }

    /**
     * The subscription is not kept; the result callback checks permissions again before opening.
     */
    @SuppressLint("CheckResult")
    private void requestPermissionsThenOpen(int source) {
        new RxPermissions(this)
                .request(PermissionUtils.getRequiredPermissions())
                .subscribe(granted -> onPermissionResult(source, granted));
    }

    private void openPictureSelector(int source) {
        if (source == PHOTO_SOURCE_GALLERY) {
            openGallery();
        } else {
            openCamera();
        }
    }

    /**
     * Stops at the first missing permission; an empty list counts as granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks a single image, starting from a square crop that can be freely adjusted, rotated and
     * scaled, with compression enabled.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(188);
    }

    /**
     * Same crop and compression setup as the gallery, but captures a new photo saved as png.
     */
    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .imageFormat(".png")// output png
                .forResult(188);
    }

    /**
     * Empty paths are ignored. The upload runs on a new plain thread; if no OssService is
     * registered, nothing is uploaded and no message is sent.
     */
    private void uploadAvatar(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                OssService ossService = ARouter.getInstance().navigation(OssService.class);
                if (ossService != null) {
                    String dir = IMAGE_DIR;
                    ossService.uploadFile(new UploadCallback2() {
                        @Override
                        public void onSuccess(String filePath, String resultUrl) {
                            // On success, the remote URL is carried to uploadHandler under
                            // PHOTO_SOURCE_DISMISS.
                            Message msg = new Message();
                            msg.what = PHOTO_SOURCE_DISMISS;
                            msg.obj = resultUrl;
                            // the handler is cleared once the activity is destroyed
                            Handler handler = uploadHandler;
                            // Reading the field once into a local keeps it from turning null
                            // between the check and the send.
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(String s) {
                            // Failure posts PHOTO_SOURCE_CANCEL, which handleMessage does not act
                            // on.
                            Handler handler = uploadHandler;
                            if (handler != null) {
                                handler.sendEmptyMessage(PHOTO_SOURCE_CANCEL);
                            }
                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                        }
                    }, AppConstants.getBucketName(), dir, imagePath);
                }
            }


        }.start();
    }

    /**
     * Each array element is converted with Gson into a CountryBean. On malformed JSON the error is
     * printed and the countries parsed so far are returned, so an unreadable asset yields an empty
     * list.
     */
    public ArrayList<CountryBean> parseCountryJson(String json) {
        ArrayList<CountryBean> countrys = new ArrayList<>();
        try {
            JSONArray countryJsonArray = new JSONArray(json);
            Gson gson = new Gson();
            for (int index = 0; index < countryJsonArray.length(); index++) {
                JSONObject countryObject = countryJsonArray.optJSONObject(index);
                CountryBean countryBean = gson.fromJson(countryObject.toString(), CountryBean.class);
                countrys.add(countryBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countrys;
    }

    @Override
    public void onEmailUpdated(String result) {
        // Shows the new email, writes it into the cached user and saves that copy, then after 200
        // ms switches the input bar to password mode.
        emailText.setText(result);
        UserInfoResult user = AppPrefs.getUserInfo(EnApp.getInstance());
        if (user != null) {
            user.email = result;
        }
        AppPrefs.saveUserInfo(EnApp.getInstance(), user);
        commentView.postDelayed(() -> promptPasswordInput(), 200L);
    }

    private void promptPasswordInput() {
        // Clears the email text before reopening the input as Password, so the next send goes to
        // submitCredentialChange(false).
        commentView.clearText();
        ToastHelper.showToast("enter password to bind reporter");
        showCommentInput("Password");
    }

    @Override
    public void onCodeSent() {
        commentView.clearText();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the layout inflates with the light or
        // dark styles.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // Detaches the keyboard listener, closes the pickers and disposes the country load. It
        // then drops queued upload messages and nulls the handler, so late upload callbacks see
        // null and send nothing.
        super.onDestroy();
        if (inputPanel != null) {
            inputPanel.setListener(null);
            inputPanel = null;
        }
        releasePickers();
        if (disposables != null) {
            disposables.dispose();
        }
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }
    }

    /**
     * Fills the gender options synchronously, then reads and parses the country asset on an io
     * thread, appending each country's nicename to regionNames.
     */
    private void  loadCountries() {
        genderOptions.add("Male");
        genderOptions.add("Female");
        disposables = new CompositeDisposable();
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribeWith(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the disposable lets onDestroy cancel the load.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(String meaninglessValue) {
                        String countryJson = new AssetReader().readAsset(getApplicationContext(), "country.json");
                        ArrayList<CountryBean> countryBeans = parseCountryJson(countryJson);
                        for (int index = 0; index < countryBeans.size(); index++) {
                            regionNames.add(countryBeans.get(index).getNicename());
                        }
                        // Disposes the whole composite once the names are added; just emits a
                        // single item, so nothing further is expected.
                        disposables.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the Dagger component from the app component and a ListenerModule bound to this
     * activity, then injects into it.
     */
    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerPersonInfoComponent.builder().appComponent(appComponent).listenerModule(new ListenerModule(this)).build().injectPersonInfo(this);
    }
}
