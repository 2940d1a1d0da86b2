/*
 * Player variant that awards integral points for watching, shows a thumbnail container again when
 * playback completes, and opens a share dialog filled from the current news item. For videos where
 * isVerticalFullByVideoSize holds, it enters fullscreen itself: the fullscreen player fills the
 * container, shares a new OrientationUtils with this player, and has its bottom bar placed after a
 * short delay. resolveNormalVideoShow resets that bottom margin to 0 when leaving fullscreen. Each
 * constructor sets the default video report source to 0.
 */
package net.dravator.xinhuaen.mvp.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.IntegralEventType;

public class XhsLiveGsyVideoPlayer extends BaseVideoPlayer {

    private View thumbContainer;
    private final int[] screenLocation = new int[2];


    public XhsLiveGsyVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        setDefaultVideoReportSource(0);
    }


    public XhsLiveGsyVideoPlayer(Context context) {
        super(context);
        setDefaultVideoReportSource(0);
    }

    public XhsLiveGsyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultVideoReportSource(0);
    }

    @Override
    protected void onPlaybackFinished(long playDuration) {
        // Points are added only when playDuration is at least 5 and an item is bound.
        if (playDuration >= 5) {
            NewsData item = this.item;
            if (item != null) {
                IntegralHelper.INSTANCE.addIntegral(String.valueOf(item.getIdSafe()), IntegralEventType.WATCH_VIDEO);
            }
        }
    }

    @Override
    public void onCompletion() {
        // The thumbnail container is made visible before the base completion runs.
        showThumbContainer();
        super.onCompletion();
    }

    private void showThumbContainer() {
        if (thumbContainer != null) {
            thumbContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // The bottom margin of the fullscreen player is reset to 0, undoing the 40 dp set by
        // adjustBottomContainer. Every path calls the base exactly once.
        if (gsyVideoPlayer != null) {
            LiveGSYVideoPlayer videoPlayer = (XhsLiveGsyVideoPlayer) gsyVideoPlayer;
            if (videoPlayer.getBottomContainer() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getBottomContainer().getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.bottomMargin = 0;
                    videoPlayer.getBottomContainer().setLayoutParams(layoutParams);
                }
                super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
                return;
            }
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    protected void onShare() {
        super.onShare();
        // A share dialog needs an Activity, so other contexts and a missing item end after the
        // base onShare.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        if (item == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        ShareData shareData = new ShareData(
                item.getTitle(),
                item.getWxShareDesc(),
                item.getShareUrl(),
                item.getWxShareImg());
        shareData.showType = item.getShowTypeSafe();
        shareData.setOtherDesc(item.getRoundup());
        shareData.isCollected(item.getNewsCollectSafe());
        shareData.setOtherShareImg(item.getDetailImg());
        shareData.setPosterUrl(item.getSharePosterImg());
        shareData.setReleaseTimeDateType(item.getReleaseTimeDateType());
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setSourceType(item.getContentTypeSafe());
        // The poster option is offered only when the item's share-poster flag equals 1.
        dialog.setShowPoster(item.getSharePosterSafe() == 1);
        dialog.setShowFont(false);
        dialog.setWeChatShareEnabled(true);
        dialog.setHideSave(true);
        dialog.setContentId(item.getIdSafe());
        dialog.initShareWithPoster(null, shareData);
        // The dialog is built but not shown when the activity is already finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void resolveFullVideoShow(final Context context, final GSYBaseVideoPlayer gsyVideoPlayer, final FrameLayout frameLayout) {
        if (isVerticalFullByVideoSize()) {
            // The fullscreen player fills its container (-1 is MATCH_PARENT) with no margins and
            // is centred.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gsyVideoPlayer.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            lp.height = -1;
            lp.width = -1;
            lp.gravity = Gravity.CENTER;

            gsyVideoPlayer.setLayoutParams(lp);
            gsyVideoPlayer.setIfCurrentIsFullscreen(true);
            // One OrientationUtils is created and assigned to both this player and the fullscreen
            // player, so both use the same instance.
            mOrientationUtils = new OrientationUtils((Activity) context, gsyVideoPlayer);
            mOrientationUtils.setEnable(isRotateViewAuto());
            mOrientationUtils.setRotateWithSystem(mRotateWithSystem);
            ((XhsLiveGsyVideoPlayer) gsyVideoPlayer).mOrientationUtils = mOrientationUtils;
            // Delayed 100 ms on this player's view so the bottom bar is adjusted after the
            // fullscreen layout is in place.
            XhsLiveGsyVideoPlayer.this.postDelayed(() -> adjustBottomContainer(gsyVideoPlayer, frameLayout), 100);
            gsyVideoPlayer.setVisibility(VISIBLE);
            frameLayout.setVisibility(VISIBLE);
            if (mVideoAllCallBack != null) {
                Debuger.printfError("onEnterFullscreen");
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, gsyVideoPlayer);
            }
            mIfCurrentIsFullscreen = true;
            checkoutState();
        } else {
            super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
        }
    }

    private void adjustBottomContainer(GSYBaseVideoPlayer fullVideoPlayer, FrameLayout videoContainer) {
        XhsLiveGsyVideoPlayer bottomVideoPlayer = (XhsLiveGsyVideoPlayer) fullVideoPlayer;
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomVideoPlayer.getBottomContainer().getLayoutParams();
        videoContainer.getLocationOnScreen(screenLocation);

        // When the shared OrientationUtils reports screen type 1, the bottom bar is raised 40 dp;
        // otherwise it is aligned to the parent bottom with no margin.
        if (mOrientationUtils.getScreenType() == 1) {
            if (bottomLayoutParams != null) {
                bottomLayoutParams.bottomMargin = SmartUtil.dp2px(40);
                bottomVideoPlayer.getBottomContainer().setLayoutParams(bottomLayoutParams);
            }
        } else {
            if (bottomLayoutParams != null) {
                bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomLayoutParams.bottomMargin = 0;
                bottomVideoPlayer.getBottomContainer().setLayoutParams(bottomLayoutParams);
            }
        }
    }

    public String getVideoUrl() {
        return mOriginUrl;
    }

    /**
     * The view made visible on completion; while it is null, completion only runs the base
     * behaviour.
     */
    public void setThumbContainer(View thumbContainer) {
        this.thumbContainer = thumbContainer;
    }
}
