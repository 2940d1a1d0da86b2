/*
 * Opens news 107 from its card and checks the recommended video list screen. The opened item must
 * be pinned as the first row, and scrolling it off screen before autoplay starts must leave the
 * list where it was scrolled to. Before its tests the class marks seed items 105 and 106 as short
 * videos, so the list has enough rows to scroll, and it seeds again with no change after them.
 */
package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import java.time.Duration;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.RecommendVideoListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A short video opened from its card lands on top of the list of short videos like it. */
public class RecommendVideoListTest extends VideoScreens {
    @BeforeClass
    public static void moreShortVideos() { // enough rows to scroll the first one away
        ServedApp.seed(seed -> {
            for (JsonElement n : seed.getAsJsonArray("news")) {
                // Only ids 105 and 106 get shortVideo set to true; every other item is left as the
                // seed has it.
                int id = n.getAsJsonObject().get("id").getAsInt();
                if (id == 105 || id == 106) n.getAsJsonObject().addProperty("shortVideo", true);
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    @Test
    public void theOpenedVideoIsPinnedAboveTheRecommendedOnes() {
        RecommendVideoListActivity screen = open(news(107), RecommendVideoListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>) list.getAdapter();
        NewsData pinned = (NewsData) videos.getItem(0);
        assertEquals(107L, pinned.getIdSafe());
        // The pinned row's show type must be the item's id negated, so item 107 gives -107.
        assertEquals(-107, pinned.getShowTypeSafe());
        // The recommended rows must have been asked for through the column news query.
        assertFalse(server().received("news/queryColumnNews").isEmpty());
    }

    @Test
    public void scrollingOnBeforeTheFirstVideoAutoplaysLeavesTheListStanding() {
        RecommendVideoListActivity screen = open(news(107), RecommendVideoListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getChildCount() > 1);
        list.scrollBy(0, list.getChildAt(0).getHeight() + 1); // the first video leaves the screen within its 300 ms
        // A second of main-looper time runs past the autoplay delay; position 0 must still have no
        // view holder, meaning the list was not brought back to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(list.findViewHolderForAdapterPosition(0));
    }
}
