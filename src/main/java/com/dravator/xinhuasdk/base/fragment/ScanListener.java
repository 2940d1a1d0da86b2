/*
 * Connects a page shown in the fragment's web view to native features. initViews registers an
 * AppJsBridge, and the page then calls this class's JsBridgeCallback methods to pick images,
 * share, show confirm dialogs or play an inline video. Results go back to the page as
 * webJSBridge.* calls run through webView.loadUrl with a javascript: URL. Gson payloads are pasted
 * straight into the script as the argument. The inline player and its play tag are superclass
 * fields shared by playVideoItem, startVideoPlayer, the read-news handlers and the player
 * callbacks, and startVideoPlayer needs livePlayer to be set by playVideoItem first.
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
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

import java.util.List;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * 浏览文章接口
 * js事件通知
 */
public abstract class ScanListener extends ScanHost implements JsBridgeCallback {

    /**
     * The superclass setup runs first, then an AppJsBridge is exposed under
     * AppJsBridge.JS_INTERFACE_NAME so page scripts can reach this fragment's callbacks.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        webView.addJavascriptInterface(new AppJsBridge(this, getActivity(), webView), AppJsBridge.JS_INTERFACE_NAME);
    }

    /**
     * The picker's maximum comes from the page, and the camera entry is enabled when sourceType
     * contains "camera", so "album,camera" enables it and "album" does not. The picked images come
     * back under request code 188.
     */
    @Override
    public void chooseImages(ChooseImageInfo info) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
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

    /**
     * Tells the page the image picker was dismissed without a selection.
     */
    public void reportChooseImageCancel() {
        webView.loadUrl("javascript: webJSBridge.chooseImageCancel()");
    }

    public void reportChooseImageSuccess(final List<String> value) {

        // A null or empty list returns without calling the page, so it hears neither success nor
        // cancel from this method.
        if (value == null || value.isEmpty()) {
            return;
        }
        // The paths are wrapped in ChooseImageInfo2 so the page receives a JSON object rather than
        // a bare array.
        ChooseImageInfo2 chosenImages = new ChooseImageInfo2();
        chosenImages.setImageList(value);
        webView.loadUrl("javascript: webJSBridge.chooseImageSuccess(" + new Gson().toJson(chosenImages) + ")");

    }

    @Override
    public void fetchData(String params) {

    }

    @Override
    public void readNewsItem(String url) {
        // Pauses the shared video manager only when its current tag equals this fragment's tag, so
        // playback owned by another tag is left alone while an item is read.
        if (livePlayer != null && GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void playReadNews() {
        // Same tag check as readNewsItem: starting read-aloud pauses this fragment's inline video.
        if (livePlayer != null && GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * Signals the page that read-aloud reached its end.
     */
    public void reportReadNewsEnd() {
        webView.loadUrl("javascript: webJSBridge.readNewsEnd()");
    }

    @Override
    public void stopReadNews() {

    }

    @Override
    public void pauseReadNews() {

    }

    /**
     * Signals the page that read-aloud failed.
     */
    public void reportReadNewsError() {
        webView.loadUrl("javascript: webJSBridge.readNewsError()");

    }

    public void sendReadNewsStatus(String info) {
        // Null or empty status text is dropped, so the page is not called.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // The status string is wrapped in ReadNewsStatus before Gson serialises it as the script
        // argument.
        final ReadNewsStatus newsStatus = new ReadNewsStatus();
        newsStatus.setStatus(info);
        webView.loadUrl("javascript: webJSBridge.readNewsStatus(" + new Gson().toJson(newsStatus) + ")");
    }

    @Override
    public void exploreUrl(String url) {

    }

    /**
     * Sends the page the explore event with no argument.
     */
    public void reportExplore() {
        webView.loadUrl("javascript: webJSBridge.explore()");
    }

    @Override
    public void openCommentPage(String url) {

    }

    @Override
    public void refreshCommentList() {

    }

    @Override
    public void requestLogin() {

    }

    @Override
    public void hideAppBar() {

    }

    /**
     * A dismissed login is reported with the same loginCancel call as an explicit cancel.
     */
    public void reportLoginDismiss() {
        webView.loadUrl("javascript: webJSBridge.loginCancel()");
    }

    public void reportLoginCancel() {
        webView.loadUrl("javascript: webJSBridge.loginCancel()");
    }

    /**
     * A null result sends nothing. Otherwise the whole LoginInfo is serialised as the loginSuccess
     * argument.
     */
    public void reportLoginSuccess(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        webView.loadUrl("javascript: webJSBridge.loginSuccess(" + new Gson().toJson(loginInfo) + ")");
    }

    @Override
    public void shareContent(final ShareInfo info) {
        // Shares the page's title, content, image and link through the share board. The share
        // listener maps result, error and cancel to the matching report methods, and onStart sends
        // nothing.
        ShareManager.Builder builder = new ShareManager.Builder(getActivity())
                .shareData(info.getTitle(), info.getContent(), info.getImageUrl(), info.getUrl())
                .withShareBoard(true)
                .withInstallCheck(false)
                .supportH5Action(false)
                .shareBoardMode(1)
                .rowCount(4)
                .maxColumn(2)
                .shareListener(new IShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        reportShareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        reportShareError();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        reportShareCancel();

                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }
                });
        // The share starts here, and its outcome reaches the page only through the listener above.
        builder.build().performShare();

    }

    /**
     * Tells the page the user cancelled sharing.
     */
    public void reportShareCancel() {
        webView.loadUrl("javascript: webJSBridge.shareCancel()");
    }

    /**
     * Tells the page sharing succeeded.
     */
    public void reportShareSuccess() {
        webView.loadUrl("javascript: webJSBridge.shareSuccess()");
    }

    /**
     * Tells the page sharing failed.
     */
    public void reportShareError() {
        webView.loadUrl("javascript: webJSBridge.shareError()");
    }

    @Override
    public void openNewsItem(String url) {

    }

    @Override
    public void openExternalBrowser(String url) {

    }

    @Override
    public void openUrlPage(String url) {

    }

    @Override
    public void previewImages(int index, List<JsonPicInfo> list) {
    }

    @Override
    public void playVideoItem(LiveVideoInfo liveVideoInfo) {
        // An existing player is released but the same instance is reused, and a new one is created
        // only when none exists.
        if (livePlayer != null) {
            livePlayer.release();
        }
        if (livePlayer == null) {
            livePlayer = new LiveGSYVideoPlayer(getActivity());
        }
        // The MATCH_PARENT and WRAP_CONTENT values are only a base; all four page coordinates
        // overwrite them. Each is cast to int, so an x of 12.7 becomes 12.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams lpn = new AbsoluteLayout.LayoutParams(lp);
        lpn.y = (int) liveVideoInfo.getY();
        lpn.x = (int) liveVideoInfo.getX();
        lpn.height = (int) liveVideoInfo.getHeight();
        lpn.width = (int) liveVideoInfo.getWidth();
        livePlayer.setLayoutParams(lpn);
        // Android rejects adding a view that already has a parent, so the player is attached only
        // when it has no ViewGroup parent.
        if (!(livePlayer.getParent() instanceof ViewGroup)) {
            webView.addView(livePlayer);
        }
        // Positions are set before playback starts, so the cover appears at the page's
        // coordinates.
        startVideoPlayer(liveVideoInfo.getCoverUrl(), liveVideoInfo.getVideoUrl());
    }

    @Override
    public void playVrVideo(String videoInfo) {

    }

    @Override
    public void playVideoFullScreen(String params) {

    }

    @Override
    public void notifyBridgeEvent(String params) {

    }

    @Override
    public void showConfirm(final DialogInfo dialogInfo) {
        // Both buttons route through reportConfirm with the page's own action string, so the page
        // tells them apart by that value.
        CommonDialogFragment dialog = new CommonDialogFragment.Builder(getActivity())
                .setTitle(dialogInfo.getTitle())
                .setConfirmText(dialogInfo.getConfirmText())
                .setCancelText(dialogInfo.getCancelText())
                .setActionListener(new CommonDialogFragment.ActionListener() {
                    @Override
                    public void onConfirmText(String msg) {

                    }

                    @Override
                    public void onConfirm() {
                        //确认事件
                        reportConfirm(dialogInfo.getConfirmAction());

                    }

                    @Override
                    public void onCancel() {
                        //取消事件
                        reportConfirm(dialogInfo.getCancelAction());
                    }
                }).build();
        // Skips showing the dialog when the activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.showDialog();
        }
    }

    @Override
    public void showAlert(JsEvent event) {

    }

    public void reportConfirm(String action) {
        // An empty action means the page wants no callback for that button.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        ConfirmInfo confirmInfo = new ConfirmInfo();
        confirmInfo.setAction(action);
        webView.loadUrl("javascript: webJSBridge.confirm(" + new Gson().toJson(confirmInfo) + ")");
    }

    protected String getPlayTag() {
        // Falls back to "defultWapPlayTag" when no tag was set, so the comparisons with the video
        // manager's tag have a non-empty value.
        return TextUtils.isEmpty(playTag) ? "defultWapPlayTag" : playTag;
    }

    protected void setPlayTag(String playTag) {
        // An empty tag is ignored and the previous tag stays in force.
        if (TextUtils.isEmpty(playTag)) {
            return;
        }
        this.playTag = playTag;
    }

    /**
     * Requires livePlayer to be non-null, which playVideoItem ensures before calling this.
     */
    protected void startVideoPlayer(String pic, String url) {
        livePlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // 增加封面
        View videoPlayerCover = LayoutInflater.from(getActivity()).inflate(R.layout.video_player_cover_default_view, null);
        // The cover image is loaded into this view and the whole layout serves as the player's
        // thumbnail.
        final ImageView imageView = videoPlayerCover.findViewById(R.id.iv_player_cover);
        ImageView startPlay = videoPlayerCover.findViewById(R.id.iv_big_start);
        startPlay.setVisibility(View.VISIBLE);
        // The big start button on the cover restarts playback through the player itself.
        startPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                livePlayer.startPlay();
            }
        });

        ImageLoader.with(getActivity())
                .setCrossFade(false)
                .setScaleType(1)
                .load(pic)
                .into(imageView);
        // The play tag set here is what the read-news handlers and onAutoComplete compare against
        // the manager's current tag.
        builder.setIsTouchWiget(false)
                .setThumbImageView(videoPlayerCover)
                .setUrl(url)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(getPlayTag())
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // On completion, fullscreen is left first and all videos are released only
                    // when this fragment's tag owns playback. The player is then detached, so the
                    // next playVideoItem adds it back.
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        if (livePlayer.isIfCurrentIsFullscreen()) {
                            livePlayer.onBackFullscreen();
                        }
                        if (GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
                            GSYVideoManager.releaseAllVideos();
                        }
                        if (livePlayer.getParent() instanceof ViewGroup) {
                            webView.removeView(livePlayer);
                        }
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        // On error the player is only detached from the web view, not released
                        // here.
                        super.onPlayError(url, objects);
                        if (livePlayer.getParent() instanceof ViewGroup) {
                            webView.removeView(livePlayer);
                        }

                    }
                })
                .build(livePlayer);
        // Playback starts right after setup, so the cover button is only needed for a restart.
        livePlayer.startPlay();
    }
}
