/*
 * Runs an X5 web page inside a fragment with a back/refresh/forward bar, a load progress bar,
 * full-screen custom views and a long-press image menu that can save pictures. initData prepares
 * the bar's slide animations, and initViews wires the views, the menu settings and the web view's
 * clients and listeners. After that, web callbacks drive the progress bar, the navigation icons,
 * the full-screen layer and the scroll-based hiding of the bar. Saving downloads the image off the
 * main thread, then writes it by file path below Android 10 or by content Uri from Android 10 up.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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

public abstract class BaseX5WebFragment<P extends BasePresenter> extends BaseTitleFragment<P> implements X5AdvancedWebView.WebPageListener, View.OnClickListener, X5AdvancedWebView.OnPermissionRequestListener {
    protected static final String PLAYING_STATE = "playing";
    protected static final String PAUSED_STATE = "paused";
    protected static final String STOP_STATE = "stop";
    protected static final String DEFAULT_WAP_PLAY_TAG = "defultX5WapPlayTag";
    public X5AdvancedWebView webView;
    protected ImageButton backButton;
    protected ImageButton refreshButton;
    protected ImageButton forwardButton;
    protected View bottomView;
    protected ViewGroup contentFrame;
    protected LiveGSYVideoPlayer videoPlayer;
    protected String playTag = DEFAULT_WAP_PLAY_TAG;
    protected RxPermissions permissions;
    protected View customView = null;
    private ProgressBar progressBar = null;
    /**
     * When false, scrolling never shows or hides the bar; only setBottomViewVisible changes it.
     */
    private boolean bottomViewEnabled = true;
    /**
     * True from the start of the hide animation until the start of the show animation, and read by
     * the scroll handler to pick which animation may run.
     */
    private boolean bottomViewHidden = false;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Callback of the custom view on screen; hideCustomView notifies it when the view is removed.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private OnUrlChangeListener urlChangeListener;
    /**
     * Created on first use and reused for every later menu.
     */
    private ImageLongClickDialog qrDialog = null;
    /**
     * Menu settings, taken from getQrConfig or built from the boolean hooks in initViews.
     */
    private WebMenuConfig qrConfig;

    /**
     * Makes the custom view fill the activity content frame.
     */
    FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * True from initViews until onDestroyView. While it is false, getWebView returns null even
     * though webView is kept until onDestroy.
     */
    private boolean webViewActive;

    public interface OnUrlChangeListener {
        void onUrlChanged(String url);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBarWeb);
        // The maximum matches the 0 to 100 progress passed to onProgressChanged.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.color_progressbar));
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageUrlChanged(String url) {
        // Only one listener is held, and setUrlChangeListener replaces it.
        if (urlChangeListener != null) {
            urlChangeListener.onUrlChanged(url);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onLoadResource(String url) {

    }

    @SuppressLint("CheckResult")
    protected void showImageActionMenu(WebView webView, MotionEvent event) {
        // Does nothing unless the menu is enabled and the touch hit an image.
        if (webView == null || qrConfig == null || qrConfig.getSettings() == null || !qrConfig.getSettings().isMenuEnabled() || !HitTestUtils.isImageHit(webView)) {
            return;
        }
        // For an image hit, the hit test result's extra holds the image URL.
        String imgUrl = webView.getHitTestResult().getExtra();
        boolean isSaveEnabled = qrConfig.getSettings().isSaveEnabled();
        boolean isRecognize = qrConfig.getSettings().isRecognizeEnabled();
        boolean isShare = qrConfig.getSettings().isShareEnabled();
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (qrDialog == null) {
            qrDialog = new ImageLongClickDialog(getActivity());
        }
        qrDialog.setWebView(webView);
        // The dialog gets the position of the touch event that opened the menu.
        qrDialog.setTouchX(event.getX());
        qrDialog.setTouchY(event.getY());
        qrDialog.setImageUrl(imgUrl);
        qrDialog.setRecognizeEnabled(isRecognize);
        qrDialog.setShareEnabled(isShare);
        qrDialog.setSaveEnabled(isSaveEnabled);
        qrDialog.setDownloadEnabled(qrConfig.getSettings().isDownloadEnabled());
        qrDialog.setCopyEnabled(qrConfig.getSettings().isCopyEnabled());
        // Every menu choice goes through requestSavePermission, which dismisses the dialog first.
        qrDialog.setOnMenuItemClickListener((dialog, which) -> requestSavePermission(imgUrl, dialog, which));
        qrDialog.show();
    }

    /**
     * Empty hook for subclasses. It gets recognition results through dispatchQrResult, which
     * initViews sets as the result handler when it builds the menu settings itself.
     */
    protected void onQrResult(String result) {

    }

    private void dispatchQrResult(String result) {
        onQrResult(result);
    }

    @SuppressLint("CheckResult")
    private void requestSavePermission(String imgUrl, Dialog dialog, int which) {
        dialog.dismiss();
        // Only menu index 1 saves; any other index just closes the dialog.
        if (which == 1) {
            // Created lazily and shared with onPermissionRequest.
            if (permissions == null) {
                permissions = new RxPermissions(getActivity());
            }
            // RxPermissions emits one boolean, true only when every requested permission is
            // granted. On denial nothing is saved and no message is shown.
            permissions.request(PermissionUtils.getSaveImagePermissions(requireContext())).subscribe(aBoolean -> {
                if (aBoolean) {
                    saveImage(imgUrl);
                }
            });
        }
    }

    /**
     * Subclass hooks; by default zoom, caching and both image menu actions are off.
     */
    protected boolean isZoomEnabled() {
        return false;
    }

    /**
     * Defaults to true; here it only decides whether configureCache is called.
     */
    protected boolean shouldLoadInitialUrl() {
        return true;
    }

    protected boolean isQrRecognizeEnabled() {
        return false;
    }

    protected boolean isQrSaveEnabled() {
        return false;
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPermissionRequest(final X5AdvancedWebView.PermissionCallback permissionCallback) {
        if (permissions == null) {
            permissions = new RxPermissions(getActivity());
        }
        // The grant result is passed back to the web view's callback, and a null callback drops
        // it.
        permissions.request(PermissionUtils.getImagePermissions(requireContext())).subscribe(aBoolean -> {
            if (permissionCallback != null) {
                permissionCallback.onResult(aBoolean);
            }
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String filename) {
        // Hands the download URL to WebUrlOpener. context must be an Activity or the cast throws
        // ClassCastException.
        HAdvancedWebView.WebUrlOpener.open((Activity) context, url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        // Fill-after keeps the bar at the animation's end position after it finishes.
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set at the start rather than the end, so scroll events during the slide-out do
                // not start it again.
                bottomViewHidden = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE takes the bar out of layout once it has slid out.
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
                bottomViewHidden = false;
                // Made visible at the start so the bar can be seen while it slides in.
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
     * Returning null makes initViews build the settings from the boolean hooks.
     */
    protected WebMenuConfig getQrConfig() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_x5webview;
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs first so the parent's title views exist before they are hidden.
        super.initViews(savedInstanceState);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        webViewActive = true;
        backButton = findViewById(R.id.wapBack);
        backButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.wapRefresh);
        refreshButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.wapForward);
        forwardButton.setOnClickListener(this);
        bottomView = findViewById(R.id.bottomView);
        // The activity's content frame hosts full-screen custom views. It stays null if the
        // fragment is not attached, and then custom views are neither shown nor hidden.
        if (getActivity() != null && isAdded()) {
            contentFrame = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }
        qrConfig = getQrConfig();
        if (qrConfig == null) {
            // Example: save hook true and recognize hook false give an enabled menu with saving on
            // and recognition off. Both hooks false disable the menu.
            qrConfig = WebMenuConfig.builder().setMenuEnabled(isQrSaveEnabled() || isQrRecognizeEnabled()).setSaveEnabled(isQrSaveEnabled()).setRecognizeEnabled(isQrRecognizeEnabled()).setResultHandler(this::dispatchQrResult).build();
        }
        // onDestroyView keeps the field, so a web view left from an earlier view of this fragment
        // is destroyed before the new one is bound.
        if (webView != null) {
            webView.destroyWebView();
        }
        webView = findViewById(R.id.webView);

        webView.setListeners(this, this);
        webView.setPageListener(this);
        webView.init();

        if (shouldLoadInitialUrl()) {
            webView.configureCache(isCacheEnabled(), false);
        }
        webView.setZoomEnabled(isZoomEnabled());

        webView.setCustomWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load every URL itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Navigation icons are refreshed after each finished page load.
                updateNavButtons();
            }
        });
        webView.setCustomWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // In both overrides super runs first, then the fragment adds or removes the custom
                // view in the activity content frame.
                hideCustomView();
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                showCustomView(view, customViewCallback);
            }
        });
        webView.setOnWebScrollChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            toggleBottomViewOnScroll(scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // A long press on an image opens the same dialog as showImageActionMenu, but sets no touch
        // position and no share or download flag.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public boolean onLongClick(View v) {
                if (webView == null || qrConfig == null || qrConfig.getSettings() == null || !qrConfig.getSettings().isMenuEnabled() || !HitTestUtils.isImageHit(webView)) {
                    return false;
                }
                String imgUrl = webView.getHitTestResult().getExtra();
                boolean isSaveEnabled = qrConfig.getSettings().isSaveEnabled();
                boolean isRecognize = qrConfig.getSettings().isRecognizeEnabled();
                if (TextUtils.isEmpty(imgUrl)) {
                    return false;
                }
                if (qrDialog == null) {
                    qrDialog = new ImageLongClickDialog(getContext());
                }
                qrDialog.setWebView(webView);
                qrDialog.setImageUrl(imgUrl);
                qrDialog.setRecognizeEnabled(isRecognize);
                qrDialog.setSaveEnabled(isSaveEnabled);
                qrDialog.setCopyEnabled(qrConfig.getSettings().isCopyEnabled());
                qrDialog.setOnMenuItemClickListener((dialog, which) -> requestSavePermission(imgUrl, dialog, which));
                qrDialog.show();
                // Returns false even after showing the dialog, so the long click is not reported
                // as consumed.
                return false;
            }

            // Follows the same flow as the fragment's requestSavePermission: it dismisses the
            // dialog, then saves only for index 1 once permission is granted.
            private void requestSavePermission(String imgUrl, Dialog dialog, int which) {
                dialog.dismiss();
                if (which == 1) {
                    if (permissions == null) {
                        permissions = new RxPermissions(getActivity());
                    }
                    permissions.request(PermissionUtils.getSaveImagePermissions(requireContext())).subscribe(aBoolean -> {
                        if (aBoolean) {
                            saveImage(imgUrl);
                        }
                    });
                }
            }

            private void saveImage(String url) {
                // Uses a qualified call because the unqualified name inside this listener resolves
                // to this delegating method.
                BaseX5WebFragment.this.saveImage(url);
            }
        });
        // Hides the bar and turns off scroll toggling; a subclass must call
        // setBottomViewVisible(true) to use the bar.
        setBottomViewVisible(false);
        initProgressBar();
    }

    // Shows the bottom bar when scrolling up and hides it when scrolling down by more than 40px.
    private void toggleBottomViewOnScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: oldScrollY 500 to scrollY 430 is a 70 px move up, so a hidden bar slides in. A
        // move of exactly 40 px does nothing, and scrollX is ignored.
        if (bottomViewEnabled) {
            if (oldScrollY > scrollY) {
                if (oldScrollY - scrollY > 40) {
                    if (bottomViewHidden) {
                        bottomView.startAnimation(showAnimation);
                    }
                }
            } else if (oldScrollY < scrollY) {
                if (scrollY - oldScrollY > 40) {
                    if (!bottomViewHidden) {
                        bottomView.startAnimation(hideAnimation);
                    }
                }
            }
        }
    }

    protected void updateNavButtons() {
        if (webView == null) {
            return;
        }
        // Each button shows its enabled icon only while history exists in that direction.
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

    protected void hideCustomView() {
        // Without a shown view or a content frame there is nothing to remove.
        if (customView == null || contentFrame == null) {
            return;
        }
        // Exceptions from the callback are swallowed so the view is still removed and cleared.
        try {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
        } catch (Exception e) {
        }
        contentFrame.removeView(customView);
        // Clearing it lets showCustomView accept the next custom view.
        customView = null;
    }

    protected void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (contentFrame == null) {
            return;
        }
        // Only one custom view is shown at a time; a second request is told at once that its view
        // is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        view.setBackgroundColor(Color.BLACK);
        contentFrame.addView(customView, fullscreenLayoutParams);
    }

    @SuppressLint("CheckResult")
    protected void saveImageFromUri(String imgUrl, Uri uri) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Handles only Android 10 and later; saveImage sends older versions to saveImageFromUrl.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            // Integer.MIN_VALUE is Glide's original-size marker. get() blocks until the download
            // finishes, which is why this runs on the io scheduler, and its exceptions reach the
            // failure toast.
            File files = (File) com.bumptech.glide.Glide.with(context).load(imgUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                __ -> {
                    // Results arrive on the main thread, where the toasts and the broadcast run.
                    if (__ == null) {
                        HToast.show("保存失败,请检查网络是否正常");
                        return;
                    }
                    // If the path that PictureFileUtils resolves for the Uri already exists, the
                    // save is reported as done without copying.
                    File f = new File(PictureFileUtils.getPath(getContext(), uri));
                    if (f.exists()) {
                        HToast.show("保存成功,请到相册查看");
                        return;
                    }
                    // Copies the cached download to the gallery Uri, then asks the media scanner
                    // to index the path.
                    FileUtils.copyToGallery(getContext(), __.getPath(), uri);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f.getPath()))));
                    }
                    HToast.show("保存成功,请到相册查看");
                }, error -> {
                    HToast.show("保存失败,请检查网络是否正常");
                }
        );
    }

    @SuppressLint("CheckResult")
    protected void saveImageFromUrl(String imgUrl, String dir) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // An empty URL or directory ends the save without any message.
        if (TextUtils.isEmpty(dir)) {
            return;
        }

        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File files = (File) com.bumptech.glide.Glide.with(context).load(imgUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                __ -> {
                    if (__ == null) {
                        HToast.show("保存失败,请检查网络是否正常");
                        return;
                    }
                    // Example: a GIF download gets the URL's base name plus .gif, and any other
                    // format, PNG included, gets .jpg.
                    File f = new File(dir, buildImageFileName(imgUrl, __.getPath()));
                    // An existing file with that name counts as saved and is left untouched.
                    if (f.exists()) {
                        HToast.show("保存成功,请到相册查看");
                        return;
                    }
                    FileUtils.copyFile(__, f);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f.getPath()))));
                    }
                    HToast.show("保存成功,请到相册查看");
                }, error -> {
                    HToast.show("保存失败,请检查网络是否正常");
                }
        );
    }

    /**
     * Returns null when either input is empty.
     */
    protected String buildImageFileName(String url, String originfile) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(originfile)) {
            return null;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType from the file header without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originfile, newOpts);//此处解了析bitmap对于bitmap为null
        if (PictureMimeType.isGif(newOpts.outMimeType)) {
            return FileNameUtils.getBaseName(url) + ".gif";
        } else {
            return FileNameUtils.getBaseName(url) + ".jpg";
        }
    }

    public X5AdvancedWebView getWebView() {
        // Returns null between onDestroyView and the next initViews, so callers get no web view
        // while the fragment's view is gone.
        return webViewActive ? webView : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the web view after the default handling.
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // Back and forward act only when the web view has history in that direction; refresh only
        // needs a web view.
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
            // The web view is destroyed only here; onDestroyView keeps it.
            webView.destroyWebView();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The custom view sits in the activity content frame, outside this fragment's view, so it
        // is removed before that view goes away.
        hideCustomView();
        webViewActive = false;
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        // Pause goes to the web view before super, and onResume forwards resume after super.
        webView.onPauseWeb();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResumeWeb();
    }

    @Override
    protected void attachContentView(View contentView) {
        super.attachContentView(contentView);
    }

    public void setUrlChangeListener(OnUrlChangeListener urlChangeListener) {
        this.urlChangeListener = urlChangeListener;
    }

    public void setBottomViewVisible(boolean visible) {
        // Sets both the bar's visibility and whether scrolling may toggle it.
        this.bottomViewEnabled = visible;
        if (visible) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    protected void saveImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Below Android 10 the image is written as a file into a save directory; from Android 10
        // up it goes to a content Uri from FileUtils.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String dir = FileUtils.getSaveDirectory(getContext(), true);
            saveImageFromUrl(imgUrl, dir);
        } else {
            saveImageFromUri(imgUrl, FileUtils.getSaveUri(getContext()));
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        progressBar.setProgress(progress);
        // Hidden at 100; a lower value from a later page load shows the bar again.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
