/*
 * Hosts a web page whose scripts call into the app through an AppJsBridge, and answers by running
 * webJSBridge functions inside the page. Most incoming calls are empty hooks for subclasses; the
 * ones with bodies open a share board, lay a video player over the page at page coordinates, open
 * an image picker, pause the shared video manager, and show a confirm dialog. Replies go back
 * through the call* methods, each of which builds a javascript: string, with Gson turning payload
 * objects into JSON arguments. The video code shares videoPlayer, webView and playTag with the
 * base class, and the play tag decides which global playback this fragment may pause or release.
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
import com.dravator.xinhuasdk.widget.webview.entity.LoginInfo;
import com.dravator.xinhuasdk.widget.webview.entity.ReadNewsStatus;
import com.dravator.xinhuasdk.widget.webview.entity.ShareInfo;
import com.dravator.xinhuasdk.widget.webview.entity.LiveVideoInfo;

import java.util.List;

/**
 * web fragment
 */
public abstract class WebFragment extends BaseX5WebFragment2 implements JsBridgeCallback {


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered after the base initialisation has run. Page scripts reach this fragment's
        // JsBridgeCallback methods through the name AppJsBridge.JS_INTERFACE_NAME.
        webView.addJavascriptInterface(new AppJsBridge(this, context, webView), AppJsBridge.JS_INTERFACE_NAME);

    }

    @Override
    public void openNewsItem(String nid) {

    }

    @Override
    public void openCommentPage(String nid) {

    }

    @Override
    public void openUrlPage(String url) {

    }

    @Override
    public void openExternalBrowser(String url) {

    }

    @Override
    public void exploreUrl(String url) {

    }

    @Override
    public void fetchData(String url) {

    }

    @Override
    public void requestLogin() {

    }

    @Override
    public void shareContent(ShareInfo shareInfo) {
        // Opens the share board for the page's title, description, image and link; share outcomes
        // map one to one onto callShareSuccess, callShareError and callShareCancel, while onStart
        // tells the page nothing.
        new ShareManager.Builder(getActivity())
                .shareData(shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getImage(), shareInfo.getLink())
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
                        callShareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        callShareError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callShareCancel();
                    }
                }).build().performShare();
    }

    @Override
    public void playVideoItem(LiveVideoInfo liveVideoInfo) {
        // A player left over from an earlier call is released first; the check below then creates
        // a new player only when none exists, so the same instance is reused.
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if (videoPlayer == null) {
            videoPlayer = new LiveGSYVideoPlayer(context);
        }

        // The match-parent and wrap-content sizes are placeholders; the page's width and height
        // overwrite them below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams videoLayoutParams = new android.widget.AbsoluteLayout.LayoutParams(layoutParams);
        // The casts truncate the page's values, for example a y of 120.7 becomes 120.
        videoLayoutParams.y = (int) liveVideoInfo.getY();
        videoLayoutParams.x = (int) liveVideoInfo.getX();
        videoLayoutParams.height = (int) liveVideoInfo.getHeight();
        videoLayoutParams.width = (int) liveVideoInfo.getWidth();

        videoPlayer.setLayoutParams(videoLayoutParams);
        // The player is added to the web view only when it has no ViewGroup parent, so a second
        // call moves the existing player instead of adding it twice.
        if (videoPlayer.getParent() instanceof ViewGroup) {
        } else {
            webView.addView(videoPlayer);
        }
        setupVideoPlayer(liveVideoInfo.getCoverUrl(), liveVideoInfo.getVideoUrl());
    }

    /**
     * 设置播放tag 方便区分 滑动的同一界面的列表tag
     */
    protected void setPlayTag(String playTag) {
        // Empty tags are ignored, so an earlier tag stays in place.
        if (TextUtils.isEmpty(playTag)) return;
        this.playTag = playTag;
    }

    protected String getPlayTag() {
        // Without a tag of their own, all such fragments share this one default tag and so count
        // as the same owner of global playback.
        return TextUtils.isEmpty(playTag) ? "defultX5WapPlayTag" : playTag;
    }

    protected void setupVideoPlayer(String coverUrl, String videoUrl) {
        videoPlayer.getBackButton().setVisibility(View.GONE);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Inflated without a parent because the builder below installs it as the player's
        // thumbnail view.
        View coverView = LayoutInflater.from(context).inflate(R.layout.video_player_cover_default_view, null);
        ImageView coverImage = coverView.findViewById(R.id.iv_player_cover);
        ImageView bigStartImage = coverView.findViewById(R.id.iv_big_start);
        bigStartImage.setVisibility(View.VISIBLE);

        bigStartImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                videoPlayer.startPlay();
            }
        });
        ImageLoader.with(context)
                .crossFade(false)
                .scaleType(1)
                .load(coverUrl)
                .into(coverImage);
        // setPlayTag ties this player to getPlayTag(), the value the completion callback and the
        // read-news methods compare with the global manager's current tag.
        gsyVideoOption.setIsTouchWiget(false)
                .setThumbImageView(coverView)
                .setUrl(videoUrl)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(getPlayTag())
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        if (videoPlayer.isIfCurrentIsFullscreen()) {
                            videoPlayer.onBackFullscreen();
                        }
                        if (com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        }
                        if (videoPlayer.getParent() instanceof ViewGroup) {
                            WebFragment.this.webView.removeView(videoPlayer);
                        }
                    }

                    @Override
                    public void onComplete(String url, Object... objects) {
                        super.onComplete(url, objects);
                        if (videoPlayer.getParent() instanceof ViewGroup) {
                            WebFragment.this.webView.removeView(videoPlayer);
                        }
                    }
                }).build(videoPlayer);
        // Playback starts as soon as the player is built; the big start button on the cover can
        // also start it.
        videoPlayer.startPlay();
    }


    @Override
    public void playVideoFullScreen(String url) {

    }

    @Override
    public void playVrVideo(String nid) {

    }

    @Override
    public void previewImages(int index, List<JsonPicInfo> images) {

    }

    @Override
    public void chooseImages(ChooseImageInfo chooseImageInfo) {
        // The page sets the maximum selection; the camera entry appears only when the source type
        // contains "camera", so "album,camera" enables it and "album" does not. The page hears
        // back only through callChooseImageSuccess or callChooseImageCancel.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .previewImage(true)
                .maxSelectNum(chooseImageInfo.getMaxCount())
                .isCamera(chooseImageInfo.getSourceType().contains("camera"))
                .enableCrop(false)
                .compress(true)
                .compressMode(2)//系统自带 or 鲁班压缩
                .withAspectRatio(1, 1)//裁剪比例 如16:9 3:4 3:2 1:1 可自定义
                .showCropFrame(false)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)//是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .scaleEnabled(true)
                .forResult(188);
    }

    @Override
    public void readNewsItem(String nid) {
        // Pauses global playback only when this fragment has a player and the manager's current
        // tag matches this fragment's tag, so videos started under other tags keep playing.
        if (videoPlayer != null && com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        }
    }

    @Override
    public void playReadNews() {
        if (videoPlayer != null && com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        }
    }

    @Override
    public void pauseReadNews() {

    }

    public void resumeReadNews() {

    }

    @Override
    public void stopReadNews() {

    }

    @Override
    public void refreshCommentList() {

    }

    @Override
    public void notifyBridgeEvent(String eventTag) {

    }

    @Override
    public void showAlert(JsEvent event) {

    }

    @Override
    public void showConfirm(DialogInfo dialogInfo) {
        // Confirm sends the confirm value and cancel sends the cancel value, both through
        // callConfirm, so a button whose value is empty sends no reply to the page.
        CommonDialogFragment dialog = new CommonDialogFragment.Builder(getActivity())
                .setTitle(dialogInfo.getTitle())
                .setConfirmText(dialogInfo.getConfirmText())
                .setCancelText(dialogInfo.getCancelText())
                .setActionListener(new CommonDialogFragment.ActionListener() {
                    @Override
                    public void onConfirm() {
                        callConfirm(dialogInfo.getConfirmValue());
                    }

                    @Override
                    public void onConfirmText(String confirmText) {

                    }

                    @Override
                    public void onCancel() {
                        callConfirm(dialogInfo.getCancelValue());
                    }
                }).build();
        // The dialog is not shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.showDialog();
        }
    }


    // ===============================================Android to js================================

    /**
     * 登录取消
     */
    public void callLoginCancel() {
        // These calls expect the page to define a global webJSBridge object; each one runs a fixed
        // function on it.
        webView.loadJavascript("javascript: webJSBridge.loginCancel()");
    }

    /**
     * 登录取消
     */
    public void callLoginCancelAgain() {
        webView.loadJavascript("javascript: webJSBridge.loginCancel()");

    }

    /**
     * 登录成功
     */
    public void callLoginSuccess(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        // A null LoginInfo sends nothing; otherwise the Gson JSON text is spliced in as an
        // object-literal argument.
        webView.loadJavascript("javascript: webJSBridge.loginSuccess(" + new Gson().toJson(loginInfo) + ")");

    }

    /**
     * 选择图片取消
     */
    public void callChooseImageCancel() {
        webView.loadJavascript("javascript: webJSBridge.chooseImageCancel()");
    }


    /**
     * 开启推荐地址
     */
    public void callExplore() {
        webView.loadJavascript("javascript: webJSBridge.explore()");

    }

    /**
     * 分享出错
     */
    public void callShareError() {
        webView.loadJavascript("javascript: webJSBridge.shareError()");
    }

    /**
     * 分享取消
     */
    public void callShareCancel() {
        webView.loadJavascript("javascript: webJSBridge.shareCancel()");

    }

    /**
     * 分享成功
     */
    public void callShareSuccess() {
        webView.loadJavascript("javascript: webJSBridge.shareSuccess()");
    }

    /**
     * 读新闻结束
     */
    public void callReadNewsEnd() {
        webView.loadJavascript("javascript: webJSBridge.readNewsEnd()");
    }

    /**
     * 读新闻无法阅读
     */
    public void callReadNewsError() {
        webView.loadJavascript("javascript: webJSBridge.readNewsError()");
    }

    /**
     * 选择了图片
     */
    public void callChooseImageSuccess(List<String> list) {
        // A null or empty list sends nothing; a non-empty list is wrapped in ChooseImageInfo2
        // before it is serialised, so the page receives one object rather than a bare array.
        if (list == null || list.isEmpty()) return;
        ChooseImageInfo2 chosenImages = new ChooseImageInfo2();
        chosenImages.setImages(list);
        webView.loadJavascript("javascript: webJSBridge.chooseImageSuccess(" + new Gson().toJson(chosenImages) + ")");
    }

    /**
     * 读新闻状态
     */
    public void callReadNewsStatus(String status) {
        // An empty status sends nothing; a non-empty one is wrapped in ReadNewsStatus and passed
        // as a JSON object.
        if (TextUtils.isEmpty(status)) return;
        ReadNewsStatus readNewsStatus = new ReadNewsStatus();
        readNewsStatus.setStatus(status);
        webView.loadJavascript("javascript: webJSBridge.readNewsStatus(" + new Gson().toJson(readNewsStatus) + ")");
    }

    /**
     * 对话框确认
     */
    public void callConfirm(String value) {
        // An empty value returns before any script runs, which is how an empty cancel or confirm
        // value ends up silent.
        if (TextUtils.isEmpty(value)) return;
        ConfirmInfo confirmInfo = new ConfirmInfo();
        confirmInfo.setValue(value);
        webView.loadJavascript("javascript: webJSBridge.confirm(" + new Gson().toJson(confirmInfo) + ")");
    }


}
