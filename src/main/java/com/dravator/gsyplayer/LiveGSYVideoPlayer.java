package com.dravator.gsyplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;

/**
 * The app's video player over GSY's standard player: a start that asks before using mobile data
 * (once per run), and live streams, whose controls leave out seeking and times.
 */
public class LiveGSYVideoPlayer extends StandardGSYVideoPlayer {
    /** The URL is a live stream. */
    private boolean liveAddress;
    /** The controls are those of a live stream: no progress bar, no times, no seeking. */
    private boolean liveMode;
    private boolean playingLive;

    public LiveGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveGSYVideoPlayer(Context context) {
        super(context);
    }

    public LiveGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cache folder is not used: cached plays go to the player's own cache. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    /** Starts as a tap on the start button would, asking first when on mobile data. */
    public void startPlay() {
        if (isShowNetConfirm()) {
            showWifiDialog();
            return;
        }
        startPlayLogic();
    }

    @Override
    protected void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.tips_not_wifi)
                .setPositiveButton(R.string.tips_not_wifi_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    PlayerConfig.allowMobilePlay();
                    startPlayLogic();
                })
                .setNegativeButton(R.string.tips_not_wifi_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public ViewGroup getBottomContainer() {
        return mBottomContainer;
    }

    public void setLiveAddress(boolean liveAddress) {
        this.liveAddress = liveAddress;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        updateTimeAndProgressViews(this, liveMode);
    }

    /** Shows the times and the progress bar, or hides them for a live stream. */
    protected void updateTimeAndProgressViews(LiveGSYVideoPlayer player, boolean live) {
        int visibility = live ? View.INVISIBLE : View.VISIBLE;
        if (mProgressBar != null) mProgressBar.setVisibility(visibility);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setVisibility(visibility);
        if (mTotalTimeTextView != null) mTotalTimeTextView.setVisibility(visibility);
    }

    /** Back to the state before the first start, ready for another video. */
    public void resetPlayer() {
        release();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Whether a live stream is playing now. */
    public boolean isPlayingLive() {
        return playingLive;
    }

    /** Called when a live stream starts or stops playing. */
    protected void onLiveStatusChanged(LiveGSYVideoPlayer player, boolean isPlayLive) {
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        updateTimeAndProgressViews(this, liveMode);
        boolean live = liveAddress && state == CURRENT_STATE_PLAYING;
        if (live != playingLive) {
            playingLive = live;
            onLiveStatusChanged(this, live);
        }
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (!liveMode) {
            super.touchSurfaceMove(deltaX, deltaY, y);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        if (from instanceof LiveGSYVideoPlayer && to instanceof LiveGSYVideoPlayer) {
            LiveGSYVideoPlayer source = (LiveGSYVideoPlayer) from;
            ((LiveGSYVideoPlayer) to).setLiveAddress(source.liveAddress);
            ((LiveGSYVideoPlayer) to).setLiveMode(source.liveMode);
        }
    }
}
