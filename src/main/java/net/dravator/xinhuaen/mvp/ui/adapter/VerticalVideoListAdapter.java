/*
 * Binds NewsData items to full-screen vertical video cells: a player with a custom cover, an
 * expandable title, and like, comment and share counters. A full bind (convert) rebuilds the
 * player options unless that player is already playing the same URL. Integer payloads passed
 * through onBindViewHolder refresh only the counters and leave the player untouched.
 * autoPlayPosition starts playback once for the matching row. commentDialog keeps at most one
 * comment dialog open at a time.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import video.VideoOptionBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.dravator.xinhuanews.R;

import java.util.List;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.ui.view.player.VerticalVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.ExpandableTextView2;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.NewsCommentDialog;

/**
 * 竖屏视频列表数据适配器
 */
public class VerticalVideoListAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {

    /**
     * Payload codes read by the three-argument onBindViewHolder; they only need to differ from
     * each other. PAYLOAD_ALL refreshes all three counters at once.
     */
    public static final int PAYLOAD_LIKE = 666;
    public static final int PAYLOAD_COMMENT = 777;
    public static final int PAYLOAD_SHARE = 888;
    public static final int PAYLOAD_ALL = 999;

    /**
     * Captured in onAttachedToRecyclerView and returned by getRecyclerView ahead of the base
     * adapter's value.
     */
    private RecyclerView recyclerView;

    /**
     * Passed with each row's playPosition into the player options, so every player built by this
     * adapter carries the same tag.
     */
    private final String playTag;
    /**
     * Header-adjusted data index whose player should start when it is bound; bindVideoView sets it
     * to -1 after the first match, so later rebinds of that row don't restart playback.
     */
    private int autoPlayPosition;

    /**
     * Most recently opened comment dialog; kept so showCommentDialog can dismiss a visible one
     * before opening a new one.
     */
    private NewsCommentDialog commentDialog;

    public VerticalVideoListAdapter(String playTag, int autoPlayPosition) {
        super(R.layout.item_vertical_video_list);
        this.playTag = playTag;
        this.autoPlayPosition = autoPlayPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsData item) {
        // 添加点赞，评论，分享的点击事件
        addClickListeners(helper);
        // 播放视频模块
        bindVideoView(helper, item);
        // 标题文字模块
        bindTitleView(helper, item);
        // 点赞，评论，分享模块
        bindLikeView(helper, item);
        bindCommentView(helper, item);
        bindShareView(helper, item);
    }

    /**
     * The base adapter routes clicks on these six registered views to its item-child click
     * listener; the click handling itself is not in this class.
     */
    private void addClickListeners(BaseViewHolder helper) {
        helper.addOnClickListener(R.id.iv_like);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.iv_share);
        helper.addOnClickListener(R.id.tv_share);
    }

    /**
     * Skipping the rebuild when the player is already playing this URL keeps a full rebind from
     * resetting a running video; any other case installs a fresh cover and fresh options.
     */
    private void bindVideoView(BaseViewHolder helper, NewsData item) {
        VerticalVideoPlayer videoPlayer = helper.getView(R.id.video_player);

        String videoUrl = item.videoUrl;
        boolean isPlaying = videoPlayer.getCurrentPlayer().isInPlayingState();
        boolean isSameVideo = TextUtils.equals(videoPlayer.getVideoUrl(), videoUrl);
        if (isPlaying && isSameVideo) {
            // 当前收到的任务是已经播放的视频，不处理
        } else {
            // 设置视频播放封面
            View cover = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_video_player_cover, null);
            // The cover starts playback only for a non-empty URL; see onCoverClick.
            cover.setOnClickListener(v -> onCoverClick(videoUrl, videoPlayer, v));

            // Adapter positions include header rows, but autoPlayPosition counts data rows. For
            // example, with one header and adapter position 3, playPosition is 2.
            int playPosition = helper.getAdapterPosition() - getHeaderLayoutCount();

            // 设置播放参数
            new VideoOptionBuilder().setThumbImageView(cover)
                    .setUrl(TextUtils.isEmpty(videoUrl) ? "" : videoUrl)
                    .setPlayTag(playTag)
                    .setPlayPosition(playPosition)
                    .setCacheWithPlay(true)
                    .setLooping(true)
                    .setShowPauseCover(false)
                    .setVideoAllCallBack(new GSYSampleCallBack() {

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            // The start icon inside the cover keeps the library's default handling
                            // and then also opens the full news item.
                            super.onClickStartIcon(url, objects);
                            // 封面内播放按钮事件
                            NewsNavigator.getInstance().openNews(item);
                        }

                    })
                    .build(videoPlayer);

            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);

            // For example, constructing with autoPlayPosition 0 starts the first data row when it
            // is bound and then sets the value to -1; setAutoPlayPosition must be called to arm it
            // again.
            if (autoPlayPosition == playPosition) {
                autoPlayPosition = -1;
                videoPlayer.startPlay();
            }
        }
    }

    /**
     * The summary (roundup) is shown when present, otherwise the title. Both the click callback
     * and the expand callback open the comment dialog only if the text is expanded at that moment.
     */
    private void bindTitleView(BaseViewHolder helper, NewsData item) {
        ExpandableTextView2 expandableTextView = helper.getView(R.id.tv_title);
        expandableTextView.setViewClickListener((v) -> onTitleClick(expandableTextView,item, v));
        expandableTextView.setExpandClickListener(() -> onTitleExpand(expandableTextView, item));
        expandableTextView.setText(TextUtils.isEmpty(item.roundup) ? item.title : item.roundup);
    }

    private void bindLikeView(BaseViewHolder helper, NewsData item) {
        ImageView likeIcon = helper.getView(R.id.iv_like);
        TextView likeText = helper.getView(R.id.tv_like);

        // Only likeStatus 1 gets the selected icon and colour; every other value gets the normal
        // style.
        if (item.likeStatus == 1) {
            likeIcon.setImageResource(R.drawable.ic_video_like_selected);
            likeText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_F5393D));
        } else {
            likeIcon.setImageResource(R.drawable.ic_video_like_normal);
            likeText.setTextColor(ContextCompat.getColor(getContext(), com.luck.picture.lib.R.color.white));
        }

        if (isEmptyCount(item.likesCount)) {
            likeText.setText(R.string.like);
        } else {
            // A count that isEmptyCount accepts is shown verbatim, including non-numeric text.
            likeText.setText(item.likesCount);
        }
    }

    private void bindCommentView(BaseViewHolder helper, NewsData item) {
        TextView commentText = helper.getView(R.id.tv_comment);
        ImageView commentIcon = helper.getView(R.id.iv_comment);
        // The comment views appear only when comments are enabled app-wide and this item allows
        // them; otherwise both views are GONE and the text is not updated.
        if (EnApp.getInstance().isCommentEnabled() && item.allowComment) {
            commentText.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
            String commentCount = item.commentCount;
            helper.setText(R.id.tv_comment, isEmptyCount(commentCount) ? getContext().getString(R.string.comment) : commentCount);
        } else {
            commentText.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        }
    }

    private void bindShareView(BaseViewHolder helper, NewsData item) {
        String shareCount = item.shareCount;
        helper.setText(R.id.tv_share, isEmptyCount(shareCount) ? getContext().getString(R.string.share) : shareCount);
    }

    /**
     * A click on the cover is ignored when the URL is null or empty; otherwise it starts the
     * player.
     */
    private static void onCoverClick(String videoUrl, VerticalVideoPlayer videoPlayer, View v) {
        if (TextUtils.isEmpty(videoUrl)) {
            // 无效视频地址不响应点击事件
        } else {
            videoPlayer.startPlay();
        }
    }

    /**
     * Treats null, "", "0", "null" and negative integers as having no count. For example, "-3" and
     * "0" return true, while "12" returns false. "00" parses to 0, which is not below 0, so it
     * returns false and is shown as "00". Text that doesn't parse, such as "1.2k", has its stack
     * trace printed and returns false, so it is displayed as given.
     */
    private boolean isEmptyCount(String counts) {
        if (TextUtils.isEmpty(counts)) {
            return true;
        } else if ("0".equals(counts)) {
            return true;
        } else if ("null".equals(counts)) {
            return true;
        } else {
            try {
                return Integer.parseInt(counts) < 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private void onTitleClick(ExpandableTextView2 expandableTextView,NewsData item, View v) {
        if(expandableTextView.isExpanded()){
            showCommentDialog(item);
        }
    }

    private void onTitleExpand(ExpandableTextView2 expandableTextView,NewsData item) {
        if(expandableTextView.isExpanded()){
            showCommentDialog(item);
        }
    }

    /**
     * Requires the adapter's context to be a FragmentActivity, because the dialog is shown with
     * its support FragmentManager. Any dialog still showing is dismissed first, so only one stays
     * open.
     */
    private void showCommentDialog(NewsData item) {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        commentDialog = new NewsCommentDialog(item);
        commentDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    @Override
    protected RecyclerView getRecyclerView() {
        if (recyclerView != null) {
            return recyclerView;
        }
        return super.getRecyclerView();
    }

    @Nullable
    @Override
    public View getViewByPosition(int position, int viewId) {
        return super.getViewByPosition(position, viewId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    Integer status = (Integer) payload;
                    if (PAYLOAD_LIKE == status) {
                        NewsData item = getItem(position - getHeaderLayoutCount());
                        if (item != null) {
                            bindLikeView(holder, item);
                        }
                    } else if (PAYLOAD_COMMENT == status) {
                        NewsData item = getItem(position - getHeaderLayoutCount());
                        if (item != null) {
                            bindCommentView(holder, item);
                        }
                    } else if (PAYLOAD_SHARE == status) {
                        NewsData item = getItem(position - getHeaderLayoutCount());
                        if (item != null) {
                            bindShareView(holder, item);
                        }
                    } else if (PAYLOAD_ALL == status) {
                        NewsData item = getItem(position - getHeaderLayoutCount());
                        if (item != null) {
                            bindLikeView(holder, item);
                            bindCommentView(holder, item);
                            bindShareView(holder, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the next time the row at this data index is fully bound; a row that is already bound
     * does not start playing.
     */
    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

}
