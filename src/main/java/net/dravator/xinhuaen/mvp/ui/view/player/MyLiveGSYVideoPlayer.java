/*
 * Live-stream player that adds a live-state label and its own fullscreen layout for vertical
 * video. When isVerticalFullByVideoSize holds, the fullscreen copy fills its frame and gets a new
 * OrientationUtils shared with it. Its bottom bar margin is then set after a short delay, based on
 * the screen type, and returning to the normal window resets that margin. The label follows
 * onLiveStatusChanged together with the status given through setPlayStatus.
 */
package net.dravator.xinhuaen.mvp.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;

import net.dravator.xinhuaen.R;

public class MyLiveGSYVideoPlayer extends BaseVideoPlayer {

    private final int[] screenLocation = new int[2];

    private TextView tvLiveState;
    /**
     * Starts at -1; updateLiveState shows the label for a live status only once this is 2.
     */
    private int playStatus = -1;


    public MyLiveGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        tvLiveState = findViewById(R.id.live_state);

    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Clears any bottom margin set by adjustBottomMargin before the base class restores the
        // inline player.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getBottomContainer().getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = 0;
            getBottomContainer().setLayoutParams(lp);
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    protected void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        // Vertical videos are laid out here instead of by the base class: the player fills the
        // frame with no margins and is centered.
        if (isVerticalFullByVideoSize()) {
            ViewGroup.LayoutParams lp = gsyVideoPlayer.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutlp = (FrameLayout.LayoutParams) lp;
            frameLayoutlp.setMargins(0, 0, 0, 0);
            frameLayoutlp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            frameLayoutlp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            frameLayoutlp.gravity = Gravity.CENTER;
            gsyVideoPlayer.setLayoutParams(lp);
            gsyVideoPlayer.setIfCurrentIsFullscreen(true);
            // The new orientation helper is stored both here and on the fullscreen instance, so
            // both refer to the same object.
            mOrientationUtils = new OrientationUtils((Activity) context, gsyVideoPlayer);
            mOrientationUtils.setEnable(isRotateViewAuto());
            mOrientationUtils.setRotateWithSystem(mRotateWithSystem);
            ((MyLiveGSYVideoPlayer) gsyVideoPlayer).mOrientationUtils = mOrientationUtils;

            // The margin adjustment runs 100 ms later rather than during this call.
            postDelayed(() -> adjustBottomMargin(gsyVideoPlayer, frameLayout), 100);

            gsyVideoPlayer.setVisibility(VISIBLE);
            frameLayout.setVisibility(VISIBLE);
            if (mVideoAllCallBack != null) {
                Debuger.printfError("" + "onEnterFullscreen");
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, gsyVideoPlayer);
            }
            // Set after the enter-fullscreen callback, so the callback runs while this flag still
            // holds its previous value.
            mIfCurrentIsFullscreen = true;
            checkoutState();
        } else {
            super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
        }
    }

    private void adjustBottomMargin(GSYBaseVideoPlayer player, FrameLayout parent) {
        final MyLiveGSYVideoPlayer videoPlayer = (MyLiveGSYVideoPlayer) player;
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoPlayer.getBottomContainer().getLayoutParams();

        parent.getLocationOnScreen(screenLocation);
        // Screen type 1 gives the bottom bar a 40 dp margin; any other type pins it to the
        // parent's bottom with no margin. Nothing changes when the bar has no layout params.
        if (mOrientationUtils.getScreenType() == 1) {
            if (lp != null) {
                lp.bottomMargin = SmartUtil.dp2px(40);
                videoPlayer.getBottomContainer().setLayoutParams(lp);
            }
        } else {
            if (lp != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.bottomMargin = 0;
                videoPlayer.getBottomContainer().setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onLiveStatusChanged(LiveGSYVideoPlayer player, boolean isPlayLive) {
        super.onLiveStatusChanged(player, isPlayLive);
        updateLiveState(isPlayLive);
    }

    public void updateLiveState(boolean isPlayLive) {
        // The label shows when a live status arrives while playStatus is 2, or whenever
        // isPlayingLive() is true; otherwise it is hidden.
        if ((isPlayLive && playStatus == 2) || isPlayingLive()) {
            showLiveState();
        } else {
            hideLiveState();
        }
    }

    public void showLiveState() {
        if (tvLiveState != null) {
            tvLiveState.setVisibility(VISIBLE);
        }
    }

    public void hideLiveState() {
        if (tvLiveState != null) {
            tvLiveState.setVisibility(GONE);
        }
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isNormalScreen() {
        // False when no orientation helper has been created.
        return mOrientationUtils != null && mOrientationUtils.getScreenType() == 0;
    }
}
