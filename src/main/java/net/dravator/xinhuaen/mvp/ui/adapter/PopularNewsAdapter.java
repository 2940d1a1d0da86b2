/*
 * Binds the rows of a ranked popular-news list: a title header, image-text rows and video rows,
 * each showing the rank from PopularNewsData.getIndex. Video rows take one of two paths: convertVr
 * draws a 16:9 cover that opens a separate player activity, while bindVideoCover builds an inline
 * GSY player whose callbacks swap the cover and the player, report playback events and, when the
 * player tag names RecommendVideoListFragment, chain playback to the next row. Adapter-wide state
 * links the rows: cachedScreenWidth is read once, firstPlay limits the auto-start of row 0 to one
 * time, and scrollPlay is used up by the next play click. Play clicks go through handlePlayClick,
 * which is also reachable through the static playVideoItem, and which checks the network before it
 * toggles or schedules playback.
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

import videoplayer.VideoOptionBuilder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.dravator.xinhuanews.R;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig.ImageConfigBuilder;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.xinhuaen.app.utils.EventTracker;
import net.dravator.xinhuaen.app.utils.IdUtils;
import net.dravator.xinhuaen.app.utils.NetworkUtils;
import net.dravator.xinhuaen.app.utils.PlaybackTracker;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.model.entity.PopularNewsData;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoManager;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;

import analytics.TrackEvents;

import timber.log.Timber;

public class PopularNewsAdapter extends WarehouseAdapter {
    public PopularNewsAdapter(Context context) {
        super(context,false);
        // Registers the layout for view type 3015 here; its rows are bound through convertVr.
        addItemType(3015, R.layout.item_home_vr_popular);
        // View type -109 is the section header; convertDefault routes it to bindPopularTitle.
        addItemType(-109, R.layout.item_popular_title);
    }

    @Override
    protected void convertVr(BaseViewHolder helper, NewsData item) {
        // Sides get 5dp and the top gets 11dp, except the row at layout position 0, which gets no
        // top gap so the list starts flush.
        helper.getView(R.id.home_item).setPadding(DensityUtil.dp2px(5.0F), DensityUtil.dp2px(helper.getLayoutPosition() == 0 ? 0.0F : 11.0F), DensityUtil.dp2px(5.0F), 0);

        helper.setText(R.id.tvFaceTitle, item.title);

        TextView commentView = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_total);
        // An empty count and a count of "0" both hide the counter. INVISIBLE rather than GONE
        // keeps its space, so the time label does not shift between rows.
        if (TextUtils.isEmpty(item.commentCount) || "0".equals(item.commentCount)) {
            commentView.setVisibility(View.INVISIBLE);
        } else {
            commentView.setVisibility(View.VISIBLE);
            commentView.setText(item.commentCount);
        }


        TextView timeView = helper.getView(R.id.include_bottom).findViewById(R.id.tv_home_comment_time);
        timeView.setText(item.releaseTime);

        // The screen width is read lazily and kept in the shared field, so later binds reuse it. A
        // value of 0 means it has not been read yet.
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = (int) ScreenUtils2.getScreenWidth(mContext);
        }
        View viewCover = helper.getView(R.id.view_cover);
        ViewGroup.LayoutParams layoutParams = viewCover.getLayoutParams();
        // The cover spans the screen minus 7dp on each side, and its height follows a 1.778 (16:9)
        // ratio, rounded by adding 0.5 before truncating. Example: at 1080px wide, with 7dp equal
        // to 21px, the width is 1038 and the height is (int)(583.8 + 0.5) = 584.
        layoutParams.width = cachedScreenWidth - (DensityUtil.dp2px(7.0F) * 2);
        layoutParams.height = (int) ((layoutParams.width / 1.778F) + 0.5F);
        viewCover.setLayoutParams(layoutParams);


        TextView tvTimeLength = helper.getView(R.id.tvTimeLength);
        //选中中第几
        TextView tvNum = helper.getView(R.id.tv_index);
        tvNum.setVisibility(View.VISIBLE);
        // The item is cast straight to PopularNewsData to read its rank, so rows of this type are
        // expected to hold that subclass.
        tvNum.setText(String.valueOf(((PopularNewsData) item).getIndex()));
        // Same rule as the comment counter: an empty length or a length of "0" keeps the label's
        // space but hides it.
        if (TextUtils.isEmpty(item.videoLength) || "0".equals(item.videoLength)) {//视频时长为空或为0，隐藏时间
            tvTimeLength.setVisibility(View.INVISIBLE);
        } else {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(item.videoLength);
        }

        ImageView ivHMask = helper.getView(R.id.iv_home_vmask);
        ImageView imageView = helper.getView(R.id.video_player_cover_image);
        // The placeholder depends on lightMode, so it matches the current theme while the image
        // loads.
        ImageConfigBuilder builder = ImageLoader.with(mContext)
                .placeholder(lightMode ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_)
                .load(item.getImageUrl());
        builder.into(imageView);
        // The same builder is reused, so the mask loads the same URL. It runs after the first into
        // call, so the cover still gets the placeholder. The mask then drops the placeholder and
        // adds scale and blur settings to form a blurred backdrop.
        builder.placeholder(0)
                .scale(3, 3)
                .blur(20)
                .into(ivHMask);

        // Tapping the cover opens the full player screen instead of playing inline.
        helper.getView(R.id.view_cover).setOnClickListener(v -> openPlayerActivity2(item,v));

    }




    @Override
    protected void convertDefault(BaseViewHolder helper, MultiItemEntity item ) {
        // Only the header type is handled here; any other type reaching this method gets nothing
        // bound.
        if(helper.getItemViewType() == -109){
            bindPopularTitle(helper,item);
        }
    }

    private void bindPopularTitle(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof PopularNewsData){
            int popularShowType = ((PopularNewsData) item).getPopularShowType();
            // A show type of 3 gives the most-read heading; every other value, including unknown
            // ones, falls back to most-watched.
            helper.setText(R.id.tv_title,mContext.getString(popularShowType==3?R.string.most_read:R.string.most_watch));
        }
    }


    @Override
    protected void convertImageText(BaseViewHolder helper, NewsData item ) {
        // The parent binds the row first, and this method then adds the rank on top.
        super.convertImageText(helper,item);
        TextView tvNum = helper.getView(R.id.tv_index);
        // The null check allows image-text layouts that have no rank view. The view is made
        // visible even when the item is not PopularNewsData, in which case it keeps whatever text
        // it had before.
        if (tvNum!=null){
            tvNum.setVisibility(View.VISIBLE);
            if (item instanceof PopularNewsData){
                tvNum.setText(String.valueOf(((PopularNewsData) item).getIndex()));
            }
        }
    }

    /** 处理焦点流视频 */
    @Override
    protected void bindVideoCover(BaseViewHolder helper, NewsData item, float margin) {
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = (int) ScreenUtils2.getScreenWidth(mContext);
        }

        FrameLayout fl = helper.getView(R.id.fl);//展示播放封面
        RelativeLayout containerCover = helper.getView(R.id.rl_container_cover);//详情的大封面
        XhsLiveGsyVideoPlayer gsyVideoPlayer = helper.getView(R.id.liveGSYVideoPlayer);
        // The listener is captured once at bind time; the callbacks below notify this same
        // instance.
        XhsLiveGsyVideoPlayer.PlayStateListener playStateListener = gsyVideoPlayer.getPlayStateListener();
        // The margin argument is in dp and is applied on both sides; the height uses the same 16:9
        // rounding as convertVr.
        fl.getLayoutParams().width = cachedScreenWidth - (DensityUtil.dp2px(margin) * 2);
        fl.getLayoutParams().height = (int) ((fl.getLayoutParams().width / 1.778F) + 0.5F);
        fl.requestLayout();
        // A fresh cover layout is inflated on every bind with no root. It is then filled and put
        // into the container.
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.video_player_cover_list_big, null);
        ImageView ivHMask = imageLayout.findViewById(R.id.iv_home_vmask);
        ImageView imageView = imageLayout.findViewById(R.id.video_player_cover_image);
        TextView tvTimeLength = imageLayout.findViewById(R.id.tvTimeLength);
        //选中中第几
        TextView tvNum = imageLayout.findViewById(R.id.tv_index);
        tvNum.setVisibility(View.VISIBLE);
        tvNum.setText(String.valueOf(((PopularNewsData) item).getIndex()));
        if (TextUtils.isEmpty(item.videoLength) || "0".equals(item.videoLength)) {//视频时长为空或为0，隐藏时间
            tvTimeLength.setVisibility(View.INVISIBLE);
        } else {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(item.videoLength);
        }
        // Android's addView throws if the child already has a parent. This detach guards the
        // addView below, although a freshly inflated view normally has no parent.
        ViewGroup parent = (ViewGroup) imageLayout.getParent();
        if (parent!=null)
            parent.removeView(imageLayout);
        // Auto-play-next mode is on only when the player tag names the recommended video list. In
        // that mode a dark placeholder is always used, whatever lightMode is.
        boolean autoPlayNext = !TextUtils.isEmpty(playerTag) && playerTag.contains("RecommendVideoListFragment");
        ImageConfigBuilder builder = ImageLoader.with(mContext)
                .placeholder(autoPlayNext ? R.drawable.default_img_bg_16_9_dark : (lightMode ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_))
                .load(item.getImageUrl());
        builder.into(imageView);
        builder.placeholder(0)
                .scale(3, 3)
                .blur(20)
                .into(ivHMask);




        containerCover.setVisibility(View.VISIBLE);
        // The container is cleared before adding, so a recycled holder does not stack old covers
        // under the new one.
        containerCover.removeAllViews();
        containerCover.addView(imageLayout);
        // Rows without a video URL keep the static cover, lose any click listeners left from an
        // earlier item in this holder, hide the player, and skip all player setup.
        if (TextUtils.isEmpty(item.videoUrl)) {
            imageLayout.setOnClickListener(null);
            containerCover.setOnClickListener(null);
            gsyVideoPlayer.setVisibility(View.GONE);
            return;
        } else {
            gsyVideoPlayer.setVisibility(View.VISIBLE);
        }

        // Cover clicks go to CoverClickListener, which receives this adapter, the row and the
        // player. The static playVideoItem gives such outside code access to handlePlayClick.
        CoverClickListener coverClickListener = new CoverClickListener(this, item, helper, autoPlayNext,gsyVideoPlayer);
        containerCover.setOnClickListener(coverClickListener);
        VideoOptionBuilder optionBuilder = new VideoOptionBuilder();
        optionBuilder
                .setUrl(item.videoUrl).setPlayTag(playerTag).setVideoTitle(item.title)
                .setPlayPosition(helper.getLayoutPosition()).setNeedLockFull(true)

                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Forwards preparation to the adapter-level listener only if one has been
                        // set.
                        if (videoStateListener != null) {
                            videoStateListener.onPrepared();
                        }
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                        // Stamps the start time and a source id derived from the player tag on the
                        // player each time preparation starts.
                        gsyVideoPlayer.setActionTime(System.currentTimeMillis());
                        int sourceId = IdUtils.toSourceId(playerTag);
                        gsyVideoPlayer.setSource(sourceId);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                        // If the start fails, the cover is shown again so the row does not go
                        // blank.
                        if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                            getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);

                        PlaybackTracker.trackFullscreen();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                        PlaybackTracker.trackQuitFullscreen();
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);

                        // On error the cover comes back. Fullscreen is left before all videos are
                        // released, so the player is not torn down while it is still in
                        // fullscreen.
                        containerCover.setVisibility(View.VISIBLE);//加载失败显示封面图
                        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            gsyVideoPlayer.onBackFullscreen();
                        }
                        GSYVideoManager.releaseAllVideos();
                    }

                    @Override
                    public void onClickStartThumb(String url, Object... objects) {
                        super.onClickStartThumb(url, objects);
                        // Starting from the thumbnail hides this row's cover so the video surface
                        // shows.
                        if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                            getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Completion restores the cover and leaves fullscreen, in the same order
                        // as the error path, before release.
                        if (getVideoCoverView(helper.getAdapterPosition()) != null)
                            getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.VISIBLE);//播放完成显示封面图
                        if (gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            gsyVideoPlayer.onBackFullscreen();
                        }
                        GSYVideoManager.releaseAllVideos();
                        //自动播放下一个
                        if (autoPlayNext) {
                            // Chains to the following row only when it exists. Example: if
                            // position 4 completes, the next position is 5; with 6 items 5 < 6, so
                            // row 5 is scheduled, and with 5 items the chain stops.
                            int nextPosition = helper.getAdapterPosition() + 1;
                            if (getData().size() > nextPosition) {
                                NewsData nextItem = getNewsItem(nextPosition);
                                playItemDelayed(nextPosition);
                                View clickView = getVideoCoverView(nextPosition);
                                // The click on the next cover waits one second after
                                // playItemDelayed and is skipped when that row's cover view is not
                                // found.
                                if (clickView!=null)
                                    clickView.postDelayed(()->performVideoClick2(nextItem,clickView),1000);
                            }

                        }
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        PlaybackTracker.trackResume();
                        // A resume and a start-icon click both report a resume and tell the
                        // captured play-state listener that playback started.
                        if (playStateListener != null) {
                            playStateListener.onPlayStarted();
                        }
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        // Unlike a resume, the start icon also hides the cover, as a thumbnail
                        // start does.
                        if (getVideoCoverView(helper.getAdapterPosition()) != null) {
                            getVideoCoverView(helper.getAdapterPosition()).setVisibility(View.GONE);
                        }
                        PlaybackTracker.trackResume();
                        if (playStateListener != null) {
                            playStateListener.onPlayStarted();
                        }
                    }
                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        // Stopping only notifies the listener; the cover is not shown again here.
                        if (playStateListener != null) {
                            playStateListener.onPlayStopped();
                        }
                    }
                })
                .build(gsyVideoPlayer);

        // The back button is hidden for inline rows. The thumb container links the player to the
        // cover container set up above.
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.setThumContainer(containerCover);
        gsyVideoPlayer.setItem(item);
        // The small-window icon moves playback into the floating player.
        gsyVideoPlayer.getIvShowSmall().setOnClickListener(v -> openFloatVideo2(item, gsyVideoPlayer, v));

        // Only in auto-play-next mode, 300ms after binding, an attempt is made to auto-start the
        // first row.
        if (autoPlayNext) {
            imageLayout.postDelayed(() -> autoPlayFirst2(helper), 300);
        }

    }


    private void openPlayerActivity2(NewsData item, View view) {
        // With no network, a toast is shown and nothing opens or is tracked.
        if (!NetworkUtils.isNetworkAvailable(mContext)){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.disconnected_network),Toast.LENGTH_SHORT).show();
            return;
        }
        // The floating video is closed first, so it does not keep playing behind the new screen.
        FloatVideoManager.close();

        EventTracker.getInstance().track(TrackEvents.OPEN_VR_PLAYER);

        Intent intent = new Intent();
        // The bundle copies the item's id, type, live status, URLs, share data, collect state and
        // comment permission for the player screen.
        Bundle bundle = new Bundle();
        bundle.putLong("docId", item.id);
        bundle.putInt("contentType", item.contentType);
        bundle.putInt("liveStatus", item.liveStatus);
        bundle.putString("detailUrl", item.detailUrl);
        bundle.putString("roundup", item.roundup);//导读
        bundle.putString("shareUrl", item.shareUrl);//分享链接
        bundle.putString("shareImage", item.shareImage);//分享图
        bundle.putString("videoUrl", item.videoUrl);//视频地址
        bundle.putBoolean("isCollect", item.getNewsCollectSafe());//是否收藏
        bundle.putBoolean("allowComment", item.allowComment);

        intent.setClass(mContext, PlayerFragmentActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /** 视频地址不为空时上报并点击封面播放 */
    private static void performVideoClick2(NewsData newsItem, View coverView) {
        // An item without a video URL triggers neither the event nor the click.
        if(!TextUtils.isEmpty(newsItem.videoUrl)){
            EventTracker.getInstance().track(TrackEvents.VIDEO_AUTO_PLAY);
            coverView.performClick();
        }
    }


    private void handlePlayClick(NewsData item, BaseViewHolder helper, boolean autoPlayNext, XhsLiveGsyVideoPlayer gsyVideoPlayer, View view) {
        // Without a network the click only shows a toast; no event is tracked.
        if (!NetworkUtils.isNetworkAvailable(mContext)){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.disconnected_network),Toast.LENGTH_SHORT).show();
            return;
        }
        EventTracker.getInstance().track(TrackEvents.VIDEO_PLAY_CLICK);
        if (!TextUtils.isEmpty(item.videoUrl)) {
            // The adapter position is read now, since the row may have moved since it was bound.
            int adapterPosition = helper.getAdapterPosition();
            if (autoPlayNext) {
                // A pending scroll-triggered play is used up by this one click, which then toggles
                // in place.
                if (scrollPlay) {
                    scrollPlay = false;
                    gsyVideoPlayer.togglePlay();
                } else if (isFirstVisibleItem(adapterPosition)) {
                    gsyVideoPlayer.togglePlay();
                } else {
                    playItemDelayed(adapterPosition);
                    View clickView = getVideoCoverView(adapterPosition);
                    if (clickView!=null)
                        clickView.postDelayed(()->performVideoClick2(item,clickView),1000);
                }
            } else {
                // Outside auto-play-next mode every click toggles the inline player directly.
                gsyVideoPlayer.togglePlay();
            }
        } else
            Timber.d("video url is invalid");
    }

    private void openFloatVideo2(NewsData item, XhsLiveGsyVideoPlayer gsyVideoPlayer, View view) {
        // The player's current position is passed so the floating window can continue from that
        // position.
        FloatVideoManager.show(mContext,item.videoUrl,item,null,gsyVideoPlayer.getGSYVideoManager().getCurrentPosition());
    }

    private void autoPlayFirst2(BaseViewHolder helper) {
        //第一个视频封面自动播放
        if (helper.getAdapterPosition() == 0 && !firstPlay) {
            EventTracker.getInstance().track(TrackEvents.VIDEO_AUTO_PLAY);
            // The flag is set even when the cover view is not found, so this auto-start is never
            // retried.
            if (getVideoCoverView(0) != null) {
                getVideoCoverView(0).performClick();
            }
            firstPlay = true;
        }
    }


    /**
     * Static entry point that runs the private handlePlayClick on the given adapter with the same
     * arguments.
     */
    public static void playVideoItem(PopularNewsAdapter adapter, NewsData item, BaseViewHolder helper, boolean autoPlayNext, XhsLiveGsyVideoPlayer gsyVideoPlayer, View view){
        adapter.handlePlayClick(item,helper,autoPlayNext,gsyVideoPlayer,view);
    }

}
