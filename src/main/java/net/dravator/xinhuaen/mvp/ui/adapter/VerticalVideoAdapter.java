/*
 * Drives a vertical feed of short videos. convert binds each row's player, title, action controls
 * and reporter or media credits. The payload overload of onBindViewHolder refreshes only the
 * action controls named by the PAYLOAD codes. Each player is built under the shared playTag with
 * the row's data index, and the row matching playPosition starts once. Title taps open a detail
 * dialog through showDetailDialog, and credit taps open a reporter home or media page.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import java.util.Arrays;
import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.utils.NewsDetailLoader;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;
import net.dravator.xinhuaen.mvp.ui.view.player.VerticalVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.ExpandableTextView2;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.VideoInfoDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.VideoWebViewDialog;
import playback.VideoCallbackAdapter;

public class VerticalVideoAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

    /**
     * These are payload codes for partial rebinds, handled in the payload overload of
     * onBindViewHolder. PAYLOAD_ALL rebinds the four action controls but leaves the player and
     * title alone.
     */
    public static final int PAYLOAD_LIKE = 666;
    public static final int PAYLOAD_COMMENT = 777;
    public static final int PAYLOAD_SHARE = 888;
    public static final int PAYLOAD_SAVE = 555;
    public static final int PAYLOAD_ALL = 999;

    /**
     * Speeds in tap order. onSpeedClick moves to the next entry and wraps from the last entry back
     * to the first.
     */
    private final List<String> speedOptions = Arrays.asList(
            "1.0x", "1.25x", "1.5x", "2.0x", "0.75x"
    );
    /**
     * The same tag is given to every row's player when it is built.
     */
    private final String playTag;
    /**
     * Data index, with headers excluded, of the row to auto-start. It is set to -1 as soon as that
     * row starts, so later binds of that row do not restart playback.
     */
    private int playPosition;
    /**
     * Shared by all rows, so only the first onVideoStarted this adapter sees skips the detail
     * load.
     */
    private boolean skipFirstReport = true;
    /**
     * The last dialog of each kind is kept, so one that is still showing can be dismissed before a
     * new one opens.
     */
    private VideoInfoDialog descDialog;
    private VideoWebViewDialog contentDialog;

    public VerticalVideoAdapter(String playTag, int playPosition) {
        super(R.layout.item_vertical_video_list);
        this.playTag = playTag;
        this.playPosition = playPosition;
        // Registers these ids for BaseQuickAdapter's child-click listener. The speed label is not
        // among them and gets its own listener in bindSpeedButton.
        addChildClickViewIds(
                R.id.iv_like,
                R.id.tv_like,
                R.id.iv_comment,
                R.id.tv_comment,
                R.id.iv_share,
                R.id.tv_save,
                R.id.iv_save,
                R.id.tv_share
        );
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * Takes effect the next time the row at that data index is bound.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    protected void convert(BaseViewHolderKt holder, NewsData item) {
        // Every part is rebound because holders are recycled. bindVideoPlayer may return early,
        // but the other binders still run.
        bindVideoPlayer(holder, item);
        bindTitle(holder, item);
        bindLikeState(holder, item);
        bindCommentState(holder, item);
        bindShareText(holder, item);
        bindSaveState(holder, item);
        bindSpeedButton(holder, item);
        bindReporterSection(holder, item);
    }

    private void bindVideoPlayer(BaseViewHolderKt holder, NewsData item) {
        VerticalVideoPlayer player = holder.getView(R.id.video_player);
        player.setItem(item);
        // Read before building so the callbacks below notify this player's listener. It may be
        // null, hence the checks.
        VerticalVideoPlayer.PlayStateListener playStateListener = player.getPlayStateListener();
        String videoUrl = item.getVideoPlayUrl();
        boolean isPlaying = player.getCurrentPlayer().isInPlayingState();
        boolean isSameUrl = TextUtils.equals(player.getVideoUrl(), videoUrl);
        // Keep the running playback when this holder already plays the same video
        if (isPlaying && isSameUrl) {
            return;
        }

        // A fresh cover is inflated on each rebuild. Tapping it starts playback only when the row
        // has a URL.
        View coverView = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_video_player_cover, null);
        coverView.setOnClickListener(v -> onCoverClick(videoUrl, player, v));

        // Header rows are subtracted so this index matches playPosition and the data list.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        // A null URL is passed as an empty string. Playback loops, and the callbacks forward
        // start, resume and pause to the play-state listener.
        new GSYVideoOptionBuilder()
                .setThumbImageView(coverView)
                .setUrl(TextUtils.isEmpty(videoUrl) ? "" : videoUrl)
                .setVideoTitle(item.getTitle())
                .setPlayTag(playTag)
                .setPlayPosition(position)
                .setCacheWithPlay(true)
                .setLooping(true)
                .setShowPauseCover(false)
                .setVideoAllCallBack(new VideoCallbackAdapter() {
                    @Override
                    public void onVideoStarted(String url, Object... objects) {
                        super.onVideoStarted(url, objects);
                        // Runs on every start, including the first start that skips the detail
                        // report.
                        NewsJumpHelper.getInstance().saveNews(item);
                        // The first start after creating the adapter is not reported
                        if (skipFirstReport) {
                            skipFirstReport = false;
                        } else {
                            NewsDetailLoader.INSTANCE.loadNewsDetail(item.getIdSafe());
                        }
                        if (playStateListener != null) {
                            playStateListener.onPlayResume();
                        }
                    }

                    @Override
                    public void onVideoResumed(String url, Object... objects) {
                        super.onVideoResumed(url, objects);
                        if (playStateListener != null) {
                            playStateListener.onPlayResume();
                        }
                    }

                    @Override
                    public void onVideoPaused(String url, Object... objects) {
                        super.onVideoPaused(url, objects);
                        if (playStateListener != null) {
                            playStateListener.onPlayPause();
                        }
                    }
                })
                .build(player);

        // The feed shows neither the back button nor the fullscreen button.
        player.getBackButton().setVisibility(View.GONE);
        player.getFullscreenButton().setVisibility(View.GONE);

        // Auto-start the video at the requested position only once
        if (playPosition == position) {
            playPosition = -1;
            // Whether audio was playing is recorded before startPlay is called for this row.
            AudioPlayer audioPlayer = AudioPlayerHolder.INSTANCE.getAudioPlayer();
            if (audioPlayer != null && audioPlayer.isPlayingState()) {
                VideoAutoPlayState.setAudioWasPlaying(true);
            } else {
                VideoAutoPlayState.setAudioWasPlaying(false);
            }
            VideoAutoPlayState.setPlayRequested(true);
            player.startPlay();
        }
    }

    private void bindTitle(BaseViewHolderKt holder, NewsData item) {
        ExpandableTextView2 titleView = holder.getView(R.id.tv_title);
        titleView.setViewClickListener(view -> onTitleClick(titleView, item, view));
        titleView.setExpandClickListener(() -> onExpandClick(titleView, item));
        // The roundup is preferred, and the title is shown only when the roundup is empty.
        titleView.setText(TextUtils.isEmpty(item.getRoundup()) ? item.getTitle() : item.getRoundup());
    }

    private void bindLikeState(BaseViewHolderKt holder, NewsData item) {
        ImageView likeIcon = holder.getView(R.id.iv_like);
        TextView likeText = holder.getView(R.id.tv_like);
        // Only status 1 gets the selected icon and red label. Any other value shows the normal
        // icon with white text.
        if (item.getLikeStatusSafe() == 1) {
            likeIcon.setImageResource(R.drawable.ic_video_like_selected);
            likeText.setTextColor(ContextCompat.getColor(getContext(), net.dravator.core.R.color.red_F5393D));
        } else {
            likeIcon.setImageResource(R.drawable.ic_video_like_normal);
            likeText.setTextColor(ContextCompat.getColor(getContext(), net.dravator.core.R.color.white));
        }
        likeText.setText(R.string.like);
    }

    private void bindCommentState(BaseViewHolderKt holder, NewsData item) {
        TextView commentText = holder.getView(R.id.tv_comment);
        ImageView commentIcon = holder.getView(R.id.iv_comment);
        // Comments show only when both the app-wide switch and the item allow them. If either is
        // off, the icon and label are hidden.
        if (!EnApp.getInstance().isCommentAllowed() || !item.getAllowCommentSafe()) {
            commentText.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
            return;
        }
        commentText.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_comment, getContext().getString(R.string.comment));
    }

    private void bindShareText(BaseViewHolderKt holder, NewsData item) {
        holder.setText(R.id.tv_share, getContext().getString(R.string.share));
    }

    private void bindSaveState(BaseViewHolderKt holder, NewsData item) {
        // The label is fixed text; only the icon reflects whether the item is collected.
        holder.setText(R.id.tv_save, "Save");
        ImageView saveIcon = holder.getView(R.id.iv_save);
        saveIcon.setImageResource(item.getNewsCollectSafe()
                ? R.drawable.ic_video_saved
                : R.drawable.ic_video_save);
    }

    private void bindSpeedButton(BaseViewHolderKt holder, NewsData item) {
        TextView speedText = holder.getView(R.id.tv_speed);
        // The listener closes over this holder, so the speed change goes to the player of the row
        // the holder is showing.
        speedText.setOnClickListener(v -> onSpeedClick(speedText, holder, v));
    }

    private void bindReporterSection(BaseViewHolderKt holder, NewsData item) {
        ImageView reporterIcon = holder.getView(R.id.iv_reporter);
        TextView reporterName = holder.getView(R.id.tv_reporter_name);
        RecyclerView multiReporters = holder.getView(R.id.recycler_view);

        // Related media take precedence: when that list is non-empty, the reporter list is never
        // consulted.
        List<MediaData> mediaList = item.getRelMediaList();
        if (mediaList != null && !mediaList.isEmpty()) {
            // A single entry shows as a round avatar with a name. Two or more switch to the nested
            // list.
            if (mediaList.size() == 1) {
                reporterIcon.setVisibility(View.VISIBLE);
                reporterName.setVisibility(View.VISIBLE);
                multiReporters.setVisibility(View.GONE);

                MediaData media = mediaList.get(0);
                reporterName.setText(media.getName());

                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCropTransform())
                        .placeholder(R.drawable.default_header_bg)
                        .error(R.drawable.default_header_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getContext())
                        .load(media.getLogo())
                        .apply(requestOptions)
                        .into(reporterIcon);
                reporterIcon.setOnClickListener(v -> onMediaClick(media, v));
                return;
            }

            reporterIcon.setVisibility(View.GONE);
            reporterName.setVisibility(View.GONE);
            multiReporters.setVisibility(View.VISIBLE);
            // Recycled holders keep their decorations, so the spacing divider is added only when
            // none exists yet, to avoid stacking gaps.
            if (multiReporters.getItemDecorationCount() == 0) {
                multiReporters.addItemDecoration(new DividerDecorations.DividerBuilder(getContext())
                        .colorResId(com.dravator.common.R.color.transparent)
                        .sizeResId(com.dravator.xinhuasdk.R.dimen.size_10)
                        .showFirstDivider()
                        .showLastDivider()
                        .build());
            }
            // A new nested adapter is created on every bind and replaces the previous row's
            // adapter.
            ReporterVideoAdapter adapter = new ReporterVideoAdapter();
            adapter.setOnItemClickListener((quickAdapter, view, position) -> onMediaItemClick(quickAdapter, view, position));
            multiReporters.setAdapter(adapter);
            adapter.setList(mediaList);
            return;
        }

        List<ReporterInfo> reporters = item.getRelReporterList();
        // With neither media nor reporters, all three credit views are hidden.
        if (reporters == null || reporters.isEmpty()) {
            reporterIcon.setVisibility(View.GONE);
            reporterName.setVisibility(View.GONE);
            multiReporters.setVisibility(View.GONE);
            return;
        }

        if (reporters.size() == 1) {
            reporterIcon.setVisibility(View.VISIBLE);
            reporterName.setVisibility(View.VISIBLE);
            multiReporters.setVisibility(View.GONE);

            ReporterInfo reporter = reporters.get(0);
            reporterName.setText(reporter.getRealName());

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCropTransform())
                    .placeholder(R.drawable.default_header_bg)
                    .error(R.drawable.default_header_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext())
                    .load(reporter.getReporterHead())
                    .apply(requestOptions)
                    .into(reporterIcon);
            reporterIcon.setOnClickListener(v -> onReporterClick(reporter, v));
        } else {
            reporterIcon.setVisibility(View.GONE);
            reporterName.setVisibility(View.GONE);
            multiReporters.setVisibility(View.VISIBLE);
            // Uses the same add-once divider rule as the media branch.
            if (multiReporters.getItemDecorationCount() == 0) {
                multiReporters.addItemDecoration(new DividerDecorations.DividerBuilder(getContext())
                        .colorResId(com.dravator.common.R.color.transparent)
                        .sizeResId(com.dravator.xinhuasdk.R.dimen.size_10)
                        .showFirstDivider()
                        .showLastDivider()
                        .build());
            }
            // Item taps are cast back to ReporterInfo in onReporterItemClick.
            ReporterAdapter adapter = new ReporterAdapter();
            adapter.setOnItemClickListener((quickAdapter, view, position) -> onReporterItemClick(quickAdapter, view, position));
            multiReporters.setAdapter(adapter);
            adapter.setList(reporters);
        }
    }

    /**
     * Acts only when isExpandable returns true; otherwise the tap does nothing.
     */
    private void onTitleClick(ExpandableTextView2 titleView, NewsData item, View v) {
        if (titleView.isExpandable()) {
            showDetailDialog(item);
        }
    }

    /**
     * An empty URL makes the cover tap do nothing. The play-request flag is set just before
     * starting.
     */
    private static void onCoverClick(String videoUrl, VerticalVideoPlayer player, View v) {
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoAutoPlayState.setPlayRequested(true);
            player.startPlay();
        }
    }

    private void onExpandClick(ExpandableTextView2 titleView, NewsData item) {
        if (titleView.isExpandable()) {
            showDetailDialog(item);
        }
    }

    private void onMediaClick(MediaData media, View v) {
        NewsJumpHelper.getInstance().openMediaInfo(getContext(), media);
    }

    private void onReporterClick(ReporterInfo reporter, View v) {
        openReporterHome(reporter);
    }

    private void onMediaItemClick(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        // The listener receives the nested adapter untyped, so the item is cast to the type that
        // adapter was filled with.
        MediaData media = (MediaData) adapter.getItem(position);
        NewsJumpHelper.getInstance().openMediaInfo(getContext(), media);
    }

    private void onReporterItemClick(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        ReporterInfo reporter = (ReporterInfo) adapter.getItem(position);
        openReporterHome(reporter);
    }

    private void onSpeedClick(TextView speedText, BaseViewHolderKt holder, View v) {
        String currentSpeed = speedText.getText().toString();
        // indexOf returns -1 for text not in the list, so an unknown label moves to the first
        // speed. "2.0x" at index 3 goes to "0.75x"; "0.75x" at index 4 gives 5, which wraps to 0
        // and "1.0x".
        int currentIndex = speedOptions.indexOf(currentSpeed) + 1;
        int nextIndex = currentIndex >= speedOptions.size() ? 0 : currentIndex;
        String nextSpeed = speedOptions.get(nextIndex);
        speedText.setText(nextSpeed);
        // Strip the trailing "x" to get the numeric speed
        float speed = Float.parseFloat(nextSpeed.substring(0, nextSpeed.length() - 1));
        VerticalVideoPlayer player = holder.getView(R.id.video_player);
        // The parsed value follows the label just set; for example, "1.25x" becomes 1.25f.
        player.setSpeed(speed);
    }

    /**
     * A non-empty roundup opens VideoInfoDialog. Otherwise hasContent equal to 1 opens
     * VideoWebViewDialog, and any other value still falls back to VideoInfoDialog. Each branch
     * first dismisses a showing dialog of the same kind.
     */
    private void showDetailDialog(NewsData item) {
        if (!TextUtils.isEmpty(item.getRoundup())) {
            if (descDialog != null && descDialog.isDialogShowing()) {
                descDialog.dismiss();
            }
            descDialog = new VideoInfoDialog(item);
            // The cast needs the adapter's context to be a FragmentActivity; any other context
            // throws ClassCastException.
            descDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
            return;
        }
        if (item.getHasContentSafe() == 1) {
            if (contentDialog != null && contentDialog.isDialogShowing()) {
                contentDialog.dismiss();
            }
            contentDialog = new VideoWebViewDialog(item);
            contentDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
            return;
        }
        if (descDialog != null && descDialog.isDialogShowing()) {
            descDialog.dismiss();
        }
        descDialog = new VideoInfoDialog(item);
        descDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    private void openReporterHome(ReporterInfo reporter) {
        if (reporter == null) {
            return;
        }
        // The whole reporter is passed as a Gson JSON string together with its id. A null
        // reporter, such as a null nested item, returns before this.
        ReporterHomeActivity.start(getContext(), new Gson().toJson(reporter), reporter.getId());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolderKt baseViewHolder, int position, @NonNull List<Object> payloads) {
        // With no payloads, this falls back to the two-argument bind, which runs convert and
        // rebuilds the whole row.
        if (payloads.isEmpty()) {
            onBindViewHolder(baseViewHolder, position);
            return;
        }
        for (Object payload : payloads) {
            // Payloads that are not Integer codes are skipped. Several payloads are applied in the
            // order received.
            if (!(payload instanceof Integer)) {
                continue;
            }
            Integer type = (Integer) payload;
            if (PAYLOAD_LIKE == type) {
                // The adapter position includes headers, so they are subtracted to index the data
                // list, as in bindVideoPlayer.
                NewsData item = getItem(position - getHeaderLayoutCount());
                // A null item skips only this payload; the remaining payloads are still processed.
                if (item == null) {
                    continue;
                }
                bindLikeState(baseViewHolder, item);
            } else if (PAYLOAD_COMMENT == type) {
                NewsData item = getItem(position - getHeaderLayoutCount());
                if (item == null) {
                    continue;
                }
                bindCommentState(baseViewHolder, item);
            } else if (PAYLOAD_SHARE == type) {
                NewsData item = getItem(position - getHeaderLayoutCount());
                if (item == null) {
                    continue;
                }
                bindShareText(baseViewHolder, item);
            } else if (PAYLOAD_SAVE == type) {
                NewsData item = getItem(position - getHeaderLayoutCount());
                if (item == null) {
                    continue;
                }
                bindSaveState(baseViewHolder, item);
            } else if (PAYLOAD_ALL == type) {
                // Runs the four action binders in one pass and does not touch the player or the
                // title.
                NewsData item = getItem(position - getHeaderLayoutCount());
                if (item == null) {
                    continue;
                }
                bindLikeState(baseViewHolder, item);
                bindCommentState(baseViewHolder, item);
                bindShareText(baseViewHolder, item);
                bindSaveState(baseViewHolder, item);
            }
        }
    }
}
