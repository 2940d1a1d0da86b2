/*
 * Extends the Tencent X5 WebView with a page listener, optional custom clients, a file-picker flow
 * and helpers for cache, zoom and JavaScript. The constructors install nothing: init() applies
 * settings and sets internal WebViewClient and WebChromeClient wrappers that call the page
 * listener first and the stored custom client second. File requests go through openFileInput, then
 * the permission listener if one is set, then launchFileChooser. The host must pass the picker's
 * result to handleActivityResult before onReceiveFiles answers the page. Several public methods
 * are plain aliases that delegate to another method.
 */
package com.dravator.xinhuasdk.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * 腾讯 X5 WebView 的封装：统一的页面回调、网页选择文件（先经权限回调申请权限）、缓存与缩放设置、
 * 滚动监听，以及与页面生命周期对应的暂停、恢复与销毁。
 */
public class X5AdvancedWebView extends WebView {

    /**
     * 页面事件回调，实现方按需覆写
     */
    public interface WebPageListener {
        /**
         * Forwards to the one-argument form, so an implementer may override either.
         */
        default void onPageStarted(String url, Bitmap favicon) {
            onPageStarted(url);
        }

        default void onPageStarted(String url) {
        }

        /**
         * Called from shouldOverrideUrlLoading with the URL about to load.
         */
        default void onPageLoading(String url) {
        }

        /**
         * Called right after onPageStarted with the same URL.
         */
        default void onPageUrlChanged(String url) {
        }

        default void onReceivedError(int errorCode, String description, String failingUrl) {
        }

        default void onReceivedTitle(String title) {
        }

        default void onReceivedIcon(String url, Bitmap icon) {
        }

        default void onLoadResource(String url) {
        }

        default void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength,
                                     String mimetype, String extra) {
        }

        default void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Also what HAdvancedWebView's permission step receives: passing true opens the picker, and
     * false answers the page with null.
     */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * 网页选择文件前申请权限；实现 onPermissionRequest 或 requestPermissions 之一，都未实现时视为拒绝
     */
    public interface OnPermissionRequestListener {
        default void onPermissionRequest(PermissionCallback callback) {
            requestPermissions(callback);
        }

        default void requestPermissions(PermissionCallback callback) {
            callback.onResult(false);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * handleActivityResult ignores every other code.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51427;

    /**
     * Preferred host for starting the picker; without it, the context is used when it is an
     * Activity.
     */
    protected Fragment fragment;
    protected WebPageListener pageListener;
    protected OnPermissionRequestListener permissionListener;
    /**
     * Called after the page listener for the events the internal clients forward; it is set
     * through setCustomWebViewClient, not setWebViewClient.
     */
    private WebViewClient customWebViewClient;
    private WebChromeClient customWebChromeClient;
    private OnScrollChangedListener scrollListener;
    /**
     * At most one pending callback of each kind exists; each is answered once and then cleared.
     */
    private ValueCallback<Uri> singleFileCallback;
    private ValueCallback<Uri[]> multiFileCallback;
    /** Where the camera writes the photo of the last capture; null for other pickers. */
    private Uri captureUri;

    public X5AdvancedWebView(Context context) {
        // The constructors install no clients, so init() must be called before page events or file
        // requests are handled.
        super(context);
    }

    public X5AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListeners(Fragment fragment, WebPageListener listener) {
        this.fragment = fragment;
        this.pageListener = listener;
    }

    public void setWebPageListener(Fragment fragment, WebPageListener listener) {
        setListeners(fragment, listener);
    }

    /**
     * Keeps the current fragment.
     */
    public void setPageListener(WebPageListener listener) {
        this.pageListener = listener;
    }

    public void setPermissionRequestListener(OnPermissionRequestListener listener) {
        this.permissionListener = listener;
    }

    /**
     * 常用设置，并接管页面与进度回调（自定义的 client 仍会收到回调）
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        // setWebViewClient is not overridden here, so calling it after init() would replace this
        // wrapper and stop all forwarding; custom clients belong in setCustomWebViewClient.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageListener != null) {
                    pageListener.onPageStarted(url, favicon);
                    pageListener.onPageUrlChanged(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            // A finished page goes only to the custom client, not to the page listener.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            // This form carries no frame information and is passed unchanged to both receivers.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (pageListener != null) {
                    pageListener.onReceivedError(errorCode, description, failingUrl);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            // Resource loads go only to the page listener.
            @Override
            public void onLoadResource(WebView view, String url) {
                if (pageListener != null) {
                    pageListener.onLoadResource(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (pageListener != null) {
                    pageListener.onPageLoading(url);
                }
                // Without a custom client, the WebView loads every URL itself, whatever its
                // scheme.
                return customWebViewClient != null && customWebViewClient.shouldOverrideUrlLoading(view, url);
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageListener != null) {
                    pageListener.onProgressChanged(view, newProgress);
                }
                if (customWebChromeClient != null) {
                    customWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageListener != null) {
                    pageListener.onReceivedTitle(title);
                }
                if (customWebChromeClient != null) {
                    customWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (pageListener != null) {
                    // The icon is paired with the view's current URL, which may be null before a
                    // page has loaded.
                    pageListener.onReceivedIcon(view.getUrl(), icon);
                }
            }

            @Override
            public void onShowCustomView(android.view.View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onHideCustomView();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // Returning true obliges the view to answer filePathCallback later.
                openFileInput(null, filePathCallback, params.isCaptureEnabled());
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The single-file path: any non-empty capture value, e.g. "camera", opens the
                // camera, while null or "" opens the file picker.
                openFileInput(uploadMsg, null, capture != null && !capture.isEmpty());
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (pageListener != null) {
                // extra is always null.
                pageListener.onDownloadStart(url, userAgent, contentDisposition, contentLength, mimetype, null);
            }
        });
    }

    /**
     * cacheEnabled 为 false 时不使用缓存；offline 为 true 时优先使用缓存
     */
    public void configureCache(boolean cacheEnabled, boolean offline) {
        // Without cache, LOAD_NO_CACHE is used whatever offline says. With cache, offline prefers
        // cached copies and falls back to the network; otherwise the default rules apply.
        WebSettings settings = getSettings();
        if (!cacheEnabled) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(offline ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        }
    }

    public void applySettings(boolean cacheEnabled, boolean offline) {
        configureCache(cacheEnabled, offline);
    }

    public void setZoomEnabled(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
        // On-screen zoom buttons stay hidden even when zoom is enabled, so only pinch zoom works.
        settings.setDisplayZoomControls(false);
    }

    public void setCustomWebViewClient(WebViewClient client) {
        this.customWebViewClient = client;
    }

    public void setX5WebViewClient(WebViewClient client) {
        setCustomWebViewClient(client);
    }

    public void setCustomWebChromeClient(WebChromeClient client) {
        this.customWebChromeClient = client;
    }

    public void setX5WebChromeClient(WebChromeClient client) {
        setCustomWebChromeClient(client);
    }

    public void setOnWebScrollChangeListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        setOnWebScrollChangeListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener method exists and is called, unlike HAdvancedWebView's pair.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 执行一段 JS（"javascript:" 前缀可有可无）
     */
    public void loadJavascript(String script) {
        // Strips only a lowercase "javascript:" prefix, e.g. "javascript:init()" becomes "init()";
        // the script's result is discarded.
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        evaluateJavascript(js, null);
    }

    public void evaluateJs(String script) {
        loadJavascript(script);
    }

    private void openFileInput(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, boolean capture) {
        // An earlier unanswered request gets null first, so the page is not left waiting.
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
        }
        singleFileCallback = uploadMsg;
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
        }
        multiFileCallback = filePathCallback;
        if (permissionListener == null) {
            launchFileChooser(capture);
            return;
        }
        // A refusal answers the page with null.
        permissionListener.onPermissionRequest(granted -> {
            if (granted) {
                launchFileChooser(capture);
            } else {
                onReceiveFiles(null);
            }
        });
    }

    private void launchFileChooser(boolean capture) {
        Intent intent;
        if (capture) {
            intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Requires a FileProvider with authority package name plus ".fileprovider" covering
            // the cache directory; each new file name carries the current time in milliseconds.
            captureUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider",
                    new File(getContext().getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg"));
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, captureUri);
        } else {
            captureUri = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Multiple selection is offered only to an array callback.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiFileCallback != null);
        }
        try {
            // With no fragment set and a context that is not an Activity, such as a wrapper, the
            // page receives null at once.
            if (fragment != null) {
                fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
            } else {
                onReceiveFiles(null);
            }
        } catch (ActivityNotFoundException e) {
            // No app can show the chooser, so the page gets null.
            onReceiveFiles(null);
        }
    }

    /**
     * Must be called by the host with its result; a cancelled pick delivers null.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER) {
            return;
        }
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // ClipData carries multiple selections and the data URI a single one; a camera result
            // with neither falls back to captureUri below.
            if (intent.getClipData() != null) {
                uris = new Uri[intent.getClipData().getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = intent.getClipData().getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                uris = new Uri[]{intent.getData()};
            }
        }
        // The camera returns no data: the photo is at the location it was given.
        if (uris == null && resultCode == Activity.RESULT_OK && captureUri != null) {
            uris = new Uri[]{captureUri};
        }
        onReceiveFiles(uris);
    }

    /**
     * The single callback gets the first URI or null, and the array callback gets the array; both
     * are cleared afterwards.
     */
    private void onReceiveFiles(Uri[] uris) {
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
            singleFileCallback = null;
        }
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(uris);
            multiFileCallback = null;
        }
    }

    public void pauseWebView() {
        // Calls WebView.onPause only; process-wide timers are not paused, unlike in
        // HAdvancedWebView.
        onPause();
    }

    public void onPauseWeb() {
        pauseWebView();
    }

    public void resumeWebView() {
        onResume();
    }

    public void onResumeWeb() {
        resumeWebView();
    }

    /**
     * 停止加载、移出父布局并销毁
     */
    public void destroyWebView() {
        // destroy() runs last, after the view has left its parent; the view must not be used
        // afterwards.
        stopLoading();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
