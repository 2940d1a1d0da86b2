/*
 * Drives the app's home screen against answers served by ServedApp and checks what each column tab
 * shows and what it asks the server for. Each test gets a named tab's fragment from column(...)
 * and reads that tab's RecyclerView rows by title. It checks requests recorded by ServedApp.server
 * and uses ServedApp.await wherever a load, bind or layout runs later. The tests cover the tab
 * order, a column with sub-columns, paging by currentPage, opening a channel and a video, the
 * popular video card layout, the For You refresh mark and the Live web page.
 */
package net.dravator.xinhuaen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.route.PreferenceKeys;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ColumnRelationActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.BaseListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.LinkWebFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.NewsListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.SubNewsFragment;

import org.junit.Test;

/** The home tab's column tabs, a column's list and its next page, For You, Live, the popular list, a column page. */
public class HomeColumnsTest extends BrowseScreens {

    @Test
    public void theHomeTabShowsMyColumnsWithRecommendAndPopularAdded() {
        // Asking for Recommend first brings up the home tabs. In the expected titles, For You,
        // Recommend and Popular come ahead of the user's own columns.
        Fragment recommend = column("Recommend");
        assertEquals(Arrays.asList("For You", "Recommend", "Popular", "World", "China", "Business", "Live", "Photos",
                "Video", "Science"), tabTitles(main.findViewById(R.id.viewpagertab)));
        // At least one request for the user's nav list must have reached the server.
        assertFalse(ServedApp.server.received("userColumn/userNav").isEmpty());
        assertTrue(recommend instanceof NewsListFragment);
        // Index 1 is Recommend's place in the titles above, after For You at 0.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        Fragment china = column("China");
        // China opens as a SubNewsFragment rather than a plain news list. Its own columnId 5 must
        // be queried before its child page's list is looked for.
        assertTrue(china instanceof SubNewsFragment);
        received("news/queryColumnNews", "\"columnId\":5");
        ServedApp.await(() -> china.getView().findViewById(R.id.recyclerView) != null); // its sub-column's page
        row(china.getView().findViewById(R.id.recyclerView), "New rail line opens in the west"); // from its sub-column Politics
    }

    @Test
    public void aColumnWithSubColumnsLoadsAgainWithOneCarousel() {
        SubNewsFragment china = (SubNewsFragment) column("China");
        ServedApp.await(() -> china.getView().findViewById(R.id.recyclerView) != null);
        row(china.getView().findViewById(R.id.recyclerView), "New rail line opens in the west");
        // The request count is taken before the refresh, so the await below sees the new request
        // however many loads opening the tab made.
        int loads = ServedApp.server.received("news/queryColumnNews").size();
        china.refreshData(); // as a pull-to-refresh after a failed load does
        ServedApp.await(() -> ServedApp.server.received("news/queryColumnNews").size() > loads);
        long at = System.currentTimeMillis() + 1000; // the reply is bound by then
        // This is a wall-clock wait because nothing on screen shows that the second reply was
        // handled. Two children afterwards means the reload left one carousel rather than adding
        // another.
        ServedApp.await(() -> System.currentTimeMillis() > at);
        assertEquals(2, ((ViewGroup) china.getView().findViewById(R.id.ll_container_xi)).getChildCount()); // header, carousel
    }

    @Test
    public void aColumnListLoadsTheNextPage() {
        BaseListFragment<?> recommend = (BaseListFragment<?>) column("Recommend");
        RecyclerView list = recommend.getRecyclerView();
        row(list, "Channel: Business");
        // The gallery story is served on a later page, so its absence shows that only the first
        // page is in the list before load-more.
        assertFalse(titles(list).contains("Museum opens new silk gallery"));
        assertEquals(1, titles(list).indexOf("Timeline: the summit")); // pinned by the server as the second row

        recommend.getRefreshLayout().autoLoadMore();
        // Load-more asks for currentPage 2, and the test then finds that page's row in the same
        // list.
        received("news/queryColumnNews", "\"currentPage\":2");
        row(list, "Museum opens new silk gallery");
    }

    @Test
    public void aChannelCardOpensItsColumnWhichLeavesMyColumns() {
        BaseListFragment<?> recommend = (BaseListFragment<?>) column("Recommend");
        // Tapping the channel card must start ColumnRelationActivity titled with the card's text
        // and listing column 6's news.
        row(recommend.getRecyclerView(), "Channel: Business").performClick();
        ColumnRelationActivity channel = start(main, ColumnRelationActivity.class);
        assertEquals("Channel: Business", ((TextView) channel.findViewById(R.id.tv_title)).getText().toString());
        row((RecyclerView) channel.findViewById(R.id.recyclerView), "Tech fair draws record crowds");
        received("news/queryColumnNews", "\"columnId\":6");

        // tv_right takes the channel out of my columns. The list saved under COLUMN_MY_KEY must
        // then hold no entry with id 6.
        tap(channel.findViewById(R.id.tv_right));
        List<ColumnData> mine = (List<ColumnData>) SharedPrefUtils.getObject(main, PreferenceKeys.COLUMN_MY_KEY);
        assertFalse(mine.stream().anyMatch(c -> c.id == 6));
    }

    @Test
    public void thePopularListRanksStoriesThenVideosAndOpensOne() {
        ListFragment popular = (ListFragment) column("Popular");
        RecyclerView list = popular.getRecyclerView();
        received("news/getPopularNews");
        // The popular list is requested first. The climate story must rank above the video row,
        // and tapping the video must start VideoDetailActivity.
        ViewGroup video = (ViewGroup) row(list, "Inside a panda nursery");
        assertTrue(titles(list).indexOf("Leaders meet on climate finance") < titles(list).indexOf("Inside a panda nursery"));
        video.performClick();
        assertEquals(VideoDetailActivity.class.getName(), next(main));
    }

    @Test
    public void aPopularVideoCardShowsItsLengthAndRankOverACoverFillingItsFrame() {
        View card = row(((ListFragment) column("Popular")).getRecyclerView(), "Inside a panda nursery");
        View frame = card.findViewById(R.id.fl), cover = card.findViewById(R.id.video_player_cover_image);
        TextView length = card.findViewById(R.id.tvTimeLength), rank = card.findViewById(R.id.tv_index);
        // The card shows the video length as minutes and seconds.
        assertEquals("02:10", length.getText().toString());
        assertEquals(Math.round(frame.getWidth() / 1.778f), frame.getHeight()); // 16:9
        // The cover must match the frame in width and height, so it fills the frame.
        assertEquals(Arrays.asList(frame.getWidth(), frame.getHeight()), Arrays.asList(cover.getWidth(), cover.getHeight()));
        // Window coordinates let the two overlays be compared with the cover even though they sit
        // in other parents. Each overlay must have a height and lie between the cover's top and
        // bottom.
        int[] c = new int[2], t = new int[2];
        cover.getLocationInWindow(c);
        for (TextView over : Arrays.asList(length, rank)) {
            over.getLocationInWindow(t);
            assertTrue(over.getHeight() > 0 && t[1] >= c[1] && t[1] + over.getHeight() <= c[1] + cover.getHeight());
        }
    }

    @Test
    public void forYouRefreshesWithAMarkBeforeTheEarlierRowsAndLoadsMore() {
        BaseListFragment<?> forYou = (BaseListFragment<?>) column("For You");
        RecyclerView list = forYou.getRecyclerView();
        // The first page must be shown before the pull, so there are earlier rows for the mark to
        // come before.
        ServedApp.await(() -> list.getAdapter() != null && !titles(list).isEmpty());
        forYou.getRefreshLayout().autoRefresh();
        // For You answers a pull-down by asking for the next page, currentPage 2, instead of
        // reloading page 1.
        received("news/queryColumnNews", "\"currentPage\":2");
        List<? extends MultiItemEntity> rows = (List<? extends MultiItemEntity>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The row of type -101 is the one whose bound view must carry the mark's label. Its
        // adapter index is taken once it appears in the data.
        ServedApp.await(() -> rows.stream().anyMatch(r -> r.getItemType() == -101));
        int mark = rows.indexOf(rows.stream().filter(r -> r.getItemType() == -101).findFirst().get());
        // Scrolling to the mark gets a ViewHolder bound for it, which
        // findViewHolderForAdapterPosition needs.
        list.scrollToPosition(mark);
        ServedApp.await(() -> list.findViewHolderForAdapterPosition(mark) != null); // the mark's row is bound
        ArrayList<View> label = new ArrayList<>();
        list.findViewHolderForAdapterPosition(mark).itemView.findViewsWithText(label, "You have read up to here, tap to refresh", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(label.isEmpty());

        ServedApp.await(() -> forYou.getRefreshLayout().getState() == RefreshState.None); // the header has closed
        // Load-more after the refresh asks for page 3, so the refresh's page 2 moved the paging
        // on.
        forYou.getRefreshLayout().autoLoadMore();
        received("news/queryColumnNews", "\"currentPage\":3");
    }

    @Test
    public void theLiveTabOpensItsPage() {
        Fragment live = column("Live");
        assertTrue(live instanceof LinkWebFragment);
        WebView page = live.getView().findViewById(R.id.webView);
        // The web view loads its URL later. It must be the served base URL followed by
        // h5/live.html.
        ServedApp.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(ServedApp.server.url() + "h5/live.html", shadowOf(page).getLastLoadedUrl());
    }
}
