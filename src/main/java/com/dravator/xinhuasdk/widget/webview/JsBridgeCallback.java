/*
 * Host-side receiver for page calls. AppJsBridge invokes each method on the UI thread, passing
 * parsed entities or raw strings. openExternalBrowser serves two bridge calls. provideAppInfo is
 * the only method with a result, and the bridge sends that result back to the page as JSON.
 */
package com.dravator.xinhuasdk.widget.webview;

import com.dravator.xinhuasdk.widget.webview.entity.AppInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ChooseImageInfo;
import com.dravator.xinhuasdk.widget.webview.entity.DialogInfo;
import com.dravator.xinhuasdk.widget.webview.entity.JsEvent;
import com.dravator.xinhuasdk.widget.webview.entity.JsonPicInfo;
import com.dravator.xinhuasdk.widget.webview.entity.LiveVideoInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ShareInfo;

import java.util.List;

public interface JsBridgeCallback {

    /**
     * Receives null when the page called alert with no argument. chooseImages, showConfirm,
     * playVideoItem and shareContent behave the same way.
     */
    void showAlert(JsEvent text);

    void requestLogin();

    void hideAppBar();

    /**
     * A null result reaches the page as webJSBridge.appInfo(null), since Gson writes null as null.
     */
    AppInfo provideAppInfo();

    void refreshCommentList();

    void openCommentPage(String url);

    void openUrlPage(String url);

    void exploreUrl(String url);

    void fetchData(String jsonData);

    void playVideoItem(LiveVideoInfo info);

    void playVideoFullScreen(String url);

    void playReadNews();

    void pauseReadNews();

    void stopReadNews();

    void chooseImages(ChooseImageInfo info);

    void showConfirm(DialogInfo info);

    /**
     * 预览图片
     *
     * @param index   打开预览窗口显示第几张图片
     * @param imgList 图片集合
     */
    void previewImages(int index, List<JsonPicInfo> imgList);

    /**
     * 朗读新闻
     */
    void readNewsItem(String content);

    /**
     * @param text 分享新闻内容
     */
    void shareContent(ShareInfo text);

    /**
     * @param text 打开新闻内容
     */
    void openNewsItem(String text);

    void notifyBridgeEvent(String tag);

    /**
     * 使用浏览器访问外部网站
     */
    void openExternalBrowser(String text);

    /**
     * 全屏播放vr视频
     */
    void playVrVideo(String text);

}
