/*
 * Base web page screen built around an X5AdvancedWebView, with back, forward and reload buttons, a
 * bottom bar that slides with scrolling, a load progress bar, full-screen views requested by the
 * page, and an image long-press menu that can save to the album. initData wires the views, the web
 * view's clients and listeners and a gesture detector, while initWebViewState prepares the slide
 * animations the scroll listener plays. Saving downloads the image with Glide on an I/O thread,
 * then on the main thread writes it into a picture directory file before Android Q or into a
 * content Uri from Q on, and asks the media scanner to index it. Web view and storage permission
 * requests share one lazily created RxPermissions instance.
 */
package com.dravator.xinhuasdk.base.fragment;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.tools.PictureFileUtils;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.databinding.FragmentBaseX5webviewBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.rqcode.HitTestUtils;
import com.dravator.xinhuasdk.rqcode.ImageLongClickDialog;
import com.dravator.xinhuasdk.rqcode.WebMenuConfig;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.FileUtils;
import com.dravator.xinhuasdk.utils.PermissionUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.dravator.xinhuasdk.widget.webview.X5AdvancedWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public abstract class BaseX5WebFragment2<P extends BasePresenter> extends
        BaseTitleFragment2<FragmentBaseX5webviewBinding, P> implements
        X5AdvancedWebView.WebPageListener, View.OnClickListener,
        X5AdvancedWebView.OnPermissionRequestListener {
    /**
     * Set in initData and cleared in onDestroy; onPause, onResume and onActivityResult call it
     * without a null check, so they rely on it being present.
     */
    public X5AdvancedWebView webView;
    /**
     * The activity's content view, where full-screen views are added above the fragment; it stays
     * null if the fragment was not attached during initData, which turns showCustomView and
     * hideCustomView into no-ops.
     */
    protected ViewGroup contentContainer;
    protected LiveGSYVideoPlayer videoPlayer;
    protected ImageButton backButton;
    protected ImageButton forwardButton;
    protected ImageButton refreshButton;
    protected View bottomView;
    /**
     * Created on the first permission request and reused by both web view and storage requests.
     */
    protected RxPermissions permissions;
    protected static final String STATE_PLAYING = "playing";
    protected static final String STATE_PAUSED = "paused";
    protected static final String STATE_STOP = "stop";
    protected static final String DEFAULT_PLAY_TAG = "defultX5WapPlayTag";
    protected String playTag = DEFAULT_PLAY_TAG;
    /**
     * True from initData until onDestroyView; getAttachedWebView returns null outside that window.
     */
    private boolean webViewReady;
    /**
     * The page's full-screen view currently shown, or null; at most one is shown at a time.
     */
    protected View customView = null;
    private ProgressBar progressBar = null;
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Whether the bottom bar is enabled at all; while false the scroll listener ignores scrolling.
     */
    private boolean bottomViewVisible = true;
    /**
     * Set by the animation listeners at the start of each slide, so a repeated trigger in the same
     * direction during an animation is skipped.
     */
    private boolean bottomViewHidden = false;
    /**
     * Created on the first image long-press and reused, with its settings rewritten on each press.
     */
    private ImageLongClickDialog imageMenuDialog = null;

    public interface OnTitleListener {
        void onTitleReceived(String title);
    }

    private OnTitleListener titleListener;

    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private WebMenuConfig menuConfig;

    private GestureDetector gestureDetector;

    FrameLayout.LayoutParams fullscreenLayoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * RxPermissions emits true only when every requested permission is granted, and that single
     * result is passed to the callback.
     */
    @Override
    @SuppressLint("CheckResult")
    public void requestPermissions(final X5AdvancedWebView.PermissionCallback callback) {
        if (permissions == null) {
            permissions = new RxPermissions(getActivity());
        }
        final String[] writes = PermissionUtils.getWebViewPermissions(requireContext());
        permissions.request(writes)
                .subscribe(aBoolean -> notifyPermissionResult(callback, aBoolean));
    }

    private static void notifyPermissionResult(
            final X5AdvancedWebView.PermissionCallback callback, Boolean aBoolean) throws Exception {
        if (callback != null) {
            callback.onResult(aBoolean);
        }
    }

    /**
     * Saves into the given content Uri; with an empty url or below Android Q nothing happens. The
     * download runs on the I/O scheduler because Glide's get() blocks, and the result is handled
     * on the main thread where the toasts and broadcast run.
     */
    @SuppressLint("CheckResult")
    protected void saveImageForQ(final String url, final Uri externalImagePath) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Observable.<File>create(emitter -> BaseX5WebFragment2.this.fetchImageFile(url, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> saveImageToAlbum(externalImagePath, file), BaseX5WebFragment2::onSaveImageError);
    }

    /**
     * Blocks until Glide has the original-size file and emits that one file; a failure thrown by
     * get() reaches onSaveImageError.
     */
    private void fetchImageFile(String url, ObservableEmitter emitter) throws Exception {
        emitter.onNext(Glide
                .with(context)
                .load(url)
                .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL)
                .get());
        emitter.onComplete();
    }

    /**
     * Failure toast reads "save failed, check the network"; success toast reads "saved, view it in
     * the album".
     */
    private void saveImageToAlbum(Uri externalImagePath, File file) throws Exception {
        if (file == null) {
            HToast.show("保存失败,请检查网络是否正常");
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The Uri is resolved to a file path; if that file already exists the save is reported
        // done without copying again.
        File lastFile = new File(PictureFileUtils.getPath(activity, externalImagePath));
        if (lastFile.exists()) {
            HToast.show("保存成功,请到相册查看");
            return;
        }
        // The scanner broadcast after the copy lets the gallery pick up the new image.
        FileUtils.copyToUri(activity, file.getPath(), externalImagePath);

        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastFile.getPath()))));

        HToast.show("保存成功,请到相册查看");
    }

    private static void onSaveImageError(Throwable err) throws Exception {
        HToast.show("保存失败,请检查网络是否正常");
    }

    /**
     * Pre-Q path: downloads the image, then moves it into phoPath under a name built from the URL;
     * both arguments must be non-empty or nothing happens.
     */
    @SuppressLint("CheckResult")
    protected void saveImageLegacy(final String url, final String phoPath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(phoPath)) {
            return;
        }
        Observable.<File>create(emitter -> fetchImageToFile(url, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> saveFileToAlbum(phoPath, url, file), BaseX5WebFragment2::onSaveFileError);
    }

    private void fetchImageToFile(String url, ObservableEmitter emitter) throws Exception {
        emitter.onNext(Glide
                .with(context)
                .load(url)
                .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL)
                .get()        //needs to be called on background thread
        );
        emitter.onComplete();
    }

    private void saveFileToAlbum(String rootPath, String realUrl, File file) throws Exception {
        if (file == null) {
            HToast.show("保存失败,请检查网络是否正常");
            return;
        }
        // Example: a GIF is saved as FileNameUtils.toFileName(url) plus ".gif" inside rootPath;
        // any other type gets ".jpg".
        File lastFile = new File(rootPath, buildSaveFileName(realUrl, file.getPath()));
        if (lastFile.exists()) {
            HToast.show("保存成功,请到相册查看");
            return;
        }
        // The downloaded file is moved rather than copied; a missing activity only skips the
        // scanner broadcast, not the success toast.
        FileUtils.moveFileTo(file, lastFile);
        final Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lastFile.getPath()))));
        }
        HToast.show("保存成功,请到相册查看");
    }

    private static void onSaveFileError(Throwable err) throws Exception {
        HToast.show("保存失败,请检查网络是否正常");
    }

    /**
     * Hooks read in initData: zoom off, settings applied, legacy play mode off and mute off by
     * default.
     */
    protected boolean isZoomEnabled() {
        return false;
    }

    protected boolean isSettingsEnabled() {
        return true;
    }

    @Deprecated
    protected boolean isLegacyPlayMode() {
        return false;
    }

    protected boolean isMuteEnabled() {
        return false;
    }

    /**
     * Reached through the default menu config's page-start listener; empty by default.
     */
    @Deprecated
    protected void onLegacyPageStart(String url) {
    }

    /**
     * 隐藏自定义view
     */
    protected void hideCustomView() {
        if (customView == null || contentContainer == null) return;
        // An exception from the page's callback is swallowed so the view is still removed and the
        // field cleared.
        try {
            if (customViewCallback != null)
                customViewCallback.onCustomViewHidden();
        } catch (Exception e) {
        }
        contentContainer.removeView(customView);

        customView = null;
    }

    /**
     * 全屏显示自定义view
     */
    protected void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Without a container the new view is neither shown nor its callback notified.
        if (contentContainer == null)
            return;
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The callback is kept so hideCustomView can tell the page when the view goes away; the
        // black background covers the page beneath.
        customView = view;
        customViewCallback = callback;
        customView.setBackgroundColor(Color.BLACK);
        contentContainer.addView(customView, fullscreenLayoutParams);
    }

    /**
     * 监听用户长按事件，按菜单配置弹出对话框
     */
    @SuppressLint("CheckResult")
    protected void onWebLongPress(WebView view, MotionEvent event) {
        // Runs only with a menu config whose options exist and enable long-press, and only when
        // the touch hits an image.
        if (view == null || menuConfig == null || menuConfig.getOptions() == null || !menuConfig.getOptions().isLongPressEnabled())
            return;
        boolean typeLegal = HitTestUtils.isImageHit(view);
        if (!typeLegal)
            return;
        // For an image hit the hit-test extra holds the image URL; an empty one aborts.
        final String url = view.getHitTestResult().getExtra();
        boolean saveEnabled = menuConfig.getOptions().isSaveEnabled();
        boolean shareEnabled = menuConfig.getOptions().isShareEnabled();
        boolean scanEnabled = menuConfig.getOptions().isScanEnabled();
        if (TextUtils.isEmpty(url)) return;
        if (imageMenuDialog == null) {
            imageMenuDialog = new ImageLongClickDialog(getActivity());
        }
        // The touch position, URL, the save, share and scan switches and their actions are copied
        // into the shared dialog before each show.
        imageMenuDialog.setWebView(view);
        imageMenuDialog.setTouchX(event.getX());
        imageMenuDialog.setTouchY(event.getY());
        imageMenuDialog.setImageUrl(url);
        imageMenuDialog.setShareEnabled(shareEnabled);
        imageMenuDialog.setScanEnabled(scanEnabled);
        imageMenuDialog.setSaveEnabled(saveEnabled);
        imageMenuDialog.setShareAction(menuConfig.getOptions().getShareAction());
        imageMenuDialog.setScanAction(menuConfig.getOptions().getScanAction());
        imageMenuDialog.setOnMenuClickListener((dialog, which) -> onSaveMenuChoice(url, dialog, which));
        imageMenuDialog.showMenu();
    }

    /**
     * Every choice dismisses the dialog; only index 1 goes on, requesting storage permissions and
     * then downloading.
     */
    private void onSaveMenuChoice(String url, Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            if (permissions == null) {
                permissions = new RxPermissions(getActivity());
            }
            final String[] writes = PermissionUtils.getStoragePermissions(requireContext());
            permissions.request(writes)
                    .subscribe(aBoolean -> downloadIfPermitted(url, aBoolean));
        }
    }

    /**
     * Downloads only when every requested storage permission was granted.
     */
    private void downloadIfPermitted(String url, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            downloadImage(url);
        }
    }

    /**
     * Subclasses return their own long-press menu config; null makes initData build a default one.
     */
    protected WebMenuConfig createMenuConfig() {
        return null;
    }

    /**
     * Below Q the target is a picture directory path; from Q on it is a newly created picture Uri.
     */
    @SuppressLint("CheckResult")
    protected void downloadImage(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveImageLegacy(url, FileUtils.getPictureDir(getContext(), true));
        } else {
            saveImageForQ(url, FileUtils.createPictureUri(getContext()));
        }
    }

    /**
     * Returns null when either argument is empty.
     */
    protected String buildSaveFileName(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        // 只解码尺寸信息，用于判断图片类型
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A GIF keeps the .gif extension; every other type is named .jpg.
        if (PictureMimeType.isGif(options.outMimeType)) {
            return FileNameUtils.toFileName(url) + ".gif";

        } else {
            return FileNameUtils.toFileName(url) + ".jpg";
        }
    }

    /**
     * Bridge from the default config's page-start listener to the deprecated onLegacyPageStart
     * hook.
     */
    private void onWebPageStarted(String url) {
        onLegacyPageStart(url);
    }

    /**
     * Empty page callbacks that subclasses may override.
     */
    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageLoading(String url) {
    }

    @Override
    public void onReceivedIcon(String historyUrl, Bitmap icon) {
    }

    /**
     * 将网页标题回调给 titleListener
     */
    @Override
    public void onReceivedTitle(String title) {
        // Forwards the page title only when a listener has been set through setTitleListener.
        if (titleListener != null) {
            titleListener.onTitleReceived(title);
        }
    }

    /**
     * 当错误发生时的回调
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    /**
     * Routes the page's enter and leave full-screen requests into showCustomView and
     * hideCustomView after the X5 default handling.
     */
    private void initWebChromeClient() {
        webView.setX5WebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                hideCustomView();
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }
        });
    }

    @Override
    protected void initWebViewState(Bundle savedInstanceState) {
        super.initWebViewState(savedInstanceState);
        // fillAfter keeps the bar at the end position of each slide.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marked hidden at the start so scrolling during the slide-out does not trigger it
                // again; the bar becomes GONE only when the slide ends.
                bottomViewHidden = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar is marked shown and made visible first so the slide-in is drawn.
                bottomViewHidden = false;
                bottomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public X5AdvancedWebView getAttachedWebView() {
        return webViewReady ? webView : null;
    }

    public void setTitleListener(OnTitleListener listener) {
        this.titleListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the web view after the default handling.
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity; back and forward move only when history allows, and
        // reload runs whenever the web view exists.
        if (v == backButton) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
            return;
        }
        if (v == refreshButton) {
            if (webView != null) {
                webView.reload();
            }
            return;
        }
        if (v == forwardButton) {
            if (webView != null) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        }
    }

    /**
     * Called after each page finishes; swaps each arrow between its enabled and disabled drawable
     * by history state, so the buttons must already be found.
     */
    protected void updateNavButtons() {
        if (webView == null) {
            return;
        }
        if (webView.canGoForward()) {
            forwardButton.setImageResource(R.drawable.default_wap_forward_press_enable);
        } else {
            forwardButton.setImageResource(R.drawable.default_wap_forward_press);
        }
        if (webView.canGoBack()) {
            backButton.setImageResource(R.drawable.default_wap_back_press_enable);
        } else {
            backButton.setImageResource(R.drawable.default_wap_back_press);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and the field cleared here, not in onDestroyView.
        if (webView != null) {
            webView.destroyWebView();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Any full-screen view is removed before the view tree goes, and getAttachedWebView stops
        // returning the web view.
        hideCustomView();
        webViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pauses the web view before the fragment pauses; onResume mirrors this by resuming it
        // after super.
        webView.pauseWebView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        webViewReady = true;
        backButton = findViewById(R.id.wapBack);
        backButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.wapRefresh);
        refreshButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.wapForward);
        forwardButton.setOnClickListener(this);
        bottomView = findViewById(R.id.bottomView);
        // The content view is taken only while attached; otherwise full-screen views cannot be
        // shown.
        if (getActivity() != null && isAdded()) {
            contentContainer =
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }
        // A subclass config wins; otherwise a default is built whose legacy flags follow
        // isLegacyPlayMode and whose page-start listener feeds onWebPageStarted.
        if ((menuConfig = createMenuConfig()) == null) {
            menuConfig = (WebMenuConfig.builder()
                    .setLegacyPlay(isLegacyPlayMode())
                    .setLegacyPageStart(isLegacyPlayMode())
                    .setPageStartListener((this::onWebPageStarted)))
                    .build();
        }
        webView = findViewById(R.id.webView);
        webView.setWebPageListener(this, this);
        webView.setPermissionRequestListener(this);
        webView.init();
        // Settings are applied only when isSettingsEnabled, with the mute choice from
        // isMuteEnabled.
        if (isSettingsEnabled()) {
            webView.applySettings(isMuteEnabled(), false);
        }
        webView.setZoomEnabled(isZoomEnabled());

        webView.setX5WebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view load every URL itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                updateNavButtons();
            }
        });

        initWebChromeClient();
        // 滑动超过 40 时显示或隐藏底部栏
        webView.setOnScrollChangedListener((scrollX, scrollY, oldx, oldy) -> {
            // Example: the scroll position dropping from 500 to 430 is a move of 70, over 40, so a
            // hidden bar slides in; 500 to 520 moves 20 and is ignored.
            if (bottomViewVisible) {
                if (oldy > scrollY) {
                    if ((oldy - scrollY) > 40) {
                        if (bottomViewHidden) {
                            bottomView.startAnimation(showAnimation);
                        }
                    }
                } else if (oldy < scrollY) {
                    if ((scrollY - oldy) > 40) {
                        if (!bottomViewHidden) {
                            bottomView.startAnimation(hideAnimation);
                        }
                    }
                }
            }
        });

        // The lambda reads gestureDetector when a touch arrives, so creating the detector on the
        // next line is enough; its return value decides whether the touch is consumed.
        webView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                onWebLongPress(webView, e);
            }
        });
        // The bar starts hidden and disabled; setBottomViewVisible(true) shows it and enables
        // scroll sliding.
        setBottomViewVisible(false);
        initProgressBar();
    }

    /**
     * Progress runs 0 to 100 and the bar starts visible; onProgressChanged hides it at 100.
     */
    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBarWeb);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setBottomViewVisible(boolean bottomViewVisible) {
        this.bottomViewVisible = bottomViewVisible;
        if (bottomViewVisible) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String Extra) {
        // Download links are handed to WebUrlOpener with the context cast to Activity, so the
        // context must be an Activity.
        HAdvancedWebView.WebUrlOpener.open((Activity) context, url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);

        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
