/*
 * Turns JavaScript calls from the H5 pages into JsBridgeListener callbacks and drives the
 * article's read-aloud. Most @JavascriptInterface methods only bind their arguments into a Call
 * and hand it to post, which runs it on the main-thread handler against whichever listener is set
 * at that moment. The read-aloud methods share newsId and pauseForTts with RadioEnqueueInfo's
 * per-id queue: readNews queues text, then readNewsPlay, readNewsPaused and readNewsEnd store the
 * new state and broadcast it. The screen must set newsId before the page calls readNews, and call
 * onDestroy to drop pending posts and the listener.
 */
package net.dravator.xinhuaen.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.xinhuaen.app.utils.TtsAudioManager;
import net.dravator.xinhuaen.mvp.event.MgrEvent;
import net.dravator.xinhuaen.mvp.event.RadioEvent;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;

/**
 * The page → native bridge of the app's H5 screens, added to the web view as "xyJSBridge"; native
 * answers the page through its "xyJSBridgeIn" object. Every page call reaches the listener on the
 * main thread. The bridge also drives the article's read-aloud: the page hands over the text with
 * readNews, the manager is queued through MgrEvent and played, paused and stopped through
 * RadioEvent (1 play, 2 pause, 3 stop), as MainActivity handles them.
 */
public class JsBridge {

    /**
     * What the page can ask for. Every callback is optional.
     */
    public interface JsBridgeListener {
        /**
         * The empty default bodies mean a call the screen does not override does nothing, so a
         * page call it ignores is dropped without error.
         */
        default void openLink(String title, String url, String type, boolean needShare, boolean needAdaptDark) {}

        default void openReporterHome(String reporterId) {}

        default void openAskUsReporters(String reporters) {}

        default void onReporterData(String text) {}

        default void replyComment(String commentId, String userId, String userNick) {}

        default void showShare(String data) {}

        default void onShare(String title, String url, String imgUrl, String newsImgUrl, String type) {}

        default void onSharePoster() {}

        default void checkInstalledApps(List<String> list) {}

        default void requestLogin() {}

        default void requestUserInfo() {}

        default void onEmailLogin(String userJson) {}

        default void closePage() {}

        default void onCollectClick(boolean isCollected) {}

        default void onLikeStatus(boolean isLike) {}

        default void showNewsDetail(NewDetailData data) {}

        /**
         * x, y, width and height are handed on exactly as the page sends them; the bridge does no
         * scaling to device pixels.
         */
        default void playVideo(String url, double x, double y, int width, int height) {}

        default void playVideoList(String json) {}

        default void removeVideos() {}

        default void onWebHeightChanged(int height) {}

        default void disallowWebIntercept(boolean disallowIntercept) {}

        default void showPlayButtons(boolean visible) {}

        default void onRecordEvent(String action) {}

        default void onFollowRead(String action) {}

        default void onMp3Stop() {}

        default void onMonitorRead(double progress) {}

        default void onStopAudioMonitor() {}

        default void pauseReading() {}

        default void onReadingPaused() {}

        default void onAudioPaused() {}

        default void translateText(String text) {}

        default void onTranslateFullText() {}

        default void onTranslateFinished() {}

        default void setSelectedText(String text) {}

        default void onTextSelected(String selectStr) {}

        default void onTrackEvent(String label) {}

        default void onExternalPageRequest(String url) {}

        default void onLoadStart() {}

        default void onLoadComplete() {}

        default void onGoBack() {}

        default void onXiTimeSkinRequested() {}
    }

    private final Context context;
    /**
     * Run when the page asks to end the reading; the screen then calls readNewsEnd on its thread.
     */
    private final Runnable readEndCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Read when a posted call runs, not when it is posted, so a listener swapped in between
     * receives the call.
     */
    private JsBridgeListener listener;
    private WebView webView;
    /**
     * 0 means no article is set; readNews ignores text until setNewsId gives a non-zero id. It
     * keys every RadioEnqueueInfo lookup.
     */
    private long newsId;
    private int showType;
    /**
     * When false, readNewsEnd asks the player to close its float window as well.
     */
    private boolean haveFloatPermission;
    /**
     * Set by readNewsPaused and cleared by readNewsPlay and readNewsEnd.
     */
    private boolean pauseForTts;

    /**
     * readEndCallback may be null; readNewsStop then does nothing.
     */
    public JsBridge(Context context, Runnable readEndCallback) {
        this.context = context;
        this.readEndCallback = readEndCallback;
    }

    public void setOnJSBindListener(JsBridgeListener listener) {
        this.listener = listener;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setHaveFloatPermission(boolean haveFloatPermission) {
        this.haveFloatPermission = haveFloatPermission;
    }

    /**
     * One listener method bound to its arguments, so post can defer the call until the handler
     * runs.
     */
    private interface Call {
        void on(JsBridgeListener listener);
    }

    /**
     * Page calls arrive on the bridge's thread; the listener always gets them on the main thread.
     */
    private void post(Call call) {
        // If the listener is null when the runnable runs, the call is dropped rather than kept for
        // later.
        handler.post(() -> {
            JsBridgeListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    @JavascriptInterface
    public void loadStart() {
        post(JsBridgeListener::onLoadStart);
    }

    @JavascriptInterface
    public void loadComplete() {
        post(JsBridgeListener::onLoadComplete);
    }

    @JavascriptInterface
    public void goBack() {
        post(JsBridgeListener::onGoBack);
    }

    /**
     * The drawer page (XiTimeFragment) asks for the downloaded skins; they are sent back to it.
     */
    @JavascriptInterface
    public void requestXiTimeSkin() {
        post(JsBridgeListener::onXiTimeSkinRequested);
    }

    @JavascriptInterface
    public void resize(float height) {
        // The page's float height is cut toward zero, e.g. 812.7 becomes 812.
        post(l -> l.onWebHeightChanged((int) height));
    }

    @JavascriptInterface
    public void openLink(String title, String url, String type, boolean needShare, boolean needAdaptDark) {
        post(l -> l.openLink(title, url, type, needShare, needAdaptDark));
    }

    @JavascriptInterface
    public void openPage(String url) {
        // Goes to onExternalPageRequest, not openLink, so the screen gets a bare url without title
        // or share flags.
        post(l -> l.onExternalPageRequest(url));
    }

    @JavascriptInterface
    public void openReporter(String reporterId) {
        post(l -> l.openReporterHome(reporterId));
    }

    @JavascriptInterface
    public void askUs(String reporters) {
        post(l -> l.openAskUsReporters(reporters));
    }

    @JavascriptInterface
    public void reporterData(String text) {
        post(l -> l.onReporterData(text));
    }

    @JavascriptInterface
    public void replyComment(String commentId, String userId, String userNick) {
        post(l -> l.replyComment(commentId, userId, userNick));
    }

    @JavascriptInterface
    public void share(String data) {
        post(l -> l.showShare(data));
    }

    @JavascriptInterface
    public void shareTo(String title, String url, String imgUrl, String newsImgUrl, String type) {
        post(l -> l.onShare(title, url, imgUrl, newsImgUrl, type));
    }

    @JavascriptInterface
    public void sharePoster() {
        post(JsBridgeListener::onSharePoster);
    }

    /**
     * json is an array of platform names, e.g. ["facebook","twitter"].
     */
    @JavascriptInterface
    public void checkApps(String json) {
        // An empty or null string gives an empty list, so the listener gets no null for that case;
        // for ["facebook"] it gets a one-element list. Parsing runs on the bridge thread, before
        // anything is posted.
        List<String> list = TextUtils.isEmpty(json) ? new java.util.ArrayList<>()
                : gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        post(l -> l.checkInstalledApps(list));
    }

    @JavascriptInterface
    public void login() {
        post(JsBridgeListener::requestLogin);
    }

    /**
     * The e-mail login page hands over the user it signed in, as JSON.
     */
    @JavascriptInterface
    public void loginEmail(String userJson) {
        post(l -> l.onEmailLogin(userJson));
    }

    @JavascriptInterface
    public void getUserInfo() {
        post(JsBridgeListener::requestUserInfo);
    }

    @JavascriptInterface
    public void closePage() {
        post(JsBridgeListener::closePage);
    }

    @JavascriptInterface
    public void collect(boolean isCollected) {
        post(l -> l.onCollectClick(isCollected));
    }

    @JavascriptInterface
    public void likeStatus(boolean isLike) {
        post(l -> l.onLikeStatus(isLike));
    }

    @JavascriptInterface
    public void newsDetail(String json) {
        // Empty input, or JSON that Gson maps to null, posts nothing, so showNewsDetail never
        // receives null.
        NewDetailData data = TextUtils.isEmpty(json) ? null : gson.fromJson(json, NewDetailData.class);
        if (data != null) {
            post(l -> l.showNewsDetail(data));
        }
    }

    @JavascriptInterface
    public void playVideo(String url, double x, double y, int width, int height) {
        post(l -> l.playVideo(url, x, y, width, height));
    }

    @JavascriptInterface
    public void playVideoList(String json) {
        post(l -> l.playVideoList(json));
    }

    @JavascriptInterface
    public void removeVideos() {
        post(JsBridgeListener::removeVideos);
    }

    @JavascriptInterface
    public void disallowIntercept(boolean disallow) {
        post(l -> l.disallowWebIntercept(disallow));
    }

    @JavascriptInterface
    public void showPlayButtons(boolean visible) {
        post(l -> l.showPlayButtons(visible));
    }

    @JavascriptInterface
    public void record(String action) {
        post(l -> l.onRecordEvent(action));
    }

    @JavascriptInterface
    public void followRead(String action) {
        post(l -> l.onFollowRead(action));
    }

    @JavascriptInterface
    public void onMp3Stop() {
        post(JsBridgeListener::onMp3Stop);
    }

    @JavascriptInterface
    public void audioPaused() {
        post(JsBridgeListener::onAudioPaused);
    }

    @JavascriptInterface
    public void pauseReading() {
        post(JsBridgeListener::pauseReading);
    }

    @JavascriptInterface
    public void translate(String text) {
        post(l -> l.translateText(text));
    }

    @JavascriptInterface
    public void translateFullText() {
        post(JsBridgeListener::onTranslateFullText);
    }

    @JavascriptInterface
    public void translateFinished() {
        post(JsBridgeListener::onTranslateFinished);
    }

    @JavascriptInterface
    public void selectedText(String text) {
        post(l -> l.setSelectedText(text));
    }

    @JavascriptInterface
    public void textSelected(String text) {
        post(l -> l.onTextSelected(text));
    }

    @JavascriptInterface
    public void trackEvent(String label) {
        post(l -> l.onTrackEvent(label));
    }

    /**
     * The page hands over the article text to read aloud: it is queued under this news id, a
     * manager is asked for when none plays this id yet, and reading starts.
     */
    @JavascriptInterface
    public void readNews(String content) {
        // Rejects empty text and a bridge whose setNewsId was never called (id 0), which would
        // otherwise queue text under no article.
        if (TextUtils.isEmpty(content) || newsId == 0) {
            return;
        }
        // Queue work runs on the main thread in a fixed order: store the text, request a manager
        // when none exists for this id, then play.
        handler.post(() -> {
            RadioEnqueueInfo.addRadioItemInfo(content, newsId);
            if (RadioEnqueueInfo.getTtsMangerById(newsId) == null) {
                // Only posted when no manager is registered for newsId, so repeated readNews calls
                // for one article do not request a second one.
                RxBus.getDefault().post(new MgrEvent(newsId, true));
            }
            // Runs even if a manager was only just requested; readNewsPlay checks only that
            // content is queued for this id.
            readNewsPlay();
        });
    }

    /**
     * Unlike the other page calls this does not go through the handler, so readEndCallback runs on
     * the WebView's bridge thread.
     */
    @JavascriptInterface
    public void readNewsStop() {
        if (readEndCallback != null) {
            readEndCallback.run();
        }
    }

    @JavascriptInterface
    public void readProgress(double progress) {
        post(l -> l.onMonitorRead(progress));
    }

    public void readNewsPlay() {
        // Nothing is played for an id that readNews has not queued content for.
        if (!RadioEnqueueInfo.isAddPlayerContent(newsId)) {
            return;
        }
        pauseForTts = false;
        // State 1 is stored for newsId and broadcast; the float window is left open.
        postRadio(1, false);
        // The listener is called directly, so readNewsPlay must run on the main thread, as
        // readNews's posted runnable does.
        JsBridgeListener l = listener;
        if (l != null) {
            l.showPlayButtons(true);
        }
    }

    public void readNewsPaused() {
        // Only a reading whose stored state reads as 1 through isPlaying can be paused; a stopped
        // or already paused one is left alone.
        if (!isPlaying()) {
            return;
        }
        // Set before the listener hears of the pause, so onReadingPaused already sees
        // isPauseForTts return true.
        pauseForTts = true;
        JsBridgeListener l = listener;
        if (l != null) {
            l.onReadingPaused();
        }
        postRadio(2, false);
    }

    /**
     * Stops this page's reading; without the float window permission the player is closed too.
     */
    public void readNewsEnd() {
        // Returns when nothing is queued for this id or its stored state is already 3, so a second
        // stop sends no second event.
        if (!RadioEnqueueInfo.isAddPlayerContent(newsId)
                || RadioEnqueueInfo.getRadioItemPlayerState(newsId) == 3) {
            return;
        }
        pauseForTts = false;
        // State 3 is stored before the event goes out, so the guard above blocks any repeat stop.
        postRadio(3, !haveFloatPermission);
        JsBridgeListener l = listener;
        if (l != null) {
            l.onStopAudioMonitor();
        }
    }

    private void postRadio(int state, boolean closeFloat) {
        // Every state change passes through here: it is stored per newsId first, then broadcast
        // with that id's vertifyCode and the close flag.
        RadioEnqueueInfo.updateRadioItemPlayerState(state, newsId);
        RadioEvent event = new RadioEvent(state, newsId);
        event.vertifyCode = RadioEnqueueInfo.getVertifyCode(newsId);
        event.isCloseFloat = closeFloat;
        RxBus.getDefault().post(event);
    }

    public boolean isPlaying() {
        // Uses getRadioItemPlayerStateNo, a different lookup from the getRadioItemPlayerState that
        // readNewsEnd checks.
        return RadioEnqueueInfo.getRadioItemPlayerStateNo(newsId) == 1;
    }

    /**
     * True while the reading is paused by this bridge (and not by the player).
     */
    public boolean isPauseForTts() {
        return pauseForTts;
    }

    public void releaseAudioFocus() {
        // With no manager registered for newsId there is nothing to abandon and the call does
        // nothing.
        TtsAudioManager manager = RadioEnqueueInfo.getTtsMangerById(newsId);
        if (manager != null) {
            manager.abandonAudioFocus();
        }
    }

    public void onDestroy() {
        // Drops page calls still queued, including a readNews whose text has not been stored yet,
        // then drops the listener and view references.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        webView = null;
    }
}
