package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.RecommendVideoListActivity;

import org.junit.Test;

/** Job 30: a short video opened from its card lands on top of the list of short videos like it. */
public class RecommendVideoListTest extends VideoScreens {

    @Test
    public void theOpenedVideoIsPinnedAboveTheRecommendedOnes() {
        RecommendVideoListActivity screen = open(news(107), RecommendVideoListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>) list.getAdapter();
        NewsData pinned = (NewsData) videos.getItem(0);
        assertEquals(107L, pinned.getIdSafe());
        assertEquals(-107, pinned.getShowTypeSafe());
        assertFalse(server().received("news/queryColumnNews").isEmpty());
    }
}
