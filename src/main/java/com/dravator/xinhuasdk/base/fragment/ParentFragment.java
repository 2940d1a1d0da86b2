/*
 * Bridges a web page in the webView field to native features: AppJsBridge, registered in initData,
 * delivers page requests to the JsBridgeCallback methods here, and replies go back by loading
 * "javascript: webJSBridge.<name>(json)" URLs, with payload beans turned into JSON by Gson.
 * Several callbacks are empty, and a subclass may override them. Native results come back
 * asynchronously: share outcomes through the IShareListener, confirm choices through the dialog's
 * ActionListener and callJsConfirm, and chosen images through sendChosenImages or sendImageCancel.
 * Inline video is a LiveGSYVideoPlayer laid over the webView at coordinates the page supplies. Its
 * play tag is compared with GSYVideoManager's global tag to decide whether the shared player
 * belongs to this fragment.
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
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

import java.util.List;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public abstract class ParentFragment extends WebViewFragment implements JsBridgeCallback {

    @Override
    public void notifyBridgeEvent(String params) {

    }


    @Override
    public void requestLogin() {

    }

    /**
     * 传递给 Web 层开启发现
     */
    public void explore() {
        // Like the other send methods, this evaluates a script in the current page rather than
        // navigating; it has an effect only if the page defines a global webJSBridge object.
        webView.loadUrl("javascript: webJSBridge.explore()");
    }

    @Override
    public void fetchData(String params) {

    }

    /**
     * 通知web层选择的图片
     */
    public void sendChosenImages(List<String> chosenImages) {
        // A null or empty list is dropped silently, so in that case the page gets neither
        // chooseImageSuccess nor chooseImageCancel.
        if (chosenImages != null && !chosenImages.isEmpty()) {
            ChooseImageInfo2 info = new ChooseImageInfo2();
            info.setImages(chosenImages);
            // A new Gson serializes the bean, and the JSON is spliced in as a JavaScript object
            // literal argument, so the script reads webJSBridge.chooseImageSuccess({...}).
            webView.loadUrl("javascript: webJSBridge.chooseImageSuccess(" + new Gson().toJson(info) + ")");
        }
    }

    /**
     * 通知web层选择图片取消
     */
    public void sendImageCancel() {
        webView.loadUrl("javascript: webJSBridge.chooseImageCancel()");
    }

    /**
     * 通知web层阅读状态
     */
    public void sendReadNewsStatus(String url) {
        // A null or empty url is ignored, so the page is never told about a blank status.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReadNewsStatus status = new ReadNewsStatus();
        // The url argument is stored as the bean's status value, not in a separate url field.
        status.setStatus(url);
        webView.loadUrl("javascript: webJSBridge.readNewsStatus(" + new Gson().toJson(status) + ")");
    }

    /**
     * 通知web层阅读有错误
     */
    public void sendReadNewsError() {
        webView.loadUrl("javascript: webJSBridge.readNewsError()");
    }

    /**
     * 传递给 Web 层阅读结束
     */
    public void sendReadNewsEnd() {
        webView.loadUrl("javascript: webJSBridge.readNewsEnd()");
    }

    /**
     * 传递给 Web 层分享成功
     */
    public void sendShareSuccess() {
        webView.loadUrl("javascript: webJSBridge.shareSuccess()");
    }

    /**
     * 传递给 Web 层分享失败
     */
    public void sendShareError() {
        webView.loadUrl("javascript: webJSBridge.shareError()");
    }

    /**
     * 传递给 Web 层分享被终止
     */
    public void sendShareCancel() {
        webView.loadUrl("javascript: webJSBridge.shareCancel()");
    }

    /**
     * 传递给 Web 层登录被终止
     */
    public void sendLoginCancel() {
        webView.loadUrl("javascript: webJSBridge.loginCancel()");
    }

    /**
     * 传递给 Web 层登录成功,同步用户信息
     */
    public void sendLoginSuccess(LoginInfo info) {
        // A null LoginInfo sends nothing at all; the page is not told of a cancel either.
        if (null == info) {
            return;
        }
        webView.loadUrl("javascript: webJSBridge.loginSuccess(" + new Gson().toJson(info) + ")");
    }

    /**
     * 传递给 Web 层登录取消
     */
    public void sendLoginCancelNotice() {
        webView.loadUrl("javascript: webJSBridge.loginCancel()");
    }


    @Override
    public void showAlert(JsEvent jsEvent) {

    }

    @Override
    public void showConfirm(final DialogInfo info) {
        // The title, the button texts and the type strings sent back to the page all come from the
        // page's DialogInfo.
        CommonDialogFragment dialogFragment = new CommonDialogFragment.Builder(getActivity())
                .setTitle(info.getTitle())
                .setConfirmText(info.getConfirmText())
                .setCancelText(info.getCancelText())
                .setActionListener(new CommonDialogFragment.ActionListener() {
                    @Override
                    public void onConfirmText(String confirmText) {

                    }

                    @Override
                    public void onConfirm() {
                        // Reports the page-supplied confirm type through callJsConfirm; if the
                        // type is empty, nothing reaches the page.
                        callJsConfirm(info.getConfirmType());
                    }

                    @Override
                    public void onCancel() {
                        callJsConfirm(info.getCancelType());
                    }
                })
                .build();
        // Showing is skipped while the host activity is finishing, so a confirm request that
        // arrives during teardown gets no reply at all.
        if (!getActivity().isFinishing()) {
            dialogFragment.showDialog();
        }
    }

    @Override
    public void refreshCommentList() {

    }

    @Override
    public void openCommentPage(String url) {

    }

    /**
     * 通知web层
     */
    public void callJsConfirm(String type) {
        // An empty type means no webJSBridge.confirm call, so a dialog button without a type stays
        // silent to the page.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ConfirmInfo info = new ConfirmInfo();
        info.setType(type);
        webView.loadUrl("javascript: webJSBridge.confirm(" + new Gson().toJson(info) + ")");
    }

    @Override
    public void shareContent(ShareInfo info) {
        // Opens a share board with the page's title, content, image and link. Each listener
        // outcome except onStart maps to one webJSBridge share call: result to shareSuccess, error
        // to shareError, cancel to shareCancel.
        new ShareManager.Builder(getActivity())
                .shareData(info.getTitle(), info.getContent(), info.getImageUrl(), info.getUrl())
                .withShareBoard(true)
                .withInstallCheck(false)
                .supportH5Action(false)
                .shareBoardMode(1)
                .rowCount(4)
                .maxColumn(2)
                .shareListener(new IShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        sendShareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        sendShareError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        sendShareCancel();
                    }
                })
                .build().performShare();
    }

    @Override
    public void chooseImages(ChooseImageInfo info) {
        // Opens the gallery for images only, with at most info.getMaxCount() picks. The camera
        // entry is offered only when the sourceType string contains "camera": "album,camera" gives
        // true and "album" gives false. The result is requested under code 188, and nothing here
        // reports it to the page; that is left to sendChosenImages or sendImageCancel.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .previewImage(true)
                .maxSelectNum(info.getMaxCount())
                .isCamera(info.getSourceType().contains("camera"))
                .enableCrop(false)
                .compress(true)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .showCropFrame(false)
                .showCropGrid(false)
                .scaleEnabled(true)
                .forResult(188);
    }

    @Override
    public void previewImages(int index, List<JsonPicInfo> images) {

    }

    @Override
    public void openUrlPage(String url) {

    }

    @Override
    public void playVideoFullScreen(String url) {

    }

    @Override
    public void playReadNews() {
        // Pauses the global player only when videoPlayer exists and GSYVideoManager's current tag
        // equals this fragment's tag, so a video owned by another screen is not paused when
        // reading starts.
        if (videoPlayer != null && GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void stopReadNews() {

    }

    @Override
    public void readNewsItem(String url) {
        // Uses the same guard as playReadNews, so reading a single item pauses only this
        // fragment's own inline video.
        if (videoPlayer != null && GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            GSYVideoManager.onPause();
        }
    }


    @Override
    public void pauseReadNews() {

    }

    @Override
    public void hideAppBar() {

    }

    @Override
    public void openExternalBrowser(String url) {

    }

    @Override
    public void openNewsItem(String id) {

    }

    @Override
    public void exploreUrl(String url) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Exposes an AppJsBridge that holds this fragment as its callback, under
        // AppJsBridge.JS_INTERFACE_NAME; this is how page calls reach the JsBridgeCallback methods
        // above.
        webView.addJavascriptInterface(new AppJsBridge(this, context, webView), AppJsBridge.JS_INTERFACE_NAME);
    }

    @Override
    public void playVrVideo(String url) {

    }


    @Override
    public void playVideoItem(LiveVideoInfo videoInfo) {
        // An existing player is released and then reused rather than replaced, so this fragment
        // keeps a single inline player object.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (videoPlayer == null) {
            videoPlayer = new LiveGSYVideoPlayer(context);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The page's x and y place the player inside the webView as an absolute offset. The
        // MATCH_PARENT and WRAP_CONTENT sizes are overwritten just below with the page's width and
        // height, and the int casts drop any fraction.
        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(params);
        absParams.y = (int) videoInfo.getY();
        absParams.x = (int) videoInfo.getX();
        absParams.height = (int) videoInfo.getHeight();
        absParams.width = (int) videoInfo.getWidth();
        videoPlayer.setLayoutParams(absParams);
        // The player is added only when it has no parent, so a second playVideoItem call made
        // before completion or an error removed it does not add the same view twice.
        if (!(videoPlayer.getParent() instanceof ViewGroup)) {
            webView.addView(videoPlayer);
        }
        playVideo(videoInfo.getThumbUrl(), videoInfo.getUrl());
    }

    protected void setPlayTag(String playTag) {
        // An empty tag is ignored and the previous tag stays, so getPlayTag's fallback applies
        // only while no non-empty tag has been set.
        if (TextUtils.isEmpty(playTag)) {
            return;
        }
        this.playTag = playTag;
    }


    protected String getPlayTag() {
        // With no tag set, a fixed default tag is used. The player and the checks against GSYVideoManager.instance()
        // then still agree.
        return TextUtils.isEmpty(playTag) ? "defultWapPlayTag" : playTag;
    }


    protected void playVideo(String thumbUrl, String url) {
        videoPlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // Builds a cover from video_player_cover_default_view. The thumbnail loads into
        // iv_player_cover, and the big start button calls startPlay on the same player.
        View coverView = LayoutInflater.from(context).inflate(R.layout.video_player_cover_default_view, null);
        ImageView iv = coverView.findViewById(R.id.iv_player_cover);
        ImageView playBtn = coverView.findViewById(R.id.iv_big_start);
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer.startPlay();
            }
        });
        ImageLoader.with(context).crossFade(false).scaleType(1).load(thumbUrl).into(iv);
        // The tag passed to setPlayTag is the same value compared against GSYVideoManager in
        // playReadNews, readNewsItem and onAutoComplete; changing the tag after playback starts
        // makes those checks miss this player.
        builder
                .setIsTouchWiget(false)
                .setThumbImageView(coverView)
                .setUrl(url)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(getPlayTag())
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Leaves fullscreen first, so the release and removal below act on the
                        // inline player.
                        if (videoPlayer.isIfCurrentIsFullscreen()) {
                            videoPlayer.onBackFullscreen();
                        }
                        // GSYVideoManager.releaseAllVideos() is called only when the current tag is still this fragment's tag.
                        if (GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
                            GSYVideoManager.releaseAllVideos();
                        }
                        // The player is removed from the webView after completion and after an
                        // error, so the next playVideoItem adds it again.
                        if (videoPlayer.getParent() instanceof ViewGroup) {
                            webView.removeView(videoPlayer);
                        }
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        if (videoPlayer.getParent() instanceof ViewGroup) {
                            webView.removeView(videoPlayer);
                        }
                    }

                }).build(videoPlayer);
        // Playback starts right away instead of waiting for the cover's start button.
        videoPlayer.startPlay();
    }
}
