/*
 * Holds the arguments of a news cover click and, on each click, passes them with the clicked view
 * to HomeNewsAdapter2.onCoverClick. All five values are fixed when the listener is built, so the
 * click sees the holder and player captured at that moment.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.view.View;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;

public final class NewsItemClickListener implements View.OnClickListener {
    public final HomeNewsAdapter2 host;
    public final NewsData data;
    public final BaseViewHolderKt holder;
    public final boolean isLive;
    public final XhsLiveGsyVideoPlayer player;

    public NewsItemClickListener(HomeNewsAdapter2 host, NewsData data, BaseViewHolderKt holder, boolean isLive, XhsLiveGsyVideoPlayer player) {
        this.host = host;
        this.data = data;
        this.holder = holder;
        this.isLive = isLive;
        this.player = player;
    }

    @Override
    public final void onClick(View it) {
        HomeNewsAdapter2.onCoverClick(this.host, this.data, this.holder, this.isLive, this.player, it);
    }
}
