// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: a video view that
// can go fullscreen as a copy of itself (made through its (Context, Boolean) constructor) laid over
// the Activity's content, and come back.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Going fullscreen builds a second player of the same class by reflection and copies playback
 * fields into it with cloneParams. It hangs the copy in a black FrameLayout over the Activity's
 * content view, moves the texture view and the manager's listener to it, and starts
 * OrientationUtils for rotation. Leaving reverses this: it turns back to portrait and waits 500 ms
 * when a turn happened and animation is on. It then removes the overlay, copies the fields back
 * and restores the remembered listener. The copy is found again by getFullId, and an earlier
 * overlay is removed before a new one is added.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    protected OrientationUtils mOrientationUtils;
    protected boolean mRotateViewAuto, mRotateWithSystem, mLockLand, mShowFullAnimation, mNeedLockFull, mAutoFullWithSize;
    protected boolean mActionBar, mStatusBar;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        mRotateViewAuto = true;
        mRotateWithSystem = true;
        mShowFullAnimation = true;
        super.init(context);
        if (mFullscreenButton != null && !mIfCurrentIsFullscreen) {
            mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), false, true));
        }
    }

    /** The id the fullscreen copy gets. */
    public abstract int getFullId();

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public boolean isVerticalVideo() {
        int w = getCurrentVideoWidth(), h = getCurrentVideoHeight();
        return mRotate == 90 || mRotate == 270 ? w > h : h > w;
    }

    /** A portrait video shown fullscreen without turning the screen. */
    protected boolean isVerticalFullByVideoSize() {
        return isVerticalVideo() && mAutoFullWithSize;
    }

    protected ViewGroup getViewGroup() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup vp = getViewGroup();
        if (vp == null) return null;
        View old = vp.findViewById(getFullId());
        if (old != null && old.getParent() != null) vp.removeView((View) old.getParent());
        mActionBar = actionBar;
        mStatusBar = statusBar;
        Activity activity = CommonUtil.scanForActivity(context);
        // actionBar is only stored here, and this stub hides no action bar, unlike the library,
        // which hides it when asked.
        if (statusBar && activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeTextureView();
        final GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getContext(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass() + " needs a (Context, Boolean) constructor", e);
        }
        full.setId(getFullId());
        full.setIfCurrentIsFullscreen(true);
        cloneParams(this, full);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.addView(full, new FrameLayout.LayoutParams(getWidth(), getHeight()));
        vp.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        full.setVisibility(INVISIBLE);
        frameLayout.setVisibility(INVISIBLE);
        resolveFullVideoShow(context, full, frameLayout);
        OnClickListener back = v -> clearFullscreenLayout();
        if (full.getFullscreenButton() != null) full.getFullscreenButton().setOnClickListener(back);
        if (full.getBackButton() != null) full.getBackButton().setOnClickListener(back);
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(full);
        full.addTextureView();
        full.setStateAndUi(mCurrentState);
        checkoutState();
        return full;
    }

    protected void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyVideoPlayer, final FrameLayout frameLayout) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gsyVideoPlayer.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        gsyVideoPlayer.setLayoutParams(lp);
        gsyVideoPlayer.setIfCurrentIsFullscreen(true);
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity != null) {
            mOrientationUtils = new OrientationUtils(activity, gsyVideoPlayer);
            mOrientationUtils.setEnable(isRotateViewAuto());
            mOrientationUtils.setRotateWithSystem(mRotateWithSystem);
            gsyVideoPlayer.mOrientationUtils = mOrientationUtils;
            if (!isVerticalFullByVideoSize() && mLockLand && mOrientationUtils.getIsLand() != 1) {
                mOrientationUtils.resolveByClick();
            }
        }
        gsyVideoPlayer.setVisibility(VISIBLE);
        frameLayout.setVisibility(VISIBLE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, gsyVideoPlayer);
        mIfCurrentIsFullscreen = true;
        checkoutState();
    }

    /** Shows the fullscreen copy's state again once it is laid out. */
    protected void checkoutState() {
        post(() -> {
            View full = getViewGroup() == null ? null : getViewGroup().findViewById(getFullId());
            if (full instanceof GSYVideoView && ((GSYVideoView) full).mCurrentState != mCurrentState
                    && ((GSYVideoView) full).mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                ((GSYVideoView) full).setStateAndUi(mCurrentState);
            }
        });
    }

    /** Leaves fullscreen: turns back to portrait first, then returns play to this view. */
    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        if (!mShowFullAnimation) delay = 0;
        ViewGroup vp = getViewGroup();
        View full = vp == null ? null : vp.findViewById(getFullId());
        if (full instanceof GSYVideoView) ((GSYVideoView) full).mIfCurrentIsFullscreen = false;
        postDelayed(this::backToNormal, delay);
    }

    protected void backToNormal() {
        ViewGroup vp = getViewGroup();
        if (vp == null) return;
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (mStatusBar && activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View full = vp.findViewById(getFullId());
        resolveNormalVideoShow(full, vp, full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null) vp.removeView((View) oldF.getParent());
        if (gsyVideoPlayer != null) cloneParams(gsyVideoPlayer, this);
        if (getGSYVideoManager().lastListener() != null) {
            getGSYVideoManager().setListener(getGSYVideoManager().lastListener());
        }
        getGSYVideoManager().setLastListener(null);
        if (isInPlayingState()) addTextureView();
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        mIfCurrentIsFullscreen = false;
    }

    /** The player that shows the video now: the fullscreen copy while it is up, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        View full = getViewGroup() == null ? null : getViewGroup().findViewById(getFullId());
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : this;
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    /** What a fullscreen copy takes over from its original, and gives back. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mHadPlay = from.mHadPlay;
        to.mHadPrepared = from.mHadPrepared;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mRotateWithSystem = from.mRotateWithSystem;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitle);
    }
}
