package net.dravator.xinhuaen.mvp.ui.adapter;

import android.view.View;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;

/**
 * Holds the values captured at bind time and passes them, with the clicked view, to
 * HomeNewsAdapter.handlePlayClick. The fields are final, so a new listener is needed for each bind.
 */
public final class VideoPlayClickListener implements View.OnClickListener {

    public VideoPlayClickListener(HomeNewsAdapter adapter, NewsData newsData, BaseViewHolderKt holder, boolean autoPlay, XhsLiveGsyVideoPlayer xhsLiveGsyVideoPlayer) {
        this.adapter = adapter;
        this.newsData = newsData;
        this.holder = holder;
        this.autoPlay = autoPlay;
        this.player = xhsLiveGsyVideoPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeNewsAdapter.handlePlayClick(this.adapter, this.newsData, this.holder, this.autoPlay, this.player, view);
    }

    public final HomeNewsAdapter adapter;

    public final NewsData newsData;

    public final BaseViewHolderKt holder;

    public final boolean autoPlay;

    public final XhsLiveGsyVideoPlayer player;
}
