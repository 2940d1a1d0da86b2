/*
 * Binds a ranked popular news list on top of RelatedNewsAdapter. It adds header rows, ranking
 * numbers on square, image and video rows, and video cards that play inline in a GSY player. Each
 * video card bind inflates a fresh cover, sizes the frame from a cached screen width and rebuilds
 * the player options with callbacks. Those callbacks keep the cover's visibility, fullscreen state
 * and the radio float window in step. When videoPlayTag marks recommend mode, the first row plays
 * by itself, and a finished video scrolls to and clicks the next row's cover. Cover-only video
 * rows open PlayerFragmentActivity instead, and the class shares inherited state such as
 * cachedScreenWidth, autoPlayed and pendingResume.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.AnalyticsEvents;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.news.AliLogParamUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.PopularNewsData;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.NewsDetailLoader;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoLauncher;
import net.dravator.xinhuaen.mvp.ui.view.player.BaseVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;

/**
 * VR热门
 */

public class HomeNewsAdapter2 extends RelatedNewsAdapter {

    /**
     * Registers two view types beyond the parent's. 3015 rows inflate item_home_vr_popular, and
     * -109 rows inflate the ranking header that convertFallback fills.
     */
    public HomeNewsAdapter2(Context context) {
        super(context);
        addItemType(3015, R.layout.item_home_vr_popular);
        addItemType(-109, R.layout.item_popular_title);
    }

    /**
     * 封面点击回调入口
     */
    public static void onCoverClick(HomeNewsAdapter2 adapter, NewsData data, BaseViewHolderKt holder, boolean isRecommendVideo,
            XhsLiveGsyVideoPlayer gsyVideoPlayer, View view) {
        // Static entry that forwards to the private playVideo, so the caller must pass the adapter
        // instance, the bound item, the holder and that row's player. It adds no checks of its
        // own.
        adapter.playVideo(data, holder, isRecommendVideo, gsyVideoPlayer, view);
    }



    /**
     * Returns without feedback on overseas channel builds and with a toast when offline. Otherwise
     * it closes any floating video, logs vrPlay and starts PlayerFragmentActivity with the item's
     * details as extras.
     */
    private void openNewsDetail(NewsData data, View v) {
        if (ChannelUtils2.isOverseasChannel()) {
            return;
        }

        if (!NetworkUtils2.isConnected(context)) {
            Toast.makeText(context,
                    context.getResources().getString(net.dravator.dao.R.string.disconnected_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        FloatVideoLauncher.dismiss();
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.vrPlay);

        // The item goes into the extras both as single fields and as a full JSON string under
        // newsJson. The getters ending in Safe fill the long, int and boolean extras.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("docId", data.getIdSafe());
        bundle.putInt("contentType", data.getContentTypeSafe());
        bundle.putInt("liveStatus", data.getLiveStatusSafe());
        bundle.putString("detailUrl", data.getDetailUrl());
        bundle.putString("roundup", data.getRoundup());
        bundle.putString("shareUrl", data.getShareUrl());
        bundle.putString("shareImage", data.getShareImage());
        bundle.putString("videoUrl", data.getVideoPlayUrl());
        bundle.putBoolean("isCollect", data.getNewsCollectSafe());
        bundle.putBoolean("allowComment", data.getAllowCommentSafe());
        bundle.putString("newsJson", NewsDataTool.toJson(data));
        intent.setClass(context, PlayerFragmentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 点击视频
     */
    private static void performVideoClick(final NewsData data, final View view){
        // Clicks only when the item has a play URL, so a delayed click aimed at a row without
        // video does nothing. The videoPlayView event is logged together with the click.
        if(!TextUtils.isEmpty(data.getVideoPlayUrl())){
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.videoPlayView);
            view.performClick();
        }
    }

    /**
     * 视频播放
     */
    private void playVideo(final NewsData data, BaseViewHolderKt holder, boolean isRecommendVideo,final XhsLiveGsyVideoPlayer gsyVideoPlayer, final View view){
        // The offline check runs before the textBigVideoPlay event, so no play event is logged
        // without a network.
        if (!NetworkUtils2.isConnected(context)) {
            Toast.makeText(context,
                    context.getResources().getString(net.dravator.dao.R.string.disconnected_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.textBigVideoPlay);
        if(!TextUtils.isEmpty(data.getVideoPlayUrl())){
            int position = holder.getBindPosition();

            // Recommend mode has three paths. A pending resume wins and clears its flag, so it is
            // used once. Otherwise the first visible row plays at once, and any other row is
            // scrolled to and its cover clicked 1000 ms later. Example: tapping row 4 while it is
            // not the first visible row scrolls to row 4 and then clicks row 4's cover a second
            // later.
            if (isRecommendVideo){
                if(pendingResume){
                    pendingResume = false;
                    VideoAutoPlayState.setPlaying(true);
                    gsyVideoPlayer.startPlay();
                } else if(isFirstVisibleItem(position)){
                    VideoAutoPlayState.setPlaying(true);
                    gsyVideoPlayer.startPlay();
                }else {

                    scrollToItemDelayed(position);
                    View videoCoverView = getVideoCoverView(position);
                    if(videoCoverView != null) {
                        videoCoverView.postDelayed(() -> performVideoClick(data,videoCoverView),1000);
                    }
                }
            }else {
                // Outside recommend mode the tapped player starts directly, with the same playing
                // flag set first as in the direct branches above.
                VideoAutoPlayState.setPlaying(true);
                gsyVideoPlayer.startPlay();
            }
        }else {
            // An empty play URL only logs here, after textBigVideoPlay has already been counted.
            timber.log.Timber.d("video url is invalid");
        }
    }

    /**
     * 打开浮动视频
     */
    private void openFloatVideo(final NewsData data, final XhsLiveGsyVideoPlayer gsyVideoPlayer, final View view){
        // 调用 FloatVideoLauncher
        FloatVideoLauncher.launch(context,
                data.getVideoPlayUrl(),
                data, // newsData
                null,
                gsyVideoPlayer.getGSYVideoManager().getCurrentPosition()
        );
    }









    /**
     * 自动播放第一个视频
     */
    private void autoPlayFirst(BaseViewHolderKt holder) {
        // Only the row at bind position 0 acts, and only while autoPlayed is false. The flag is
        // set even when no cover view is found for row 0, so a failed lookup is not retried on
        // later binds.
        if (holder.getBindPosition() == 0 && !autoPlayed) {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.videoPlayView);
            View firstCoverView = getVideoCoverView(0);
            if (firstCoverView != null) {
                firstCoverView.performClick();
            }
            autoPlayed = true;
        }
    }

    /**
     * A show type of 3 gives most_read, and any other value gives most_watch. Items that are not
     * PopularNewsData leave the header text as it was.
     */
    private void setPopularTitle(BaseViewHolderKt holder, MultiItemEntity item) {
        if (item instanceof PopularNewsData) {
            PopularNewsData data = (PopularNewsData) item;
            String title;
            if (data.getPopularShowType() == 3) {
                title = context.getString(R.string.most_read);
            } else {
                title = context.getString(R.string.most_watch);
            }
            holder.setText(R.id.tv_title, title);
        }
    }

    @Override
    protected void convertFallback(BaseViewHolderKt holder, MultiItemEntity item) {
        // Only the -109 header type is bound here; other fallback rows get nothing from this
        // method.
        if (holder.getItemViewType() == -109) {
            setPopularTitle(holder, item);
        }
    }

    @Override
    protected void bindBottomInfo(NewsData data, View bottomView) {
        // Each view in the bottom layout is optional and skipped when absent. An empty count or
        // the string "0" hides the counter with GONE, so "0" hides it and "12" shows 12.
        if (bottomView == null) return;

        TextView tvTime = bottomView.findViewById(R.id.tv_home_comment_time);
        if (tvTime != null) {
            tvTime.setText(data.getReleaseTime());
        }

        TextView tvComment = bottomView.findViewById(R.id.tv_home_comment_total);
        if (tvComment != null) {
            String commentCount = data.getCommentCount();
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(commentCount);
            }
        }
    }


    @Override
    protected void convert(BaseViewHolderKt holder, MultiItemEntity item) {
        // The parent binds the row first, and only then is the divider height adjusted.
        super.convert(holder, item);
        convertDivider(holder, item);
    }

    @Override
    protected void convertDivider( BaseViewHolderKt helper,  MultiItemEntity item) {
        // Only NewsData items are touched, and rows without a vItemBottomLine view are left alone.
        // An item of type -109 collapses the line to height 0, and every other type gets
        // thinLineHeight.
        if(item instanceof NewsData){
            View vItemBottomLine = helper.getViewOrNull(R.id.vItemBottomLine);
            if (vItemBottomLine == null) return;
            ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) vItemBottomLine.getLayoutParams();
            if( item.getItemType() == -109){
                params.height = 0;
            }else {
                params.height = thinLineHeight;
            }
            vItemBottomLine.setLayoutParams(params);
        }
    }

    @Override
    protected void convertSquareNews(BaseViewHolderKt holder, NewsData data) {
        super.convertSquareNews(holder, data);

        // The ranking label is made visible for every square row, but its text is written only for
        // PopularNewsData items.
        TextView tvIndex = holder.getViewOrNull(R.id.tv_index);
        if (tvIndex != null) {
            tvIndex.setVisibility(View.VISIBLE);
            if (data instanceof net.dravator.dao.model.entity.response.PopularNewsData) {
                tvIndex.setText(String.valueOf(((net.dravator.dao.model.entity.response.PopularNewsData) data).getIndex()));
            }
        }
    }

    @Override
    protected void convertVideoCard(BaseViewHolderKt holder, NewsData data, float dimension) {
        // The screen width is read once and kept in cachedScreenWidth, where 0 means it has not
        // been read yet.
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = (int) ScreenUtils2.getScreenWidth(context);
        }

        final FrameLayout layoutVideo = holder.getView(R.id.fl);
        final RelativeLayout rlCoverContainer = holder.getView(R.id.rl_container_cover);
        final XhsLiveGsyVideoPlayer gsyVideoPlayer = holder.getView(R.id.liveGSYVideoPlayer);
        gsyVideoPlayer.setShowSpeed(true);
        gsyVideoPlayer.setShowShare(true);

        // The player's PlayStateListener is read here, before the builder below runs. The pause
        // and completion callbacks notify this captured instance.
        BaseVideoPlayer.PlayStateListener tempPlayStateListener = gsyVideoPlayer.getPlayStateListener();

        ViewGroup.LayoutParams params = layoutVideo.getLayoutParams();
        // The frame width is the screen width minus twice the margin, and the height is that width
        // divided by 1.778, rounded to the nearest pixel. Example: a 1080 px screen with a 30 px
        // margin gives 1020 px wide; 1020 / 1.778 = 573.68, plus 0.5 is 574.18, so 574 px tall.
        int itemWidth = cachedScreenWidth - com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(dimension) * 2;
        float itemHeight = itemWidth / 1.778f;
        params.width = itemWidth;
        params.height = (int) (itemHeight + 0.5f);
        layoutVideo.requestLayout();

        // 封面
        final View videoCover = LayoutInflater.from(context).inflate(R.layout.video_player_cover_list_big, null);
        // A new cover view is inflated on every bind and replaces the earlier one in
        // rlCoverContainer further down.
        ImageView ivHomeVMask = videoCover.findViewById(R.id.iv_home_vmask);
        ImageView ivCover = videoCover.findViewById(R.id.video_player_cover_image);
        TextView tvVideoLength = videoCover.findViewById(R.id.tvTimeLength);
        TextView tvIndex = videoCover.findViewById(R.id.tv_index);
        tvIndex.setVisibility(View.VISIBLE);
        // The item is cast to PopularNewsData with no instanceof check, so video cards expect
        // every item to be of that type.
        tvIndex.setText(String.valueOf(((net.dravator.dao.model.entity.response.PopularNewsData) data).getIndex()));

        // An empty or "0" length hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if (TextUtils.isEmpty(data.getVideoLength()) || "0".equals(data.getVideoLength())) {
            tvVideoLength.setVisibility(View.INVISIBLE);
        } else {
            tvVideoLength.setVisibility(View.VISIBLE);
            tvVideoLength.setText(data.getVideoLength());
        }

        ViewGroup parent = (ViewGroup) videoCover.getParent();
        if (parent != null) {
            parent.removeView(videoCover);
        }

        boolean isRecommendVideo = false;
        // Recommend mode is set only when videoPlayTag contains RecommendVideoListFragment. In
        // that mode the placeholder is always the dark image, whatever lightTheme says.
        if (!TextUtils.isEmpty(videoPlayTag) && videoPlayTag.contains("RecommendVideoListFragment")) {
            isRecommendVideo = true;
        }

        // 加载封面图
        ImageConfig.ImageRequest imageRequest = ImageLoader.with(context)
                .placeholder(isRecommendVideo ? R.drawable.default_img_bg_16_9_dark : (lightTheme ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_))
                .load(data.getImageUrl());
        // The cover load is issued first, so it keeps the themed placeholder and full size.
        imageRequest.into(ivCover);

        // The same request is then set to no placeholder, a 3x3 size and blur 20, and loaded into
        // the mask view.
        imageRequest.placeholder(0).override(3, 3).blur(20).into(ivHomeVMask);

        rlCoverContainer.setVisibility(View.VISIBLE);
        // removeAllViews clears the cover left by an earlier bind of this recycled row before the
        // new cover is added.
        rlCoverContainer.removeAllViews();
        rlCoverContainer.addView(videoCover);

        // Without a play URL the row stays a static cover. Both click listeners are cleared and
        // the player is hidden, so no player options are built and no auto play is scheduled.
        if (TextUtils.isEmpty(data.getVideoPlayUrl())) {
            videoCover.setOnClickListener(null);
            rlCoverContainer.setOnClickListener(null);
            gsyVideoPlayer.setVisibility(View.GONE);
        } else {
            gsyVideoPlayer.setVisibility(View.VISIBLE);

            // A click on the cover container goes to NewsItemClickListener, which gets this
            // adapter, the item, the holder, the recommend flag and this row's player.
            rlCoverContainer.setOnClickListener(new NewsItemClickListener(this, data, holder, isRecommendVideo, gsyVideoPlayer));

            // Copied into a local so the callbacks below can read the flag.
            boolean finalIsRecommendVideo = isRecommendVideo;
            // Each bind rebuilds this player's options with the item's URL, title, play tag and
            // bind position, and sets a new callback set. Locking in fullscreen is turned on.
            new GSYVideoOptionBuilder()
                    .setUrl(data.getVideoPlayUrl())
                    .setPlayTag(videoPlayTag)
                    .setVideoTitle(data.getTitle())
                    .setPlayPosition(holder.getBindPosition())
                    .setNeedLockFull(true)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        // Hides the row's cover as soon as preparation starts, before the prepared
                        // callback arrives.
                        @Override
                        public void onStartPrepared(String message, Object... args) {
                            super.onStartPrepared(message, args);
                            // holder.getBindPosition() is read when the callback runs, not captured at bind
                            // time.
                            View coverView = getVideoCoverView(holder.getBindPosition());
                            if (coverView != null) {
                                coverView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPrepared(String message, Object... args) {
                            super.onPrepared(message, args);
                            // preparedListener is an inherited hook and may be null. It is told
                            // when the player is prepared.
                            if (preparedListener != null) {
                                preparedListener.onPrepared();
                            }
                        }

                        @Override
                        public void onClickStartIcon(String message, Object... args) {
                            super.onClickStartIcon(message, args);
                            // Every tap on the start icon stamps the current time and a source
                            // derived from videoPlayTag onto the player.
                            gsyVideoPlayer.setActionTime(System.currentTimeMillis());
                            gsyVideoPlayer.setSource(AliLogParamUtils.getSource(videoPlayTag));
                        }

                        @Override
                        public void onAutoComplete(String message, Object... args) {
                            super.onAutoComplete(message, args);
                            // The cover is restored and fullscreen is left before GSYVideoManager.releaseAllVideos() is called.
                            // After that, in recommend mode, play moves on to the next item.
                            if (getVideoCoverView(holder.getBindPosition()) != null) {
                                getVideoCoverView(holder.getBindPosition()).setVisibility(View.VISIBLE);
                            }
                            if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                gsyVideoPlayer.onBackFullscreen();
                            }
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                            if (finalIsRecommendVideo) {
                                // 推荐视频时，播放结束后，继续播放列表中下一个视频
                                int nextPos = holder.getBindPosition() + 1;
                                // The chain goes on only while nextPos is below getData().size().
                                // Example: with 6 items, finishing row 4 gives nextPos 5, so row 5
                                // is scrolled to and its cover clicked after 1000 ms. Finishing
                                // row 5 gives nextPos 6, which is not below 6, so play stops. The
                                // delayed click goes through performVideoClick, so a next row
                                // without a URL also ends the chain.
                                if (getData().size() > nextPos) {
                                    NewsData nextData = getNewsAt(nextPos);
                                    scrollToItemDelayed(nextPos);
                                    View videoCoverView = getVideoCoverView(nextPos);
                                    if (videoCoverView != null) {
                                        videoCoverView.postDelayed(() -> performVideoClick(nextData, videoCoverView), 1000);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPlayError(String message, Object... args) {
                            super.onPlayError(message, args);
                            // On error the whole cover container is shown again, fullscreen is
                            // left and all GSY playback is released, so the row falls back to its
                            // cover.
                            rlCoverContainer.setVisibility(View.VISIBLE);
                            if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                gsyVideoPlayer.onBackFullscreen();
                            }
                            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        }

                        @Override
                        public void onClickStartThumb(String message, Object... args) {
                            super.onClickStartThumb(message, args);
                            // Starting from the thumbnail hides the cover and pauses the radio if
                            // it is playing. It also reports a pause to the captured listener and
                            // preloads the article detail by id.
                            View coverView = getVideoCoverView(holder.getBindPosition());
                            if (coverView != null) {
                                coverView.setVisibility(View.GONE);
                            }

                            RadioFloatWindowHelper.pauseRadioIfPlaying();

                            if (tempPlayStateListener != null) {
                                tempPlayStateListener.onPaused();
                            }

                            NewsDetailLoader.INSTANCE.loadNewsDetail(data.getIdSafe());
                        }

                        @Override
                        public void onEnterFullscreen(String message, Object... args) {
                            super.onEnterFullscreen(message, args);
                            // Entering fullscreen hides and pauses the radio float window.
                            // onQuitFullscreen below shows the window again, so the two callbacks
                            // work as a pair.
                            RadioFloatWindowHelper.hideAndPauseRadio();
                        }

                        @Override
                        public void onClickStopFullscreen(String message, Object... args) {
                            super.onClickStopFullscreen(message, args);
                            // Leaving fullscreen with the stop control shows the cover again for
                            // the row at its current bind position.
                            View coverView = getVideoCoverView(holder.getBindPosition());
                            if (coverView != null) {
                                coverView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String message, Object... args) {
                            super.onQuitFullscreen(message, args);
                            RadioFloatWindowHelper.showFloatWindow();
                        }

                        @Override
                        public void onClickResume(String message, Object... args) {
                            super.onClickResume(message, args);
                            // Resuming pauses the radio and notifies the listener as the thumbnail
                            // start does, but does not preload the detail.
                            RadioFloatWindowHelper.pauseRadioIfPlaying();

                            if (tempPlayStateListener != null) {
                                tempPlayStateListener.onPaused();
                            }
                        }

                        @Override
                        public void onClickStop(String message, Object... args) {
                            super.onClickStop(message, args);
                            // A stop is reported to the captured listener as completion, not as a
                            // pause.
                            if (tempPlayStateListener != null) {
                                tempPlayStateListener.onCompleted();
                            }
                        }
                    })
                    .build(gsyVideoPlayer);

            // The back button is hidden in the list. The player uses rlCoverContainer, which holds
            // the cover inflated above, as its thumbnail area.
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            gsyVideoPlayer.setThumbContainer(rlCoverContainer);

            // The player is handed the bound item.
            gsyVideoPlayer.setItem(data);

            // 点击“切换悬浮视频并关闭原视频”按钮切换到悬浮窗模式
            gsyVideoPlayer.getIvShowSmall().setOnClickListener(v -> {
                // The small-window button calls openFloatVideo. That launches the floating player
                // with this item's URL, the item itself and the current play position read from
                // this player's GSY manager.
                openFloatVideo(data, gsyVideoPlayer, v);
            });

            if (finalIsRecommendVideo) {
                // In recommend mode every bound video card schedules autoPlayFirst after 300 ms.
                // Only the row at position 0 acts on it, and only while autoPlayed is still false.
                videoCover.postDelayed(() -> autoPlayFirst(holder), 300);
            }
        }
    }

    @Override
    protected void convertImageNews(BaseViewHolderKt holder, NewsData data) {
        super.convertImageNews(holder, data);
        // The same ranking label as on square rows, with its text written only for PopularNewsData
        // items.
        TextView tvIndex = holder.getViewOrNull(R.id.tv_index);
        if (tvIndex != null) {
            tvIndex.setVisibility(View.VISIBLE);
            if (data instanceof net.dravator.dao.model.entity.response.PopularNewsData) {
                tvIndex.setText(String.valueOf(((net.dravator.dao.model.entity.response.PopularNewsData) data).getIndex()));
            }
        }
    }

    @Override
    protected void convertVideoCover(BaseViewHolderKt holder, NewsData data) {
        // Cover-only video rows bind the bottom info and title first, then a cover with no inline
        // player.
        bindBottomInfo(data, holder.getViewOrNull(R.id.include_bottom));

        TextView tvTitle = holder.getView(R.id.tv_home_title);
        tvTitle.setText(data.getTitle());


        if (cachedScreenWidth == 0) {
            cachedScreenWidth = (int) ScreenUtils2.getScreenWidth(context);
        }

        View viewCover = holder.getView(R.id.view_cover);
        ViewGroup.LayoutParams params = viewCover.getLayoutParams();
        // The cover spans the full screen width with no margin, and its height is width / 1.778
        // rounded to the nearest pixel. A 1080 px screen gives 607.42, plus 0.5 is 607.92, so 607
        // px.
        params.width = cachedScreenWidth;
        float itemHeight = cachedScreenWidth / 1.778f;
        params.height = (int) (itemHeight + 0.5f);
        viewCover.setLayoutParams(params);

        TextView tvVideoLength = holder.getView(R.id.tvTimeLength);
        TextView tvIndex = holder.getView(R.id.tv_index);
        tvIndex.setVisibility(View.VISIBLE);
        // As in convertVideoCard, the item is cast to PopularNewsData without a check.
        tvIndex.setText(String.valueOf(((net.dravator.dao.model.entity.response.PopularNewsData) data).getIndex()));
        if (TextUtils.isEmpty(data.getVideoLength()) || "0".equals(data.getVideoLength())) {
            tvVideoLength.setVisibility(View.INVISIBLE);
        } else {
            tvVideoLength.setVisibility(View.VISIBLE);
            tvVideoLength.setText(data.getVideoLength());
        }
        ImageView ivHomeVMask = holder.getView(R.id.iv_home_vmask);
        ImageView ivCover = holder.getView(R.id.video_player_cover_image);
        // 加载封面图
        ImageConfig.ImageRequest imageRequest = ImageLoader.with(context)
                .placeholder(lightTheme ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_)
                .load(data.getImageUrl());
        // The placeholder depends only on lightTheme here, with no recommend-mode dark override.
        // As in convertVideoCard, the cover load comes before the request is set to the blurred
        // 3x3 mask load.
        imageRequest.into(ivCover);

        imageRequest.placeholder(0).override(3, 3).blur(20).into(ivHomeVMask);


        // A tap on the cover opens the detail player screen instead of playing inline. That screen
        // does not open on overseas channel builds or when offline.
        holder.getView(R.id.view_cover).setOnClickListener(v -> openNewsDetail(data, v));
    }

}
