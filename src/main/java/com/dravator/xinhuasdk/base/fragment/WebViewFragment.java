/*
 * A base fragment that hosts an HAdvancedWebView with a bottom back/refresh/forward bar, a load
 * progress bar, full-screen custom views for web video, and a long-press image menu that can save
 * pictures to the album. initData wires the web view, its clients, the scroll listener and the
 * long-click handler, and scroll deltas drive the bottom bar's slide animations prepared in
 * initWebViewState. Saving goes from the long press, to the dialog, to a storage permission
 * request, to a Glide download on an io thread, to a copy and a media-scan broadcast on the main
 * thread. The webView field is nulled in onDestroy, and webViewActive is cleared in onDestroyView
 * so getWebView stops handing out the view. Subclasses adjust behaviour through the hooks
 * createMenuConfig, isNetworkImageBlocked and buildImageFileName.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.databinding.FragmentBaseWebviewBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.rqcode.HitTestUtils;
import com.dravator.xinhuasdk.rqcode.WebMenuConfig;
import com.dravator.xinhuasdk.rqcode.ImageLongClickDialog;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.FileUtils;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.PermissionUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.dravator.xinhuasdk.widget.webview.X5AdvancedWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Implements the web view, click and permission callbacks so the fragment itself can be passed to
 * setListener, setPermissionSupport and the three nav buttons.
 */
public abstract class WebViewFragment<P extends BasePresenter> extends BaseTitleFragment2<FragmentBaseWebviewBinding, P> implements HAdvancedWebView.WebViewCallback, View.OnClickListener, X5AdvancedWebView.OnPermissionRequestListener {
    public HAdvancedWebView webView;
    protected static final String STATE_PLAYING = "playing";
    protected static final String STATE_PAUSED = "paused";
    protected static final String STATE_STOP = "stop";
    protected static final String DEFAULT_PLAY_TAG = "defultWapPlayTag";
    protected String playTag = DEFAULT_PLAY_TAG;

    protected LiveGSYVideoPlayer videoPlayer;
    /**
     * 视频全屏参数
     */
    protected View customView = null;
    protected FrameLayout contentFrame;
    /**
     * Kept so hideCustomView can tell the WebView that its full-screen view was removed.
     */
    private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Match-parent in both directions, so a full-screen video covers the whole activity content
     * frame.
     */
    FrameLayout.LayoutParams customViewParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private ProgressBar progressBar = null;

    /**
     * When false, onScrollChanged ignores scrolling, so the bar never animates in or out; only
     * setBottomBarVisible changes it.
     */
    private boolean bottomBarEnabled = true;
    /**
     * True from initData until onDestroyView; getWebView returns null whenever it is false.
     */
    private boolean webViewActive;
    protected ImageButton backButton;
    protected ImageButton refreshButton;
    protected ImageButton forwardButton;
    protected View bottomBar;
    /**
     * Flipped when an animation starts rather than when it ends, so further scroll events in the
     * same direction do not restart a running animation.
     */
    private boolean bottomBarHidden = false;
    private Animation bottomOutAnimation;
    private Animation bottomInAnimation;
    private UrlCallback urlCallback;
    private WebMenuConfig menuConfig;
    private ImageLongClickDialog imageLongClickDialog = null; // 长按保存图片弹框
    protected RxPermissions rxPermissions;
    @Override
    protected void initWebViewState(Bundle savedInstanceState) {
        super.initWebViewState(savedInstanceState);
        bottomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        // Fill-after holds the bar at its slid-out position; onAnimationEnd then also sets it to
        // GONE.
        bottomOutAnimation.setFillAfter(true);
        bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomBarHidden = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The slide-in animation sets the bar VISIBLE when it starts, because a GONE view would
        // not show the animation.
        bottomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        bottomInAnimation.setFillAfter(true);
        bottomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomBarHidden = false;
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the base class first and then to the web view.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBarWeb);
        // A maximum of 100 matches the 0–100 range that onProgressChanged passes to setProgress.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.color_progressbar));
        progressBar.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The base title bar and divider are hidden; navigation is done with the bottom bar's
        // buttons.
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        webViewActive = true;

        backButton = findViewById(R.id.wapBack);
        backButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.wapRefresh);
        refreshButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.wapForward);
        forwardButton.setOnClickListener(this);


        bottomBar = findViewById(R.id.bottomView);


        // The activity's android.R.id.content frame is the parent for full-screen custom views; if
        // the fragment is not attached it stays null and showCustomView and hideCustomView do
        // nothing.
        if (getActivity() != null && isAdded()) {
            contentFrame = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }

        // A subclass config takes precedence; otherwise a default is built from
        // isCustomMenuEnabled, with loaded URLs routed through onWebUrlLoaded to onUrlLoaded.
        menuConfig = createMenuConfig();
        if (menuConfig == null) {
            menuConfig = WebMenuConfig.builder()
                    .setMenuEnabled(isCustomMenuEnabled())
                    .setActionEnabled(isCustomMenuEnabled())
                    .setUrlListener(this::onWebUrlLoaded)
                    .build();
        }

        webView = findViewById(R.id.webView);
        webView.setListener(this, this);
        webView.setPermissionSupport(this);
        webView.initSettings();
        webView.setBlockNetworkImageEnabled(isNetworkImageBlocked());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The history may have changed after each load, so the back and forward images are
                // refreshed here.
                updateNavButtons();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                hideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }
        });

        webView.setIScrollChangeListener(new HAdvancedWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!bottomBarEnabled) {
                    return;
                }
                // Only moves larger than 40 count. For example, oldt 500 to t 450 is a change of
                // 50 toward the top, which slides the bar in if it is hidden; 500 to 470 is a
                // change of 30 and is ignored.
                if (oldt > t && oldt - t > 40) {
                    // scroll up
                    if (bottomBarHidden) {
                        bottomBar.startAnimation(bottomInAnimation);
                    }

                } else if (oldt < t && t - oldt > 40) {
                    // scroll down
                    if (!bottomBarHidden) {
                        bottomBar.startAnimation(bottomOutAnimation);
                    }
                }
            }
        });
        webView.setOnLongClickListener(this::onImageLongClick);

        // The bar starts hidden, with scroll animation off, until a caller invokes
        // setBottomBarVisible(true).
        setBottomBarVisible(false);
        initProgressBar();
    }

    @Override
    public void onPermissionRequest(X5AdvancedWebView.PermissionCallback callback) {
        // Created lazily and shared with the image-save path, which also fills this field.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(requireActivity());
        }
        // RxPermissions emits one boolean for the whole request, and that result is forwarded to
        // the web view's callback.
        String[] permission = PermissionUtils.getWebPermissions(requireContext());
        //noinspection ResultOfMethodCallIgnored
        rxPermissions
                .request(permission)
                .subscribe(aBoolean -> notifyPermissionResult(callback, aBoolean));
    }

    /**
     * A null callback is ignored, so the permission result is dropped.
     */
    private static void notifyPermissionResult(X5AdvancedWebView.PermissionCallback callback, Boolean aBoolean) throws Exception {
        if (callback != null) {
            callback.onResult(aBoolean);
        }
    }

    @Deprecated
    protected boolean isCustomMenuEnabled() {
        return false;
    }

    protected WebMenuConfig createMenuConfig() {
        return null;
    }

    /**
     * Only one custom view is kept at a time: if one is already showing, the new callback is told
     * at once that its view is hidden and the new view is not added.
     */
    protected void showCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {

        if (contentFrame == null) {
            return;
        }

        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        customViewCallback = callback;
        customView.setVisibility(View.VISIBLE);
        customView.setBackgroundColor(Color.BLACK);
        contentFrame.addView(customView, customViewParams);
    }

    /**
     * Each button's drawable reflects whether the web view's history allows that direction; the
     * method does nothing once webView has been nulled.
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

    /**
     * Any exception from the callback is swallowed so the view is still removed, and customView is
     * reset to null so the next showCustomView is accepted.
     */
    protected void hideCustomView() {
        if (customView == null || contentFrame == null) {
            return;
        }

        try {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
        } catch (Exception ignored) {

        }

        customView.setVisibility(View.GONE);
        contentFrame.removeView(customView);
        customView = null;
    }

    protected boolean isNetworkImageBlocked() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference; each action checks that webView is non-null and, for
        // back and forward, that the history allows the move.
        if (v == backButton) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v == refreshButton) {
            if (webView != null) {
                webView.reload();
            }
        } else if (v == forwardButton) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before the base class runs, and the field is nulled so
            // null-checked methods such as updateNavButtons and onClick skip it afterwards.
            webView.onDestroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Any full-screen view is removed from the activity's content frame before the fragment's
        // own view is torn down.
        hideCustomView();
        webViewActive = false;
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        // The web view is paused before the base onPause and resumed after the base onResume,
        // mirroring each other.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDownloadRequested(String url, String userAgent,
                  String contentDisposition, long contentLength,
                  String mimetype, String charset) {
        // Downloads are not handled in the fragment; the URL is handed to WebUrlOpener, which
        // needs context to be an Activity for this cast.
        HAdvancedWebView.WebUrlOpener.openUrl((Activity) context, url);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        // Each finished page URL goes to the registered UrlCallback, if there is one.
        if (urlCallback != null) {
            urlCallback.onUrlReceived(url);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    /**
     * Bridges the menu config's URL listener to the overridable onUrlLoaded hook.
     */
    private void onWebUrlLoaded(String url) {
        onUrlLoaded(url);
    }

    @Deprecated
    protected void onUrlLoaded(String url) {
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onUrlLoading(String url) {

    }

    public void setUrlCallback(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    public void setBottomBarVisible(boolean show) {
        // Sets both the bar's visibility and whether scrolling may animate it.
        this.bottomBarEnabled = show;
        if (show) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Only 100 hides the bar; smaller values show it and move it.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private boolean onImageLongClick(View v) {
        // The listener always returns false, so the long press is never consumed; the dialog opens
        // only for an image hit with a non-empty URL while the image menu is enabled.
        if (webView == null || menuConfig == null || menuConfig.getImageMenu() == null || !menuConfig.getImageMenu().isEnabled()) {
            return false;
        }
        if (HitTestUtils.isImageHit(webView)) {
            String imgUrl = webView.getHitTestResult().getExtra();
            boolean saveEnable = menuConfig.getImageMenu().isSaveEnabled();
            boolean shareEnable = menuConfig.getImageMenu().isShareEnabled();
            if (TextUtils.isEmpty(imgUrl)) {
                return false;
            }
            // One dialog is created and then reconfigured on every press; its item listener
            // captures the current image URL.
            if (imageLongClickDialog == null) {
                imageLongClickDialog = new ImageLongClickDialog(getContext());
            }
            imageLongClickDialog.setWebView(webView);
            imageLongClickDialog.setImageUrl(imgUrl);
            imageLongClickDialog.setShareEnabled(shareEnable);
            imageLongClickDialog.setSaveEnabled(saveEnable);
            imageLongClickDialog.setMenuItems(menuConfig.getImageMenu().getMenuItems());
            imageLongClickDialog.setOnItemClickListener((dialog, which) -> onSaveDialogClick(imgUrl, dialog, which));
            imageLongClickDialog.show();
        }
        return false;
    }

    private void onSaveDialogClick(final String imgUrl, Dialog dialog, int which) {
        dialog.dismiss();
        // Only item 0 starts a save; every other item just closes the dialog here.
        if (which == 0) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(getActivity());
            }
            String[] permission = PermissionUtils.getStoragePermissions(requireContext());
            rxPermissions
                    .request(permission)
                    .subscribe(aBoolean -> saveImageAfterPermission(imgUrl, aBoolean));
        }
    }

    private void saveImageAfterPermission(String url, Boolean aBoolean) throws Exception {
        // A null or false result counts as denied, and a toast is shown instead of saving.
        if (!Boolean.TRUE.equals(aBoolean)) {
            HToast.show("保存失败,请开启存储权限");
            return;
        }
        saveImage(url);
    }

    @SuppressLint("CheckResult")
    protected void saveImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = FileUtils.getImageSaveDir(getContext(), true);
        downloadAndSaveImage(url, path);
    }

    @SuppressLint("CheckResult")
    protected void downloadAndSaveImage(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }

        // downloadImage runs on an io thread and the file is handled on the main thread; any
        // exception thrown by the download reaches onSaveFailed.
        Observable.<File>create(emitter -> downloadImage(url, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> saveImageToAlbum(path, url, o), WebViewFragment::onSaveFailed);
    }

    private void downloadImage(String url, ObservableEmitter emitter) throws Exception {
        // fetches the original-size image file through the image loading library
        File file = (File) com.bumptech.glide.Glide.with(context)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
        // Emits exactly one file and then completes.
        emitter.onNext(file);
        emitter.onComplete();
    }

    private void saveImageToAlbum(String path, String url, File file) throws Exception {
        if (file == null) {
            HToast.show("保存失败,请检查网络是否正常");
            return;
        }
        File target = new File(path, buildImageFileName(url, file.getPath()));
        // An existing file with the same derived name counts as already saved, so the success
        // toast is shown without copying.
        if (target.exists()) {
            HToast.show("保存成功,请到相册查看");
            return;
        }
        FileUtils.copyFile(file, target);
        // After the copy, a media-scanner broadcast for the new file lets the album pick it up.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(target.getPath()))));
        HToast.show("保存成功,请到相册查看");
    }

    private static void onSaveFailed(Throwable throwable) throws Exception {
        HToast.show("保存失败,请检查网络是否正常");
    }

    /**
     * Builds the file name by appending an extension to FileNameUtils.getFileName(url). Returns
     * null if either argument is empty.
     */
    protected String buildImageFileName(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        // inJustDecodeBounds reads only the image header to fill outMimeType without allocating
        // pixels. A GIF gets ".gif"; every other type gets ".jpg".
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (PictureMimeType.isGif(options.outMimeType)) {
            return FileNameUtils.getFileName(url) + ".gif";
        } else {
            return FileNameUtils.getFileName(url) + ".jpg";
        }
    }

    public HAdvancedWebView getWebView(){
        // Returns null after onDestroyView, even though the field itself is only nulled in
        // onDestroy.
        return webViewActive ? webView : null;
    }


    /**
     * Receives the URL of each finished page, delivered from onPageFinished.
     */
    public interface UrlCallback {

        void onUrlReceived(String url);
    }
}
