/*
 * Exposes native actions to page script. Calls may arrive off the UI thread, so each
 * @JavascriptInterface method first checks that a JsBridgeCallback is present, turns any JSON
 * argument into an entity with Gson, and then posts the matching callback method through
 * runOnUiThread. Parsing happens on the calling thread, so bad JSON fails there and the callback
 * is never reached. getAppInfo is the only call that answers the page: it runs webJSBridge.appInfo
 * with the callback's AppInfo as JSON in whichever web view the constructor received. toast is
 * handled here with HToast and skips the callback check.
 */
package com.dravator.xinhuasdk.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.widget.webview.entity.AppInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ChooseImageInfo;
import com.dravator.xinhuasdk.widget.webview.entity.DialogInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ImagePreviewInfo;
import com.dravator.xinhuasdk.widget.webview.entity.JsEvent;
import com.dravator.xinhuasdk.widget.webview.entity.LiveVideoInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ShareInfo;

public class AppJsBridge {

    public static String JS_INTERFACE_NAME = "appJSBridge";
    private static final String SHORT_DURATION = "short";
    private static final String LONG_DURATION = "long";
    /**
     * The constructors cast the Context, so it must be an Activity. The Activity is what
     * runOnUiThread is called on.
     */
    private Activity activity;
    private JsBridgeCallback callback;
    /**
     * Each constructor sets only one of these two. getAppInfo tries x5WebView first.
     */
    private X5AdvancedWebView x5WebView;
    private HAdvancedWebView nativeWebView;
    /**
     * One Gson instance per bridge parses every JSON argument.
     */
    private Gson gson;

    /**
     * The web view is kept only so getAppInfo results can be sent back to the page.
     */
    public AppJsBridge(JsBridgeCallback xyJavaScriptInterfaceCallBack, Context context, X5AdvancedWebView xyWebView) {
        this.callback = xyJavaScriptInterfaceCallBack;
        this.activity = (Activity) context;
        x5WebView = xyWebView;
        gson = new Gson();
    }

    public AppJsBridge(JsBridgeCallback xyJavaScriptInterfaceCallBack, Context context, HAdvancedWebView xyWebView) {
        this.callback = xyJavaScriptInterfaceCallBack;
        this.activity = (Activity) context;
        nativeWebView = xyWebView;
        gson = new Gson();
    }

    /**
     * Throws on the bridge's calling thread before any work is posted, so a missing callback
     * surfaces in the bridge call itself rather than on the UI thread.
     */
    private void assertCallback() {
        if (callback == null) {
            throw new NullPointerException("xyJavaScriptInterfaceCallBack is null !");
        }
    }

    /**
     * Compares loopers to tell whether the caller is on the main thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @JavascriptInterface
    public void alert(final String text) {
        assertCallback();
        final JsEvent info;
        // A null argument passes null on to showAlert, so the callback must accept null. The same
        // holds for chooseImage, confirm, playVideo and share.
        if (text != null) {
            info = gson.fromJson(text, JsEvent.class);
        } else {
            info = null;
        }
        // runOnUiThread runs the Runnable at once if already on the UI thread, and otherwise posts
        // it, so the callback may run after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.showAlert(info);
            }
        });
    }

    @JavascriptInterface
    public void chooseImage(final String text) {
        assertCallback();
        final ChooseImageInfo bean;
        if (text != null) {
            bean = gson.fromJson(text, ChooseImageInfo.class);
        } else {
            bean = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.chooseImages(bean);
            }
        });
    }

    @JavascriptInterface
    public void confirm(final String text) {
        assertCallback();
        final DialogInfo info;
        if (text != null) {
            info = gson.fromJson(text, DialogInfo.class);
        } else {
            info = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.showConfirm(info);
            }
        });
    }

    @JavascriptInterface
    public void explore(String indexid) {
        assertCallback();
        // The argument is forwarded unchanged. It is copied into a final local so the anonymous
        // Runnable can capture it.
        final String url = indexid;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.exploreUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void getAppInfo() {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // provideAppInfo runs on the UI thread, and its result is serialized into a
                // JavaScript object literal for the page's webJSBridge.appInfo. If neither web
                // view is set, the result is dropped.
                AppInfo bean = callback.provideAppInfo();
                if (x5WebView != null)
                    x5WebView.loadJavascript("javascript: webJSBridge.appInfo(" + new Gson().toJson(bean) + ")");
                else if (nativeWebView != null)
                    nativeWebView.loadUrl("javascript: webJSBridge.appInfo(" + new Gson().toJson(bean) + ")");
            }
        });
    }

    @JavascriptInterface
    public void getData(final String url) {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL is handed to fetchData unchanged; no request is made here.
                callback.fetchData(url);
            }
        });
    }

    @JavascriptInterface
    public void hiddenAppbar() {
        assertCallback();
        // Argument-less calls like this one, login and refreshComment still require the callback,
        // and each posts a single method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.hideAppBar();
            }
        });
    }

    @JavascriptInterface
    public void login() {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.requestLogin();
            }
        });
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.openExternalBrowser(url);
            }
        });
    }

    @JavascriptInterface
    public void openComment(String indexId) {
        assertCallback();
        final String id = indexId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.openCommentPage(id);
            }
        });
    }

    @JavascriptInterface
    public void openNews(String indexId) {
        assertCallback();
        final String url = indexId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.openNewsItem(url);
            }
        });
    }

    @JavascriptInterface
    public void openScreen(String url) {
        assertCallback();
        final String jsonUrl = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // openBrowser and openScreen both end in openExternalBrowser, so the host cannot
                // tell them apart.
                callback.openExternalBrowser(jsonUrl);
            }
        });
    }

    @JavascriptInterface
    public void openUrl(String url) {
        assertCallback();
        final String jsonUrl = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.openUrlPage(jsonUrl);
            }
        });
    }

    @JavascriptInterface
    public void playVideo(String json) {
        assertCallback();
        final LiveVideoInfo liveVideoBean;
        if (json != null) {
            liveVideoBean = gson.fromJson(json, LiveVideoInfo.class);
        } else {
            liveVideoBean = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.playVideoItem(liveVideoBean);
            }
        });

    }

    @JavascriptInterface
    public void playVideoFull(String url) {
        assertCallback();
        final String jsonUrl = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.playVideoFullScreen(jsonUrl);
            }
        });
    }

    @JavascriptInterface
    public void playVrFull(String url) {
        assertCallback();
        final String jsonUrl = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.playVrVideo(jsonUrl);
            }
        });
    }

    @JavascriptInterface
    public void previewImage(String json) {
        assertCallback();
        final ImagePreviewInfo bean;
        if (json != null) {
            bean = gson.fromJson(json, ImagePreviewInfo.class);
        } else {
            bean = null;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the one entry point where a null argument is dropped instead of reaching
                // the callback. Otherwise, the index and image list go to previewImages as parsed.
                if (bean != null) {
                    callback.previewImages(bean.getIndex(), bean.getImages());
                }
            }
        });

    }

    @JavascriptInterface
    public void readNews(String url) {
        assertCallback();
        final String jsonUrl = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // readNews forwards its raw string. readNewsPlay, readNewsPaused and readNewsStop
                // take no argument and each map to one callback method.
                callback.readNewsItem(jsonUrl);
            }
        });

    }

    @JavascriptInterface
    public void readNewsPaused() {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.pauseReadNews();
            }
        });
    }

    @JavascriptInterface
    public void readNewsPlay() {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.playReadNews();
            }
        });

    }

    @JavascriptInterface
    public void readNewsStop() {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.stopReadNews();
            }
        });

    }

    @JavascriptInterface
    public void refreshComment() {
        assertCallback();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.refreshCommentList();
            }
        });
    }


    @JavascriptInterface
    public void share(String json) {
        assertCallback();
        final ShareInfo shareBean;
        if (json != null) {
            shareBean = gson.fromJson(json, ShareInfo.class);
        } else {
            shareBean = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.shareContent(shareBean);
            }
        });
    }

    @JavascriptInterface
    public void toast(String json) {
        // There is no assertCallback here, because the toast is shown by this class and the
        // callback is never used.
        JsEvent bean = null;
        if (json != null) {
            bean = gson.fromJson(json, JsEvent.class);
        }
        final JsEvent finalBean = bean;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(finalBean);
            }
        });

    }

    private void showToast(JsEvent event) {
        // A null event shows nothing, so toast(null) does nothing.
        if (event == null) {
            return;
        }
        // Any duration containing long in any case, such as LONG or longest, gives a long toast. A
        // null duration or any other value, including short, falls through to a short one.
        if (event.getDuration() != null) {
            if (event.getDuration().toLowerCase().contains(LONG_DURATION)) {
                HToast.showLong(event.getMessage());
                return;
            }
        }
        HToast.showShort(event.getMessage());
    }
}
