/*
 * Lets a reporter replace their profile photo and introduction, showing the current values from
 * the user info saved in AppPrefs. Tapping the photo row opens a source dialog. After permissions
 * are checked or requested, PictureSelector returns a cropped square image to onActivityResult,
 * which uploads it through OssService on a worker thread. The upload callback posts the remote
 * path to uploadHandler on the main thread, which sends that path plus the displayed introduction
 * to the presenter. Tapping the introduction row opens a CommentDialog whose submit sends the
 * stored path and the new text; the presenter's reply lands in onReporterInfoLoaded, which caches
 * and renders it.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.luck.picture.lib.PictureSelector;
import com.dravator.luck.picture.lib.config.PictureConfig;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.entity.LocalMedia;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import app.analytics.AnalyticsEvents;
import app.contract.UserInfoContract;

import java.util.List;

import net.dravator.common.service.OssService;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.PermissionUtils;
import net.dravator.xinhuaen.di.component.DaggerPersonInfoComponent;
import net.dravator.xinhuaen.di.module.ListenerModule;
import net.dravator.xinhuaen.mvp.presenter.UserInfoPresenter;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.CommentDialog;
import net.dravator.xinhuaen.mvp.ui.view.dialog.UserHeadDialog;

import upload.UploadCallback2;

/**
 * Of the presenter's view callbacks, only showMessage and onReporterInfoLoaded do any work here.
 * Keyboard visibility is also observed so the introduction dialog can close together with the
 * keyboard.
 */
public class ReporterInfoActivity extends XhsBaseActivity<UserInfoPresenter> implements UserInfoContract.UserInfoView, SoftKeyboardObserver.OnKeyboardChangeListener {
    /**
     * Source codes passed to requestPictureSource. SOURCE_ALBUM has no initializer, so it is 0,
     * which matches the album row's index; launchPictureSelector treats every value other than
     * SOURCE_ALBUM as the camera.
     */
    public static int SOURCE_CAMERA = 1;
    public static int SOURCE_ALBUM;
    /**
     * Passed to uploadFile as the directory argument, next to the bucket and the local file path.
     */
    public static final String OSS_IMAGE_DIR = "app_img/";
    /**
     * Message codes sent from the upload callbacks to uploadHandler.
     */
    private static final int MSG_UPLOAD_SUCCESS = 0x02;
    private static final int MSG_UPLOAD_FAILED = 0x03;
    private UserHeadDialog photoSourceDialog;
    private RelativeLayout headLayout;
    private ImageView headImageView;
    private TextView titleView;
    private RelativeLayout signLayout;
    private TextView signTextView;
    private ImageView backButton;
    private View baseBarLayout;
    private View placeholderView;

    private ImageView headArrowView;

    /**
     * Read in isIntentValid and sent with every profile update; it stays 0 if the bundle lacks the
     * key.
     */
    private long reporterId;
    private CommentDialog signDialog;
    /**
     * Remote path from the last successful upload in this activity. It is null until then and is
     * sent unchanged with every introduction save.
     */
    private String headPath;
    /**
     * Watches soft-keyboard visibility; it is detached and released in onDestroy.
     */
    private SoftKeyboardObserver profileMenu;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = ((ImageView) findViewById(net.dravator.xinhuaen.R.id.img_base_barLeft));
        titleView = ((TextView) findViewById(net.dravator.xinhuaen.R.id.tv_base_barTitle));
        headLayout = ((RelativeLayout) findViewById(net.dravator.xinhuaen.R.id.rl_reportHeadUpdata));
        signLayout = ((RelativeLayout) findViewById(net.dravator.xinhuaen.R.id.rl_reporter_sign));
        headImageView = ((ImageView) findViewById(net.dravator.xinhuaen.R.id.img_reporterHead));
        signTextView = ((TextView) findViewById(net.dravator.xinhuaen.R.id.tv_reporter_sign));
        baseBarLayout = findViewById(net.dravator.xinhuaen.R.id.rl_basebar);
        placeholderView = findViewById(net.dravator.xinhuaen.R.id.v_placeholder);
        headArrowView = findViewById(net.dravator.xinhuaen.R.id.iv_headicon_arrow);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(net.dravator.xinhuaen.R.style.main_theme, net.dravator.xinhuaen.R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps the three rows of the photo source dialog by position, and any other index is ignored.
     * The dialog is not cancelable, so the cancel row is the only way to close it without picking
     * a photo.
     */
    class PhotoSourceClickHandler implements UserHeadDialog.HeadItemClickListener {

        @Override
        public void onItemClick(int index) {
            switch (index) {
                case 0: // 打开相册
                    requestPictureSource(SOURCE_ALBUM);
                    break;

                case 1: // 照相机
                    requestPictureSource(SOURCE_CAMERA);
                    break;

                case 2: // 取消
                    if (photoSourceDialog.isShowing()) {
                        photoSourceDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Goes straight to the selector only when every required permission is already granted.
     * Otherwise it asks for the permissions and continues in onPermissionResult.
     */
    private void requestPictureSource(int source) {
        if (hasPermissions(this, PermissionUtils.getRequiredPermissions())) {
            launchPictureSelector(source);
            return;
        }
        requestPicturePermission(source);
    }

    /**
     * Stops at the first permission that is not granted; an empty list counts as all granted.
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
     * Decides by re-checking PermissionUtils rather than by the granted flag. If permissions are
     * still missing, the whole screen closes instead of just skipping the pick.
     */
    private void onPermissionResult(int source, Boolean granted) throws Exception {
        if (PermissionUtils.hasRequiredPermissions()) {
            launchPictureSelector(source);
        } else {
            finish();
        }
    }

    /**
     * Saves the dialog text, stripped of its prefix, together with headPath, which is still null
     * if no photo was uploaded during this visit. time and resourceData are not used.
     */
    private void onSignConfirmed(long time, CommentResourceData resourceData) {
        saveReporterProfile(headPath, signDialog.getContentWithoutPrefix(), true);
    }

    /**
     * A null result leaves the views as they are. The theme-matching placeholder drawable is used
     * both while the image loads and when loading fails.
     */
    private void showReporterInfo(ReporterResult mReporterResult) {
        if (mReporterResult != null) {

            int nDefaulDrawable;
            if (ThemeUtils.isLightPattern()) {
                nDefaulDrawable = net.dravator.xinhuaen.R.drawable.icon_head_placeholder;
            } else {
                nDefaulDrawable = net.dravator.xinhuaen.R.drawable.icon_head_placeholder_dark;
            }

            String photoUrl = mReporterResult.reporterHead;
            ImageLoader.with(this).setLoadType(3).load(photoUrl)
                    .circleCrop()
                    .setCacheStrategy(2)
                    .placeholder(nDefaulDrawable)
                    .error(nDefaulDrawable)
                    .into(headImageView);

            signTextView.setText(mReporterResult.introduce);
        }
    }

    /**
     * The value returned by subscribe is discarded, hence the lint suppression; the emitted
     * Boolean goes on to onPermissionResult.
     */
    @SuppressLint("CheckResult")
    private void requestPicturePermission(final int source) {

        new RxPermissions(this)
                .request(PermissionUtils.getRequiredPermissions())
                .subscribe(granted -> onPermissionResult(source, granted));
    }


    private void launchPictureSelector(int source) {
        if (source == SOURCE_ALBUM) {
            openGallery();
        } else {
            openCamera();
        }
    }


    /**
     * Both openGallery and openCamera use CHOOSE_REQUEST with the same single-image, 1:1 crop and
     * compression options, so onActivityResult handles them alike. Only the camera path also sets
     * a .png file suffix.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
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
                .imageFormat(".png")// 拍照保存图片格式后缀
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so it handles messages on the main looper and hands upload results back to the UI.
     * Only MSG_UPLOAD_SUCCESS leads to any action.
     */
    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_UPLOAD_SUCCESS) {

                // Awards integral points for setting a profile picture before the profile is
                // saved.
                IntegralHelper.INSTANCE.addIntegral(null, IntegralEventType.PROFILE_PIC);

                headPath = msg.obj.toString();

                // Saves the new photo together with the introduction currently on screen, so the
                // text is sent unchanged.
                saveReporterProfile(headPath, signTextView.getText().toString(), true);
            }
        }
    };

    /**
     * The parameter shadows the headPath field: it holds the local file, and the field is set only
     * once the upload reports the remote path. An empty path returns without starting a thread.
     */
    private void uploadHeadImage(final String headPath) {
        if (TextUtils.isEmpty(headPath)) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                // OssService is looked up through ARouter. If no implementation is found, the
                // thread ends without sending any message, and the screen does not change.
                OssService ossService = ARouter.getInstance().navigation(OssService.class);
                if (ossService != null) {
                    ossService.uploadFile(new UploadCallback2() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                        }

                        @Override
                        public void onSuccess(String objectKey, String path) {
                            Message msg = new Message();
                            msg.what = MSG_UPLOAD_SUCCESS;
                            msg.obj = path;
                            // The field is copied to a local and null-checked because onDestroy
                            // sets it to null. A callback that arrives after the screen is gone
                            // then drops its result instead of throwing.
                            Handler handler = uploadHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(String imageName) {
                            Handler handler = uploadHandler;
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                            }
                        }
                    }, AppConstants.getOssBucket(), OSS_IMAGE_DIR, headPath);
                }
            }
        };
        thread.start();
    }

    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {

        try {
            // A null bundle makes getLong throw, and the exception is caught here. reporterId then
            // stays 0, as it does when the key is absent.
            reporterId = savedInstanceState.getLong("reporterId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.isIntentValid(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.actvity_reporter_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The reporter shown first comes from the locally saved user info, not from a network
        // call.
        UserInfoResult mUserInfo = AppPrefs.getUserInfo(this);
        showReporterInfo(mUserInfo.reporter);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        final boolean isLightPattern = ThemeUtils.isLightPattern();

        // In immersive mode the placeholder stands in for the status bar: it is sized to the
        // status bar height and painted to match the title bar colour.
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getContext());
            placeholderView.setLayoutParams(layoutParams);
        }
        placeholderView.setBackgroundColor(isLightPattern ? Color.WHITE : Color.parseColor("#2E2E2E"));
        backButton.setImageResource(isLightPattern ? R.drawable.goback_black : R.drawable.goback_black_dark);
        titleView.setTextColor(getResources().getColor(isLightPattern ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark));
        baseBarLayout.setBackgroundColor(isLightPattern ? Color.WHITE : Color.parseColor("#2E2E2E"));

        // The activity itself is the click listener, and taps on these views are handled in
        // onViewClick.
        backButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        titleView.setText(getResources().getString(net.dravator.xinhuaen.R.string.reporter_profile));

        photoSourceDialog = new UserHeadDialog(this, net.dravator.xinhuaen.R.style.selectorDialog);
        photoSourceDialog.setListener(new PhotoSourceClickHandler());
        photoSourceDialog.setCancelable(false);

        // Keyboard changes drive onKeyboardChanged, which closes the introduction dialog when the
        // keyboard hides.
        profileMenu = new SoftKeyboardObserver(this);
        profileMenu.setListener(this);

        // The light-theme arrow comes from the layout, so only dark mode swaps it.
        if (!isLightPattern) {
            headArrowView.setImageResource(net.dravator.xinhuaen.R.drawable.item_right_dark);
        }
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Light mode gets a white status bar with the flag set to true; dark mode gets a
        // transparent one with the flag set to false.
        if (ThemeUtils.isLightPattern()) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.dravator.common.R.color.transparent), false);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the Dagger component with this activity as the listener module's argument and
        // injects into this activity.
        DaggerPersonInfoComponent
                .builder()
                .appComponent(appComponent)
                .listenerModule(new ListenerModule(this))
                .build()
                .injectReporterInfo(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this screen's selector request is handled. A cancelled pick
        // leaves the source dialog open.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = com.dravator.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            // The selection mode is single, so the first item is the chosen image. The compressed
            // file is preferred when compression ran.
            LocalMedia currentMedia = selectList.get(0);
            String photoPath = "";
            if (currentMedia.isCompressed()) {
                photoPath = currentMedia.getCompressPath();
            } else {
                photoPath = currentMedia.getPath();
            }
            if (!TextUtils.isEmpty(photoPath)) {
                uploadHeadImage(photoPath);
            }
            // The source dialog closes after any successful pick, even when no usable path was
            // found and nothing was uploaded.
            photoSourceDialog.dismiss();
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoResult MessageResult) {

    }


    @Override
    public void showEmpty() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == net.dravator.xinhuaen.R.id.img_base_barLeft) {
            finish();
        } else if (i == net.dravator.xinhuaen.R.id.rl_reportHeadUpdata) {
            // On overseas channels the photo row does nothing.
            if (ChannelUtils2.isOverseasChannel()) {
                return;
            }
            showPhotoSourceDialog();

        } else if (i == R.id.rl_reporter_sign) {
            showSignDialog(getString(R.string.reporter_profile_hint));

        }
    }

    private void showPhotoSourceDialog() {
        if (photoSourceDialog != null && !photoSourceDialog.isShowing()) {
            photoSourceDialog.show();
        }
    }

    @Override
    public void onEmailUpdated(String data) {

    }

    @Override
    public void onLoggedOut(BaseResult<String> data) {

    }

    @Override
    public void onAvatarUpdated(BaseResult<String> data) {

    }

    @Override
    public void onUserInfoUpdated(BaseResult<String> data) {

    }

    /**
     * Empty data returns before analytics and caching. Otherwise the reporter part of the saved
     * user info is replaced and saved, so initData shows it the next time the screen opens.
     */
    @Override
    public void onReporterInfoLoaded(BaseResult<ReporterResult> data, boolean isClick) {
        if (data.getData() == null) {
            return;
        }
        logProfileEvent(isClick);
        UserInfoResult UserInfoResult = AppPrefs.getUserInfo(this);
        UserInfoResult.reporter = data.getData();
        AppPrefs.saveUserInfo(getApplicationContext(), UserInfoResult);
        showReporterInfo(data.getData());
    }

    @Override
    public void onCodeSent() {

    }

    /**
     * When isClick is true, the profile-photo event is logged; when it is false, the other
     * reporter event is logged.
     */
    private void logProfileEvent(boolean isClick) {
        if (isClick) {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.reporterProfilePhotoClick);
        } else {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.reporterBoClick);
        }
    }

    /**
     * The dialog is built once and reused, with input capped at 100 characters and the picture
     * button hidden. The hint is refreshed on each show, and the current introduction is filled in
     * after showing, so editing starts from it.
     */
    private void showSignDialog(String title) {
        if (signDialog == null) {
            signDialog = new CommentDialog(this);
            signDialog.setAddPictureVisible(false);
            signDialog.setMaxLength(100);
            signDialog.setSubmitListener((time, resourceData) -> ReporterInfoActivity.this.onSignConfirmed(time, resourceData));
        }
        signDialog.setHintText(title);

        signDialog.show();
        signDialog.focusInput();
        if (!TextUtils.isEmpty(signTextView.getText().toString())) {
            signDialog.setContent(signTextView.getText().toString());
        }

    }

    /**
     * Both callers here pass isFootImg as true. reporterId is 0 when the launch bundle lacked it.
     */
    public void saveReporterProfile(String path, String intro, boolean isFootImg) {
        presenter.updateReporterInfo(reporterId, path, intro, isFootImg);
    }

    @Override
    public void onKeyboardChanged(boolean shown, int height) {
        // Hiding the keyboard closes the introduction dialog as well.
        if (!shown) {
            if (signDialog != null && signDialog.isShowing()) {
                signDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the observer and clearing the handler keep late keyboard events and upload
        // results away from a destroyed screen. The null checks in the upload callbacks rely on
        // the handler field being set to null here.
        if (profileMenu != null) {
            profileMenu.setListener(null);
            profileMenu = null;
        }
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }
    }
}
