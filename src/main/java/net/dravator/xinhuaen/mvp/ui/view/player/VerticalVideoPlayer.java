/*
 * Inline video player for a news list that becomes a fuller player when taken to fullscreen.
 * Outside fullscreen it keeps the bottom bar and progress bar visible, hides the time labels and
 * loading spinner, and fades the thumbnail out once playback starts. When the surface reports a
 * landscape video with height at most 0.8 of its width, it adds a fullscreen button below the
 * picture; resetPlayer removes it again. The play-state listener appends resume and pause
 * timestamps to two lists, which onCompletion reports with progress and position for the item
 * given to setItem, which clears both lists.
 */
package net.dravator.xinhuaen.mvp.ui.view.player;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoLauncher;

public class VerticalVideoPlayer extends LiveGSYVideoPlayer {

    private PlayStateListener playStateListener;

    private NewsData newsData;
    /**
     * Time in epoch milliseconds of the last startPrepare call, sent with the completion report.
     */
    private long startTime;

    /**
     * 是否已添加横竖屏全屏按钮
     */
    private boolean fullButtonAdded = false;
    /**
     * Timestamps appended by the listener from registerPlayStateListener, joined with commas on
     * completion; setItem clears them and their size is reported as the resume count.
     */
    private final List<String> resumeTimes = new ArrayList<>();
    private final List<String> pauseTimes = new ArrayList<>();

    public VerticalVideoPlayer(Context context) {
        super(context);
    }

    public VerticalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_vertical_video;
    }

    @Override
    protected void init(Context context) {
        // The base init runs first so that mThumbImageViewLayout and mCurrentState are set before
        // they are read here.
        super.init(context);
        // The thumbnail is shown only while nothing is playing: state -1, the normal state or the
        // error state.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 ||
                        mCurrentState == CURRENT_STATE_NORMAL ||
                        mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Installs the timestamp-recording listener from construction onward; onCompletion
        // installs a fresh one after completing.
        registerPlayStateListener();
    }

    @Override
    protected void updateTimeAndProgressViews(LiveGSYVideoPlayer surfaceContainer, boolean actionBar) {
        // Fullscreen keeps the base time and progress display; inline only the progress bar shows,
        // with both time labels gone.
        if (mIfCurrentIsFullscreen) {
            super.updateTimeAndProgressViews(surfaceContainer, actionBar);
        } else {
            mCurrentTimeTextView.setVisibility(GONE);
            mTotalTimeTextView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void hideAllWidget() {
        // Inline, the base never hides the widgets, so the inline controls stay on screen.
        if (isIfCurrentIsFullscreen()) {
            super.hideAllWidget();
        }
    }

    @Override
    protected void startPrepare() {
        super.startPrepare();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // Inline, a tap is passed to touchDoubleUp instead of toggling the control overlay.
        if (isIfCurrentIsFullscreen()) {
            super.onClickUiToggle(e);
        } else {
            super.touchDoubleUp(e);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // While preparing or playing, requests to make the thumbnail invisible are ignored;
        // changeUiToPlayingShow hides it itself when its fade ends.
        if (view == mThumbImageViewLayout && visibility == INVISIBLE && (mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING)) {
            return;
        }
        // The loading spinner is never shown by this player, in any state.
        if (view == mLoadingProgressBar && visibility == VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
        // Inline, the bottom container is forced visible again after the base has applied the
        // requested state.
        if (view == mBottomContainer && !mIfCurrentIsFullscreen) {
            view.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        // The touch flag is left as is, so the base class does not move the bar during a drag.
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);

    }

    @Override
    protected void updateStartImage() {
        if (isIfCurrentIsFullscreen()) {
            super.updateStartImage();
        } else {
            // Inline, the start button gets this player's own drawable unless playing; a start
            // button that is not an ImageView is left unchanged.
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(com.dravator.gsyplayer.R.drawable.noah_gsy_selector_video_play_button);
                } else {
                    imageView.setImageResource(R.drawable.ic_vertical_video_player);
                }
            }
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Entering the playing state clears any leftover progress-bar touch flag.
        if (state == CURRENT_STATE_PLAYING) {
            mTouchingProgressBar = false;
        }
    }

    @Override
    public void onCompletion() {
        pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
        // The report uses String.join, which exists from API 26, so on older devices only the base
        // completion runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final long duration = getDuration();
            long positionInSeconds;
            float playProgress = 0.0f;
            // Example: duration 60000 ms, position 30000 ms, not auto-complete gives progress 0.5
            // and position 30 s; in auto-complete progress is 1.0 and position 60 s; duration 0
            // gives 0 and 0.
            if (duration != 0) {
                playProgress = 1.0f;
                if (getCurrentState() != CURRENT_STATE_AUTO_COMPLETE) {
                    playProgress = 1.0f * getCurrentPositionWhenPlaying() / getDuration();
                }
                positionInSeconds = getCurrentState() == CURRENT_STATE_AUTO_COMPLETE ? getDuration() / 1000L : getCurrentPositionWhenPlaying() / 1000L;
            } else {
                positionInSeconds = 0;
            }
            // Nothing is reported until setItem has supplied an item.
            if (newsData != null) {
                AliLogReporter.logVideoList(newsData.getIdSafe(),
                        String.join(",", resumeTimes),
                        String.join(",", pauseTimes),
                        playProgress,
                        newsData.getShowTypeSafe(),
                        newsData.getContentTypeSafe(),
                        newsData.getColumnIdSafe(),
                        newsData.getColumnTypeSafe(),
                        0,
                        startTime,
                        resumeTimes.size(),
                        positionInSeconds,
                        this.mOriginUrl);
            }
        }
        // Drops the listener while the base completion runs, then installs a new one for the next
        // item.
        setPlayStateListener(null);
        super.onCompletion();
        registerPlayStateListener();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (!mIfCurrentIsFullscreen) {
            checkVerticalVideo();
        }
    }

    @Override
    public void resetPlayer() {
        // Clearing fullButtonAdded along with the view lets checkVerticalVideo add a button again
        // for the next video.
        removeFullButton();
        fullButtonAdded = false;
        super.resetPlayer();
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The fullscreen copy created by the base class gets its start button moved into its
        // bottom bar; the inline player keeps its layout.
        if (gsyBaseVideoPlayer instanceof VerticalVideoPlayer) {
            ((VerticalVideoPlayer) gsyBaseVideoPlayer).moveStartButtonToBottom();
        }
        return gsyBaseVideoPlayer;
    }

    /** Plays on at the speed set last, when this player is the one playing. */
    public void applySpeed() {
        setSpeed(getSpeed());
    }

    public String getVideoUrl() {
        return mOriginUrl;
    }

    private void onFullscreenClick(View view) {
        startWindowFullscreen(mContext, false, true);
    }

    private void adjustFullTextPosition(int videoHeight, int videoWidth, TextView tvFull) {
        // Example: screen width 1080 and a 1920x1080 video give a picture height of 1080*1080/1920
        // = 607 px (integer division); the label goes 24 dp plus its own height below that.
        float w = ScreenUtils2.getScreenWidth(mContext);
        int mVideoHeight = (int) w * videoHeight / videoWidth;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvFull.getLayoutParams();
        layoutParams.topMargin = mVideoHeight + tvFull.getMeasuredHeight() + (int) ScreenUtils2.dp2px(mContext, 24);
        tvFull.setLayoutParams(layoutParams);
        tvFull.setVisibility(VISIBLE);
    }

    private void moveStartButtonToBottom() {
        // Works only when the bottom bar is a LinearLayout, and returns early if the button is
        // already in it.
        if (!(mBottomContainer instanceof LinearLayout) || mStartButton == null) {
            return;
        }
        ViewGroup oldParent = null;
        if (mStartButton.getParent() instanceof ViewGroup) {
            oldParent = (ViewGroup) mStartButton.getParent();
        }
        if (oldParent == mBottomContainer) {
            return;
        }
        // A view can have only one parent, so it is detached before addView, which would otherwise
        // throw.
        if (oldParent != null) {
            oldParent.removeView(mStartButton);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SmartUtil.dp2px(44), SmartUtil.dp2px(44));
        layoutParams.leftMargin = SmartUtil.dp2px(12);
        mStartButton.setPadding((int) ScreenUtils2.dp2px(mContext, 12), mStartButton.getPaddingTop(), (int) ScreenUtils2.dp2px(mContext, 12), mStartButton.getPaddingBottom());
        // Inserted at index 0 so the button comes first in the bar, as a 44 dp square with 12 dp
        // left margin and 12 dp side padding.
        mBottomContainer.addView(mStartButton, 0, layoutParams);
    }

    private void removeFullButton() {
        RelativeLayout baseLayout = findViewById(R.id.base_video_layout);
        // An absent or empty base layout means there is no button to remove.
        if (baseLayout == null || baseLayout.getChildCount() <= 0) {
            return;
        }
        View fullBtnView = baseLayout.findViewById(R.id.fl_vertical_video_full_container);
        if (fullBtnView != null) {
            baseLayout.removeView(fullBtnView);
        }
    }

    private void addFullscreenButton(int videoWidth, int videoHeight) {
        // The flag is set before inflating, so repeated surface updates add the button at most
        // once per video.
        if (fullButtonAdded) return;
        fullButtonAdded = true;
        RelativeLayout baseLayout = findViewById(R.id.base_video_layout);
        ViewGroup fullButtonView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_vertical_video_full_button, null);
        TextView fullButton = fullButtonView.findViewById(R.id.tv_vertical_video_full_screen);
        fullButton.setOnClickListener(this::onFullscreenClick);

        // Posted so the label is positioned after layout, when its measured height is known.
        fullButton.post(() -> adjustFullTextPosition(videoHeight, videoWidth, fullButton));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The button container is centred in the base layout; adjustFullTextPosition then sets its
        // top margin from the picture height.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);


        baseLayout.addView(fullButtonView, params);
    }

    private boolean checkVerticalVideo() {
        if (fullButtonAdded) return true;
        int videoWidth = getCurrentVideoWidth();
        int videoHeight = getCurrentVideoHeight();
        // For 90 or 270 degree rotation, width and height are swapped so the check uses the
        // displayed shape.
        if (mRotate == 90 || mRotate == 270) {
            videoWidth = getCurrentVideoHeight();
            videoHeight = getCurrentVideoWidth();
        }
        final double showRate = 0.8;
        // Example: 1920x1080 gives 0.5625, so the button is added; 1000x800 gives exactly 0.8 and
        // is added as well; 1080x1920 is portrait and gets none. Zero sizes, as before the size is
        // known, return false.
        if (videoWidth != 0 && videoHeight != 0 && videoWidth > videoHeight && ((float) videoHeight / videoWidth) <= showRate) {
            addFullscreenButton(videoWidth, videoHeight);
            return true;
        }
        return false;
    }

    public PlayStateListener getPlayStateListener() {
        return this.playStateListener;
    }

    public void registerPlayStateListener() {
        setPlayStateListener(new PlayStateListener() {
            @Override
            public void onPlayPause() {
                pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
            }

            @Override
            public void onPlayResume() {
                resumeTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
            }

        });
    }

    /**
     * Binds the item reported on completion and starts both timestamp lists empty.
     */
    public void setItem(NewsData item) {
        this.newsData = item;
        resumeTimes.clear();
        pauseTimes.clear();
    }

    public interface PlayStateListener {
        void onPlayPause();

        void onPlayResume();
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }


    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The fade starts only when the thumbnail is visible and has no animation running, so
        // repeated calls do not restart it. It runs 250 ms from full to 0.2 opacity, then the
        // thumbnail is made invisible and the animation is cleared.
        if (mThumbImageViewLayout.getVisibility() == View.VISIBLE && mThumbImageViewLayout.getAnimation() == null) {
            Animation animation = new AlphaAnimation(1f, 0.2f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mThumbImageViewLayout.setVisibility(INVISIBLE);
                    mThumbImageViewLayout.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mThumbImageViewLayout.startAnimation(animation);
        }
        super.changeUiToPlayingShow();
        // Inline, the start button is hidden during playback.
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mStartButton, View.GONE);
        }
    }

    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();
        // After the base has handled the start or pause, an open floating video is dismissed.
        if (FloatVideoLauncher.isFloatShowing()) {
            FloatVideoLauncher.dismiss();
        }
    }
}
