/*
 * Connects a web page's JavaScript to native features. initViews registers an AppJsBridge that is
 * handed this fragment as its JsBridgeCallback, so page requests arrive as the callback methods
 * below. Results go back to the page through the send* methods, which evaluate webJSBridge.* calls
 * on the web view, with payloads serialized by Gson. Inline video uses the videoPlayer and play
 * tag together with GSYVideoManager: playVideoItem positions the player inside the web view,
 * setupVideoPlayer configures and starts it, and completion or an error removes it from the page.
 * Many callbacks are empty hooks for subclasses to fill.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.umeng.share.ShareManager;
import com.umeng.share.sharePerform.IShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.luck.picture.lib.PictureSelector;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.widget.dialog.CommonDialogFragment;
import com.dravator.xinhuasdk.widget.webview.AppJsBridge;
import com.dravator.xinhuasdk.widget.webview.JsBridgeCallback;
import com.dravator.xinhuasdk.widget.webview.entity.ChooseImageInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ChooseImageInfo2;
import com.dravator.xinhuasdk.widget.webview.entity.ConfirmInfo;
import com.dravator.xinhuasdk.widget.webview.entity.DialogInfo;
import com.dravator.xinhuasdk.widget.webview.entity.JsEvent;
import com.dravator.xinhuasdk.widget.webview.entity.JsonPicInfo;
import com.dravator.xinhuasdk.widget.webview.entity.LiveVideoInfo;
import com.dravator.xinhuasdk.widget.webview.entity.LoginInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ReadNewsStatus;
import com.dravator.xinhuasdk.widget.webview.entity.ShareInfo;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

public abstract class JsWebFragment extends BaseX5WebFragment implements JsBridgeCallback {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Registered after super.initViews so the web view already exists. The page must use
        // AppJsBridge.JS_INTERFACE_NAME to reach the bridge.
        webView.addJavascriptInterface(new AppJsBridge(this, context, webView), AppJsBridge.JS_INTERFACE_NAME);
    }

    @Override
    public void hideAppBar() {

    }

    /**
     * Opens the PictureSelector gallery for images only, with previews and up to getMaxSelectNum
     * selections. The camera entry appears only when the source type string contains "camera", so
     * imageInfo and its source type must be non-null. Cropping is off and the picked images are
     * compressed. The selection comes back to this fragment under request code 188.
     * sendChooseImageSuccess and sendChooseImageCancel are the methods here that report such a
     * result to the page.
     */
    @Override
    public void chooseImages(ChooseImageInfo imageInfo) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .previewImage(true)
                .maxSelectNum(imageInfo.getMaxSelectNum())
                .isCamera(imageInfo.getSourceType().contains("camera"))
                .enableCrop(false)
                .compress(true)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .showCropFrame(false)
                .showCropGrid(false)
                .scaleEnabled(true)
                .forResult(188);

    }

    public void explore() {

    }

    @Override
    public void openCommentPage(String title) {

    }

    @Override
    public void fetchData(String url) {

    }

    public void requestLogin(String params) {

    }

    @Override
    public void refreshCommentList() {

    }

    @Override
    public void openExternalBrowser(String url) {

    }

    @Override
    public void previewImages(int current, List<JsonPicInfo> urls) {

    }

    /**
     * Shows the video at the rectangle the page reports. Any existing player is released and then
     * reused; a new LiveGSYVideoPlayer is created only when none exists yet. The float coordinates
     * are truncated by the int casts: top 120.7 and left 15.2 become y 120 and x 15.
     * AbsoluteLayout params are used because the player is positioned inside the web view by
     * absolute offsets.
     */
    @Override
    public void playVideoItem(LiveVideoInfo videoInfo) {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (videoPlayer == null) {
            videoPlayer = new LiveGSYVideoPlayer(context);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(layoutParams);
        params.y = (int) videoInfo.getTop();
        params.x = (int) videoInfo.getLeft();
        params.height = (int) videoInfo.getHeight();
        params.width = (int) videoInfo.getWidth();
        videoPlayer.setLayoutParams(params);
        // The player is added only when it has no ViewGroup parent. A second call therefore just
        // moves it by the new layout params instead of adding it twice.
        if (!(videoPlayer.getParent() instanceof ViewGroup)) {
            webView.addView(videoPlayer);
        }
        setupVideoPlayer(videoInfo.getCoverUrl(), videoInfo.getVideoUrl());

    }

    /**
     * Inflates a cover view holding the cover image and a big start button, then builds the player
     * with lazy setup, caching while playing, auto rotation, landscape lock and this fragment's
     * play tag. Playback starts at once. videoPlayer must already be non-null, which playVideoItem
     * ensures before calling this.
     */
    protected void setupVideoPlayer(String coverUrl, String videoUrl) {
        videoPlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        View coverView = LayoutInflater.from(context).inflate(R.layout.video_player_cover_default_view, null);
        ImageView imageView = coverView.findViewById(R.id.iv_player_cover);
        ImageView ivBigStart = coverView.findViewById(R.id.iv_big_start);
        ivBigStart.setVisibility(View.VISIBLE);
        ivBigStart.setOnClickListener(v -> videoPlayer.startPlay());
        ImageLoader.with(context).setCrossFade(false).setPlaceholderType(1).load(coverUrl).into(imageView);
        builder.setIsTouchWiget(false)
                .setThumbImageView(coverView)
                .setUrl(videoUrl)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(getPlayTag())
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // When playback finishes, the player first leaves fullscreen, then global
                    // playback is released, then the player is detached from the page.
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        if (videoPlayer.isIfCurrentIsFullscreen()) {
                            videoPlayer.onBackFullscreen();
                        }
                        // All videos are released only when the manager's current tag equals this
                        // fragment's tag. This leaves a player started elsewhere under another tag
                        // untouched.
                        if (com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        }
                        if (videoPlayer.getParent() instanceof ViewGroup) {
                            webView.removeView(videoPlayer);
                        }

                    }

                    // On an error the player is removed from the page but not released here.
                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        if (videoPlayer.getParent() instanceof ViewGroup) {
                            webView.removeView(videoPlayer);
                        }
                    }
                })
                .build(videoPlayer);
        videoPlayer.startPlay();
    }

    /**
     * Falls back to "defultX5WapPlayTag" when no tag has been set. Every fragment that never calls
     * setPlayTag therefore shares that one tag in the tag comparisons above.
     */
    protected String getPlayTag() {
        return TextUtils.isEmpty(playTag) ? "defultX5WapPlayTag" : playTag;
    }

    /**
     * Null or empty tags are ignored, so once a tag is set it cannot be cleared back to the
     * default.
     */
    protected void setPlayTag(String playTag) {
        if (TextUtils.isEmpty(playTag)) {
            return;
        }
        this.playTag = playTag;
    }

    @Override
    public void stopReadNews() {

    }

    /**
     * Pauses video through GSYVideoManager, but only when this fragment has a player and the
     * manager's current tag is this fragment's. The url argument is not used.
     */
    @Override
    public void readNewsItem(String url) {
        if (videoPlayer != null && com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        }
    }

    /**
     * Performs the same guarded pause as readNewsItem.
     */
    @Override
    public void playReadNews() {
        if (videoPlayer != null && com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        }
    }

    @Override
    public void pauseReadNews() {

    }

    /**
     * Opens the share board with the page's title, content, image and target URL. Of the four
     * listener events, onStart sends nothing; success, error and cancel each send the matching
     * webJSBridge call back to the page.
     */
    @Override
    public void shareContent(final ShareInfo bean) {
        new ShareManager.Builder(getActivity())
                .shareData(bean.getTitle(), bean.getContent(), bean.getImageUrl(), bean.getTargetUrl())
                .withShareBoard(true)
                .withInstallCheck(false)
                .supportH5Action(false)
                .shareBoardMode(1)
                .rowCount(4)
                .maxColumn(2)
                .shareListener(new IShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        sendShareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        sendShareError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        sendShareCancel();
                    }
                }).build().performShare();

    }

    @Override
    public void playVideoFullScreen(String url) {

    }

    @Override
    public void openNewsItem(String url) {


    }

    /**
     * Builds a dialog whose two buttons report back through sendConfirm: confirm sends
     * confirmValue and cancel sends cancelValue. Because sendConfirm drops empty values, a button
     * with no value gives the page no reply.
     */
    @Override
    public void showConfirm(final DialogInfo info) {
        CommonDialogFragment fragment = new CommonDialogFragment.Builder(getActivity()).setTitle(info.getTitle()).setConfirmText(info.getConfirmText()).setCancelText(info.getCancelText()).setActionListener(
                new CommonDialogFragment.ActionListener() {
                    @Override
                    public void onConfirm() {
                        sendConfirm(info.getConfirmValue());

                    }

                    @Override
                    public void onCancel() {
                        sendConfirm(info.getCancelValue());
                    }

                    @Override
                    public void onConfirmText(String name) {

                    }
                }
        ).build();
        // The dialog is not shown while the activity is finishing, so no dialog is opened on a
        // closing window.
        if (!getActivity().isFinishing()) {
            fragment.showDialog();
        }
    }

    @Override
    public void showAlert(JsEvent dialogEvent) {

    }

    @Override
    public void openUrlPage(String url) {

    }

    @Override
    public void playVrVideo(String url) {

    }

    /**
     * A null or empty list is dropped and the page receives no call for it.
     */
    public void sendChooseImageSuccess(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ChooseImageInfo2 chosenImages = new ChooseImageInfo2();
        chosenImages.setImages(list);
        // The Gson JSON is spliced directly into the script as the object argument of the
        // JavaScript call.
        webView.evaluateJs("javascript: webJSBridge.chooseImageSuccess(" + new Gson().toJson(chosenImages) + ")");
    }

    public void sendChooseImageCancel() {
        webView.evaluateJs("javascript: webJSBridge.chooseImageCancel()");
    }

    public void sendExplore() {
        webView.evaluateJs("javascript: webJSBridge.explore()");
    }

    /**
     * A null login is dropped and nothing is sent to the page.
     */
    public void sendLoginSuccess(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        webView.evaluateJs("javascript: webJSBridge.loginSuccess(" + new Gson().toJson(loginInfo) + ")");
    }

    public void sendLoginCancel() {
        webView.evaluateJs("javascript: webJSBridge.loginCancel()");
    }

    public void sendShareSuccess() {
        webView.evaluateJs("javascript: webJSBridge.shareSuccess()");
    }

    public void sendShareCancel() {
        webView.evaluateJs("javascript: webJSBridge.shareCancel()");
    }

    public void sendShareError() {
        webView.evaluateJs("javascript: webJSBridge.shareError()");
    }

    /**
     * An empty error code is dropped. Otherwise the code is wrapped in a ReadNewsStatus and sent
     * to the page as JSON.
     */
    public void sendReadNewsStatus(String errCode) {
        if (TextUtils.isEmpty(errCode)) {
            return;
        }
        ReadNewsStatus status = new ReadNewsStatus();
        status.setStatus(errCode);
        webView.evaluateJs("javascript: webJSBridge.readNewsStatus(" + new Gson().toJson(status) + ")");
    }

    public void sendReadNewsEnd() {
        webView.evaluateJs("javascript: webJSBridge.readNewsEnd()");
    }

    public void sendReadNewsError() {
        webView.evaluateJs("javascript: webJSBridge.readNewsError()");
    }

    /**
     * Sends the same loginCancel call as sendLoginCancel.
     */
    public void sendLoginCancelNotice() {
        webView.evaluateJs("javascript: webJSBridge.loginCancel()");
    }

    /**
     * Wraps a non-empty value in a ConfirmInfo and passes it to webJSBridge.confirm. Null or empty
     * values are silently skipped.
     */
    public void sendConfirm(String confirmValue) {
        if (TextUtils.isEmpty(confirmValue)) {
            return;
        }
        ConfirmInfo confirmInfo = new ConfirmInfo();
        confirmInfo.setValue(confirmValue);
        webView.evaluateJs("javascript: webJSBridge.confirm(" + new Gson().toJson(confirmInfo) + ")");

    }


    @Override
    public void notifyBridgeEvent(String base64) {

    }
}
