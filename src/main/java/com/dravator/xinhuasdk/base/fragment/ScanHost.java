/*
 * An abstract fragment that hosts an HAdvancedWebView with a bottom back/refresh/forward bar and a
 * load progress bar. initViews finds the views and the window's content frame, then sets up
 * handlers for page-finished, fullscreen video, scroll and long-click events. initData loads the
 * slide animations that the scroll handler later plays. A long press on an image opens an
 * ImageLongClickDialog configured by a WebMenuConfig. Choosing item 1 requests storage permissions
 * and then saves the image through Glide, using a cache directory below Android Q or a Uri from
 * FileUtils.createImageUri on Q and above. Lifecycle overrides forward pause, resume and activity
 * results to webView and release it on destroy, so they rely on initViews having set it.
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
import android.os.Build;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.tools.PictureFileUtils;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.rqcode.HitTestUtils;
import com.dravator.xinhuasdk.rqcode.ImageLongClickDialog;
import com.dravator.xinhuasdk.rqcode.WebMenuConfig;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.FileUtils;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.PermissionUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.dravator.xinhuasdk.widget.webview.X5AdvancedWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public abstract class ScanHost<P extends BasePresenter> extends BaseTitleFragment<P> implements HAdvancedWebView.WebViewCallback, View.OnClickListener, X5AdvancedWebView.OnPermissionRequestListener {

    //播放状态
    protected static final String PLAYING_TAG = "playing";
    /**
     * Alternative values for playTag, next to PLAYING_TAG; playTag starts as DEFAULT_WAP_PLAY_TAG.
     */
    protected static final String PAUSED_TAG = "paused";
    protected static final String STOP_TAG = "stop";
    protected static final String DEFAULT_WAP_PLAY_TAG = "defultWapPlayTag";
    //播放器
    protected LiveGSYVideoPlayer livePlayer;
    protected String playTag = DEFAULT_WAP_PLAY_TAG;//当前播放状态
    protected FrameLayout contentFrame;
    //全屏容器
    protected View customView = null;
    //进度条
    private ProgressBar progressBar = null;
    //底部按钮
    protected ImageButton backButton;
    protected ImageButton refreshButton;
    protected ImageButton forwardButton;
    protected View bottomView;
    /**
     * Gates the scroll listener set in initViews; setBottomBarVisible writes it, so hiding the bar
     * also turns off scroll-driven show and hide.
     */
    private boolean bottomBarAutoHide = true;
    /**
     * Flipped by the animation start listeners rather than at the end, so further scrolling in the
     * same direction while an animation runs does not start it again.
     */
    private boolean bottomBarHidden = false;
    //滑动显示隐藏底部导航
    private Animation hideAnimation = null;
    private Animation showAnimation = null;

    public HAdvancedWebView webView;
    /**
     * True from initViews until onDestroyView; getWebView returns null outside that span even
     * though webView itself is only cleared in onDestroy.
     */
    private boolean isWebViewAttached;
    private OnTitleChangeListener titleChangeListener;
    /**
     * Kept so hideCustomView can tell the web chrome that the fullscreen view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Created lazily from getActivity by both permission paths and then shared between them.
     */
    protected RxPermissions permissions;
    private WebMenuConfig longPressConfig;
    private ImageLongClickDialog imageLongPressDialog = null;
    //全屏模式
    FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * progressBar is assigned only here, at the end of initViews; onProgressChanged relies on this
     * having run first.
     */
    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBarWeb);
        // A max of 100 matches the newProgress == 100 check in onProgressChanged, so a full bar
        // coincides with hiding it.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Once loading reaches 100 the bar is hidden. Any lower progress from a later page load
        // makes it visible again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty WebViewCallback hooks, along with onExternalPageRequest, onPageFinished and
     * onPageError; subclasses override the ones they need.
     */
    @Override
    public void onPageStarted(String url, Bitmap bitmap) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onReceivedTitle(String title) {
        // The listener is optional; titles are dropped until setTitleChangeListener supplies one.
        if (titleChangeListener != null) {
            titleChangeListener.onTitleChanged(title);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onPermissionRequest(X5AdvancedWebView.PermissionCallback callback) {
        if (permissions == null) {
            permissions = new RxPermissions(getActivity());
        }
        // RxPermissions emits a single boolean that is true only when every requested web
        // permission is granted, and that value is handed to the web view's callback.
        permissions.request(PermissionUtils.getWebPermissions(requireContext()))
                .subscribe(aBoolean -> {
                    if (callback != null) {
                        callback.onResult(aBoolean);
                    }
                });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String contentDisp) {
        // Every download is handed to the external URL opener instead of being fetched in the app;
        // the cast requires the fragment's context to be an Activity.
        HAdvancedWebView.WebUrlOpener.openUrl((Activity) context, url);
    }

    /**
     * Subclass hook; returning null makes initViews build a fallback config from
     * isCustomMenuEnabled.
     */
    protected WebMenuConfig createLongPressConfig() {
        return null;
    }

    /**
     * 保存图片在Android Q及以上,存储在相册
     */
    @SuppressLint("CheckResult")
    protected void saveImageOnAndroidQ(String url, Uri imageUri) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Below Q the call returns silently; saveImage routes those versions to saveImageLegacy
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            // Blocks the io thread until Glide has fetched the full-size image into its cache and
            // returns that file; a failure throws from get() and lands in the error handler below.
            File file = Glide.with(context).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            emitter.onNext(file);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (file == null) {
                        HToast.show("保存失败,请检查网络是否正常");
                        return;
                    }
                    String picDirectory = file.getPath();
                    // Resolves the target Uri to a file path. If something already exists there,
                    // nothing is written and success is still reported.
                    File oldFile = new File(PictureFileUtils.getPath(getContext(), imageUri));
                    if (oldFile.exists()) {
                        HToast.show("保存成功,请到相册查看");
                    } else {
                        // Copies the downloaded cache file into the target Uri, then asks the
                        // media scanner to index the resolved path so the gallery picks it up.
                        FileUtils.saveToUri(getContext(), picDirectory, imageUri);
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(oldFile.getPath()))));
                        HToast.show("保存成功,请到相册查看");
                    }

                }, throwable -> HToast.show("保存失败,请检查网络是否正常"));
    }

    /**
     * 保存图片在Android Q以下,存储到指定目录
     */
    @SuppressLint("CheckResult")
    protected void saveImageLegacy(String url, String dirPath) {
        // Both the image URL and the destination directory are required; either being empty makes
        // the call a no-op.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath)) {
            return;
        }
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File file = Glide.with(context).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            emitter.onNext(file);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (file == null) {
                        HToast.show("保存失败,请检查网络是否正常");
                        return;
                    }
                    String picDirectory = file.getPath();
                    // The name comes from the URL plus an extension found by sniffing the
                    // downloaded bytes: a GIF body gives toFileName(url) + ".gif", anything else
                    // gives ".jpg". An existing file with that name counts as already saved.
                    File targetFile = new File(dirPath, buildImageFileName(url, picDirectory));
                    if (targetFile.exists()) {
                        HToast.show("保存成功,请到相册查看");
                    } else {
                        // The cache file is copied rather than moved, so Glide's cached copy stays
                        // in place, and the new file is then announced to the media scanner.
                        FileUtils.copyFile(file, targetFile);
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFile.getPath()))));
                        HToast.show("保存成功,请到相册查看");
                    }

                }, throwable -> HToast.show("保存失败,请检查网络是否正常"));
    }

    /**
     * Supplies both the share and the save flags of the fallback long-press menu built in
     * initViews.
     */
    @Deprecated
    protected boolean isCustomMenuEnabled() {
        return false;
    }

    /**
     * 全屏隐藏view
     */
    protected void hideCustomView() {
        // contentFrame is set only in initViews when an activity is attached; without it, or with
        // no fullscreen view showing, there is nothing to remove.
        if (customView == null || contentFrame == null) {
            return;
        }
        // Any exception from the web chrome callback is swallowed, so the view is still removed
        // from the frame.
        try {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
        } catch (Exception e) {
        }
        customView.setVisibility(View.GONE);
        contentFrame.removeView(customView);
        // Clearing customView lets the next showCustomView accept a new view.
        customView = null;
    }

    /**
     * 全屏显示view
     */
    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Without the window's content frame the request is ignored, and the callback is not
        // notified.
        if (contentFrame == null) {
            return;
        }
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to its container.
        customView = view;
        customViewCallback = callback;
        customView.setVisibility(View.VISIBLE);
        customView.setBackgroundColor(Color.BLACK);
        // Added last to the activity's content frame with MATCH_PARENT params, so it covers the
        // whole window and draws above the fragment's own layout.
        contentFrame.addView(customView, fullScreenLayoutParams);
    }

    /**
     * Runs after each page finishes, through the WebViewClient set in initViews. Each arrow
     * switches between its enabled and plain drawable according to the history, and the buttons
     * must already be found.
     */
    protected void updateNavigationButtons() {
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
     * Returns null when either argument is empty; otherwise picks the extension from the decoded
     * image type.
     */
    protected String buildImageFileName(String url, String picDirectory) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(picDirectory)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the file header is read, so outMimeType is filled in
        // without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picDirectory, options);
        boolean isGif = PictureMimeType.isGif(options.outMimeType);
        return isGif ? FileNameUtils.toFileName(url) + ".gif" : FileNameUtils.toFileName(url) + ".jpg";
    }

    @Deprecated
    protected void onUrlLoaded(String url) {

    }

    /**
     * This only forwards to onUrlLoaded, which does nothing unless a subclass overrides it.
     */
    private void onWebUrlLoaded(String url) {
        onUrlLoaded(url);
    }

    /**
     * Receives each page title the web view reports through onReceivedTitle.
     */
    public interface OnTitleChangeListener {
        void onTitleChanged(String title);
    }

    public void setTitleChangeListener(OnTitleChangeListener titleChangeListener) {
        this.titleChangeListener = titleChangeListener;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The inherited title bar and divider are hidden for this layout.
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        isWebViewAttached = true;

        /*
         * 底部栏
         */
        backButton = findViewById(R.id.wapBack);
        backButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.wapRefresh);
        refreshButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.wapForward);
        forwardButton.setOnClickListener(this);
        bottomView = findViewById(R.id.bottomView);

        // The host window's content frame becomes the parent for fullscreen video views; it is
        // left null when the fragment has no activity, which makes showCustomView and
        // hideCustomView no-ops.
        if (getActivity() != null && isAdded()) {
            contentFrame = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }

        longPressConfig = createLongPressConfig();
        if (longPressConfig == null) {
            // With the default isCustomMenuEnabled, which returns false, the fallback menu shows
            // neither share nor save unless a subclass overrides one of these hooks.
            longPressConfig = WebMenuConfig.builder()
                    .setShowShare(isCustomMenuEnabled())
                    .setShowSave(isCustomMenuEnabled())
                    .setUrlListener(url -> onWebUrlLoaded(url))
                    .build();
        }

        // A web view left over from an earlier initViews call is released before the new one is
        // looked up, for example when the view hierarchy is rebuilt while the fragment instance
        // survives.
        if (webView != null) {
            webView.release();
        }
        webView = findViewById(R.id.webView);
        // Routes the web view's callbacks and permission requests back to this fragment.
        webView.setListener(this, this);
        webView.setPermissionSupport(this);
        webView.initSettings();
        // Subclasses can block network images through shouldBlockNetworkImages; the default keeps
        // them loading.
        webView.setBlockNetworkImageEnabled(shouldBlockNetworkImages());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateNavigationButtons();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view load every navigated URL itself.
                return false;
            }
        });
        // Only fullscreen handling is added; each override calls super first and then moves the
        // view in or out of the content frame.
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
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                if (bottomBarAutoHide) {
                    // Only moves larger than 40 count. Going from oldt 500 to t 450 scrolls up and
                    // shows a hidden bar, 500 to 560 scrolls down and hides a shown bar, and 500
                    // to 470 does nothing.
                    if (oldt > t && oldt - t > 40) {
                        if (bottomBarHidden) {
                            bottomView.startAnimation(showAnimation);
                        }
                    } else if (oldt < t && t - oldt > 40) {
                        if (!bottomBarHidden) {
                            bottomView.startAnimation(hideAnimation);
                        }
                    }
                }

            }
        });

        // onWebViewLongClick always returns false, so the long click is never consumed here.
        webView.setOnLongClickListener(view -> onWebViewLongClick(view));
        // The bar starts hidden with auto-hide off; a subclass has to call
        // setBottomBarVisible(true) to use it.
        setBottomBarVisible(false);
        // Set up last, so progressBar is null while the lines above run.
        initProgressBar();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The scroll listener from initViews plays these animations, so they have to be loaded
        // before the first scroll larger than 40.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        // fillAfter keeps the bar at its slid-out position, and onAnimationEnd then removes it
        // from layout with GONE.
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomBarHidden = true;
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
                // Visibility is restored at the start, since the hide animation left the bar GONE.
                bottomBarHidden = false;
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

    /**
     * 控制底部栏的显示和隐藏 以及滑动隐藏
     * @param show 是否显示
     */
    public void setBottomBarVisible(boolean show) {
        // The same flag drives scroll auto-hide, so passing false hides the bar and also stops
        // scrolling from bringing it back.
        bottomBarAutoHide = show;
        if (show) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_webview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the web view, which assumes webView is still
        // set.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the three fields assigned in initViews; back and
        // forward act only when the history allows.
        if (view == backButton) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        } else if (view == refreshButton) {
            if (webView != null) {
                webView.reload();
            }
        } else if (view == forwardButton) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releasing here, after onDestroyView, means getWebView has already been returning null
        // since the view was destroyed.
        if (webView != null) {
            webView.release();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Tears down any fullscreen video first, because it lives in the activity's content frame
        // rather than in the fragment's layout.
        hideCustomView();
        isWebViewAttached = false;
        super.onDestroyView();
    }

    public HAdvancedWebView getWebView() {
        return isWebViewAttached ? webView : null;
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause, and onResume resumes it after
        // super, mirroring the order.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void attachContentView(View contentView) {
        super.attachContentView(contentView);
    }

    private boolean onWebViewLongClick(View view) {
        // Acts only when the config enables long press and the hit test lands on an image with a
        // non-empty URL. The dialog is created once and reused, and is refreshed with the current
        // URL, flags and items on every press.
        if (webView != null && longPressConfig != null && longPressConfig.getMenuOptions() != null && longPressConfig.getMenuOptions().isLongClickEnabled()) {
            if (HitTestUtils.isImageHit(webView)) {
                final String imageUrl = webView.getHitTestResult().getExtra();
                boolean isShare = longPressConfig.getMenuOptions().isShareEnabled();
                boolean isSave = longPressConfig.getMenuOptions().isSaveEnabled();
                if (TextUtils.isEmpty(imageUrl))
                    return false;
                if (imageLongPressDialog == null) {
                    imageLongPressDialog = new ImageLongClickDialog(getContext());
                }
                imageLongPressDialog.setWebView(webView);
                imageLongPressDialog.setImageUrl(imageUrl);
                imageLongPressDialog.setSaveEnabled(isSave);
                imageLongPressDialog.setShareEnabled(isShare);
                imageLongPressDialog.setMenuItems(longPressConfig.getMenuOptions().getMenuItems());
                imageLongPressDialog.setOnItemClickListener((dialog, which) -> {
                    onLongPressMenuClick(imageUrl, dialog, which);
                });
                imageLongPressDialog.show();
            }
        }
        return false;
    }

    /**
     * Subclass hook read once in initViews; changing its result later has no effect on the current
     * web view.
     */
    protected boolean shouldBlockNetworkImages() {
        return false;
    }

    /**
     * The dialog is dismissed for every item, but only index 1 triggers an action: storage
     * permissions are requested, and the image is saved only when all of them are granted.
     */
    private void onLongPressMenuClick(final String path, Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            if (permissions == null) {
                permissions = new RxPermissions(getActivity());
            }
            String[] permissionArray = PermissionUtils.getStoragePermissions(requireContext());
            permissions.request(permissionArray)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            saveImage(path);
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    protected void saveImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Below Q the image goes into FileUtils' image cache directory; on Q and above a new Uri
        // from FileUtils.createImageUri is the target.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//做Android版本区分
            String cachePath = FileUtils.getImageCacheDir(getContext(), true);
            saveImageLegacy(path, cachePath);
        } else {
            Uri imageUri = FileUtils.createImageUri(getContext());
            saveImageOnAndroidQ(path, imageUri);
        }
    }
}
