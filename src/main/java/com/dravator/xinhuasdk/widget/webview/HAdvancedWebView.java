/*
 * Extends the platform WebView by installing its own WebViewClient and WebChromeClient in every
 * constructor. Each event is forwarded first to a WebViewCallback and then to an optional client
 * the caller stored through the overridden setters. A page's file request runs openFileInput,
 * which may first ask a permission listener, and then launchFileChooser, which starts a picker
 * from the fragment or activity. The host must pass the result to onActivityResult, and
 * onReceiveFiles then delivers it and clears the pending callbacks. Extra request headers are
 * added by loadUrl, and release() tears the view down.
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
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统 WebView 的封装：统一的页面回调、网页选择文件（先经权限回调申请权限）、附加请求头、滚动监听，
 * 以及与页面生命周期对应的 onPause/onResume/onDestroy。
 */
public class HAdvancedWebView extends WebView {

    /**
     * 页面事件回调，实现方按需覆写
     */
    public interface WebViewCallback {
        default void onPageStarted(String url, Bitmap favicon) {
        }

        default void onPageFinished(String url) {
        }

        default void onPageError(int errorCode, String description, String failingUrl) {
        }

        /**
         * Called before onDownloadStart for the same download, with a file name guessed from the
         * URL, the content disposition and the MIME type.
         */
        default void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                         String contentDisposition, String userAgent) {
        }

        default void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength,
                                     String mimetype, String extra) {
        }

        default void onReceivedTitle(String title) {
        }

        default void onExternalPageRequest(String url) {
        }

        default void onUrlLoading(String url) {
        }

        default void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Both methods are called on every scroll with the same values, so an implementation should
     * override only one of them.
     */
    public interface OnScrollChangeListener {
        default void onScrollChanged(int l, int t, int oldl, int oldt) {
        }

        default void onScrollChange(int l, int t, int oldl, int oldt) {
        }
    }

    /**
     * 权限申请结果
     */
    public interface PermissionResultCallback {
        void onResult(boolean granted);
    }

    /**
     * 用外部浏览器打开链接
     */
    public static class WebUrlOpener {
        /**
         * Returns false only when no installed app handles the VIEW intent; other exceptions from
         * startActivity are not caught here.
         */
        public static boolean openUrl(Activity activity, String url) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        public static boolean open(Activity activity, String url) {
            return openUrl(activity, url);
        }
    }

    /**
     * onActivityResult ignores every other request code. This value differs from
     * X5AdvancedWebView's, so one host can forward results to both views.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Taken from the constructor context when it is an Activity, otherwise set by setListener;
     * used to start the picker when no fragment is set.
     */
    protected Activity activity;
    protected Fragment fragment;
    protected WebViewCallback listener;
    /**
     * When null, the picker opens without asking for permission.
     */
    protected X5AdvancedWebView.OnPermissionRequestListener permissionListener;
    /**
     * At most one pending callback of each kind exists; each is answered once and then set to
     * null.
     */
    protected ValueCallback<Uri> singleFileCallback;
    protected ValueCallback<Uri[]> multiFileCallback;
    /** Where the camera writes the photo of the last capture; null for other pickers. */
    protected Uri captureUri;
    /**
     * Sent with every loadUrl except javascript: URLs; adding the same name again replaces its
     * value.
     */
    protected final Map<String, String> httpHeaders = new HashMap<>();
    /**
     * Stored by the overridden setWebViewClient and called after the WebViewCallback. Because the
     * setter only stores it, the internal client stays installed.
     */
    private WebViewClient customWebViewClient;
    private WebChromeClient customWebChromeClient;
    private OnScrollChangeListener scrollChangeListener;

    public HAdvancedWebView(Context context) {
        super(context);
        init(context);
    }

    public HAdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HAdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Context context) {
        // A context wrapper that is not an Activity leaves activity null until setListener
        // provides one.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Calls the superclass directly, because this class's own setWebViewClient only stores the
        // client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach the callback; sub-resource errors still go to the
                // custom client.
                if (listener != null && request.isForMainFrame()) {
                    listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedError(view, request, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlLoading(url);
                }
                // A custom client decides on its own and also skips the scheme check below.
                if (customWebViewClient != null) {
                    return customWebViewClient.shouldOverrideUrlLoading(view, url);
                }
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    if (listener != null) {
                        listener.onExternalPageRequest(url);
                    }
                    return true;
                }
                return false;
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
                if (customWebChromeClient != null) {
                    customWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(title);
                }
                if (customWebChromeClient != null) {
                    customWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
                // Full-screen video is handled only when a custom chrome client is set; otherwise
                // nothing is done with the request.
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
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true obliges the view to answer filePathCallback later, which
                // onReceiveFiles does.
                openFileInput(null, filePathCallback, fileChooserParams.isCaptureEnabled());
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (listener != null) {
                    listener.onDownloadRequested(url, android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType),
                            mimeType, contentLength, contentDisposition, userAgent);
                    // The same download is then reported again through onDownloadStart, with extra
                    // always null.
                    listener.onDownloadStart(url, userAgent, contentDisposition, contentLength, mimeType, null);
                }
            }
        });
    }

    /**
     * 常用设置：JS、DOM 存储、自适应屏幕、允许混合内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        // Not called by the constructors; callers must invoke it to get these settings.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // File access is turned off, and mixed content follows compatibility mode, which lets some
        // insecure sub-resources load on HTTPS pages.
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Media may start playing without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    public void setListener(Activity activity, WebViewCallback listener) {
        this.activity = activity;
        // Clearing the fragment makes the picker launch from this activity.
        this.fragment = null;
        this.listener = listener;
    }

    public void setListener(Fragment fragment, WebViewCallback listener) {
        this.fragment = fragment;
        // getActivity() is null when the fragment is not attached; the picker still launches
        // through the fragment.
        this.activity = fragment.getActivity();
        this.listener = listener;
    }

    public void setPermissionSupport(X5AdvancedWebView.OnPermissionRequestListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only stored; the internal client forwards events to it.
        this.customWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.customWebChromeClient = client;
    }

    public void setIScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setBlockNetworkImageEnabled(boolean block) {
        getSettings().setBlockNetworkImage(block);
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs skip the headers, e.g. "javascript:init()" is loaded without them even
        // when headers are set.
        if (httpHeaders.isEmpty() || url.startsWith("javascript:")) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, httpHeaders);
        }
    }

    /** Shows the given HTML page as UTF-8 text. */
    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Both listener methods receive the same values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            scrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    /**
     * 网页请求选择文件：有权限回调时先申请权限，获准后打开选择器，否则回传 null
     */
    protected void openFileInput(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, boolean isCaptureEnabled) {
        // An earlier unanswered request gets null first, so opening a second chooser while the
        // first is still open cancels the first instead of leaving the page waiting.
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
        }
        singleFileCallback = uploadMsg;
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
        }
        multiFileCallback = filePathCallback;
        if (permissionListener == null) {
            launchFileChooser(isCaptureEnabled);
            return;
        }
        // The callback may arrive later. A refusal answers the page with null so it stops waiting.
        permissionListener.onPermissionRequest(granted -> {
            if (granted) {
                launchFileChooser(isCaptureEnabled);
            } else {
                onReceiveFiles(null);
            }
        });
    }

    /**
     * 打开系统选择器（capture 为 true 时拍照）；结果由 {@link #onActivityResult} 交回网页
     */
    protected void launchFileChooser(boolean capture) {
        Intent intent;
        if (capture) {
            // The photo goes to a new file in the cache directory. That file is exposed through a
            // FileProvider whose authority is the package name plus ".fileprovider", so such a
            // provider must be configured for that directory.
            intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider",
                    new File(getContext().getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg"));
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, captureUri);
        } else {
            captureUri = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Multiple selection is allowed only when the page supplied an array callback.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiFileCallback != null);
        }
        try {
            // The fragment is tried first so the result reaches its onActivityResult; the host
            // must then pass it on to this view's onActivityResult.
            if (fragment != null) {
                fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
            } else if (activity != null) {
                activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
            } else {
                // With neither a fragment nor an activity, the page gets null at once.
                onReceiveFiles(null);
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when no app can handle the chooser intent; the page gets null.
            onReceiveFiles(null);
        }
    }

    /**
     * Must be called by the hosting activity or fragment with its result; requests with other
     * codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER) {
            return;
        }
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // Multiple selections arrive as ClipData and a single one as the data URI. A cancelled
            // or failed pick leaves uris null.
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
     * The single callback gets the first URI or null, and the array callback gets the whole array
     * or null. Both are cleared so a late result is not delivered twice.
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

    @Override
    public void onPause() {
        // pauseTimers pauses the JavaScript timers of every WebView in the process, not only this
        // one; onResume reverses the order.
        pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    public void onDestroy() {
        release();
    }

    /**
     * 停止加载并销毁
     */
    public void release() {
        // destroy() comes last, after the view has left its parent; the view must not be used
        // afterwards.
        stopLoading();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
