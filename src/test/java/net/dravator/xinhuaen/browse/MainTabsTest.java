/*
 * Seeds 23 more media entries and checks the Photos, Video and media bottom tabs, the media pages,
 * Explore, the search screen's Specials tab and the drawer's web page. tab(...) taps a bottom tab
 * and waits for its fragment by pager tag. pull(...) drags the media strip past its end to open
 * the full media list. Each test takes a fresh main(), acts through clicks, touch events or
 * refresh-layout calls, and then checks the requests received and the activity started next.
 */
package net.dravator.xinhuaen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.RankBean;
import net.dravator.dao.model.entity.response.RankResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ExploreActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MediaInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MediaListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SearchActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.RankListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.XiTimeFragment;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The Photos, Video and media tabs, the media pages, Explore and the drawer page. */
public class MainTabsTest extends BrowseScreens {

    @BeforeClass
    public static void threePagesOfMedia() {
        ServedApp.seed(seed -> {
            JsonArray media = seed.getAsJsonArray("media");
            for (int id = 303; id <= 325; id++) { // 25 in all: the full list's pages hold 10
                // Each copy is a deepCopy of the second seeded media entry, so setting id and name
                // leaves that entry unchanged.
                JsonObject m = media.get(1).getAsJsonObject().deepCopy();
                m.addProperty("id", id);
                m.addProperty("name", "Media " + id);
                media.add(m);
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    /** Taps the bottom tab and returns its fragment once it is shown. */
    private static Fragment tab(MainActivity main, int i) {
        ((SingleTabWidget) main.findViewById(R.id.home_bottom_tab)).getChildTabViewAt(i).performClick();
        // Bottom tab pages carry the tag "android:switcher:0:" + index. The await lasts until the
        // tapped tab's page has been added.
        String tag = "android:switcher:0:" + i;
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** A finger drags the media strip from its right edge to the left, past its end, and lets go. */
    private static void pull(View strip) {
        long t = SystemClock.uptimeMillis();
        // The drag starts one pixel inside the right edge, at half height. It moves 300 px per
        // step and ends 1500 px to the left of where it began.
        float x = strip.getWidth() - 1, y = strip.getHeight() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * 300, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 1500, y, 0));
    }

    @Test
    public void thePhotosTabShowsThePhotoColumnAndOpensAGallery() {
        MainActivity main = main();
        RecyclerView photos = list(tab(main, 1));
        // The Photos tab must query column 8 before its rows are looked for.
        received("news/queryColumnNews", "\"columnId\":8");
        row(photos, "City lights");
        row(photos, "Autumn in the mountains").performClick();
        assertEquals(PhotoDetailActivity.class.getName(), next(main));
    }

    @Test
    public void theVideoTabListsVideosAndSeriesInTheTopBar() {
        MainActivity main = main();
        Fragment video = tab(main, 2);
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Video", tabs.getTitleView(0).getText().toString());
        assertEquals("Series", tabs.getTitleView(1).getText().toString());
        ViewPager pager = video.getView().findViewById(R.id.viewpager);
        row((RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView), "Inside a panda nursery");
        // The Video page's list is requested with columnType 4014.
        received("news/queryColumnNews", "\"columnType\":4014");

        ((android.view.View) tabs.getTitleView(1).getParent()).performClick();
        // Both pages must be attached before child 1 is read as the Series page.
        ServedApp.await(() -> pager.getCurrentItem() == 1 && pager.getChildCount() == 2);
        RecyclerView series = pager.getChildAt(1).findViewById(R.id.recyclerView);
        row(series, "Special: the green economy").performClick();
        received("news/specialTheme");
        assertEquals(SpecialDetailActivity.class.getName(), next(main));
    }

    @Test
    public void theMediaTabOpensAMediaPageAndTheFullList() {
        MainActivity main = main();
        RecyclerView news = list(tab(main, 3));
        ServedApp.await(() -> titles(news).contains("Tech fair draws record crowds"));
        received("media/news/getMediaNews");
        // The media strip is the recycler inside the news adapter's header layout, not the news
        // list itself.
        RecyclerView media = ((BaseQuickAdapter<?, ?>) news.getAdapter()).getHeaderLayout().findViewById(R.id.recyclerView);
        row(media, "City Daily").performClick();

        MediaInfoActivity page = start(main, MediaInfoActivity.class);
        // City Daily's page is opened with media id 301, which both its info request and its news
        // request must carry.
        received("media/getMediaInfo", "301");
        row(page.findViewById(R.id.recyclerView), "Port traffic rises for third month");
        assertTrue(received("media/news/getMediaNews", "301") != null);

        // The strip is scrolled to its last item until it can no longer scroll right. pull's drag
        // on the header's refresh layout then opens MediaListActivity.
        media.scrollToPosition(media.getAdapter().getItemCount() - 1);
        ServedApp.await(() -> !media.canScrollHorizontally(1));
        pull(((BaseQuickAdapter<?, ?>) news.getAdapter()).getHeaderLayout().findViewById(R.id.refreshLayout));
        MediaListActivity all = start(main, MediaListActivity.class);
        row((RecyclerView) all.findViewById(R.id.recyclerView), "Tech Weekly");
        received("media/getMediaList");
        SmartRefreshLayout more = (SmartRefreshLayout) all.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        received("media/getMediaList", "\"currentPage\":2");
        // The half-second pause gives any repeated page-2 request time to arrive. Exactly one must
        // have been sent.
        long at = System.currentTimeMillis() + 500;
        ServedApp.await(() -> System.currentTimeMillis() > at);
        assertEquals(1, ServedApp.server.received("media/getMediaList").stream().filter(r -> r.contains("\"currentPage\":2")).count());
        for (int p = 3; p <= 4; p++) { // the footer finishes each page, so the next pull asks for the next
            ServedApp.await(() -> more.getState() == RefreshState.None);
            more.autoLoadMore();
            received("media/getMediaList", "\"currentPage\":" + p);
        }
        // Media 325 is the last copy and falls on page 3 at 10 per page.
        row((RecyclerView) all.findViewById(R.id.recyclerView), "Media 325");
        ServedApp.await(() -> text(all.getWindow().getDecorView(), R.id.refresh_foot_txt).equals("No more stories")); // page 4 was empty
        ServedApp.await(() -> more.getState() == RefreshState.None);
        // The comma after 1 keeps currentPage values such as 10 from being counted.
        long firsts = ServedApp.server.received("media/getMediaList").stream().filter(r -> r.contains("\"currentPage\":1,")).count();
        more.autoRefresh(); // a pull-down asks page 1 again, and its header closes on the answer
        ServedApp.await(() -> ServedApp.server.received("media/getMediaList").stream().filter(r -> r.contains("\"currentPage\":1,")).count() == firsts + 1);
        ServedApp.await(() -> more.getState() == RefreshState.None);
        more.autoLoadMore(); // and the list pages on from page 2
        // A second page-2 request shows that the refresh reset paging to page 1.
        ServedApp.await(() -> ServedApp.server.received("media/getMediaList").stream().filter(r -> r.contains("\"currentPage\":2")).count() == 2);
    }

    @Test
    public void exploreShowsMostViewedAndSpecials() {
        MainActivity main = main();
        main.findViewById(R.id.ivHomeSearch).performClick();
        ExploreActivity explore = start(main, ExploreActivity.class);
        row(explore.findViewById(R.id.rv_most_viewed), "Leaders meet on climate finance");
        received("news/getPopularNewsRank");
        row(explore.findViewById(R.id.rv_specials), "Vertical videos: winter");
        row(explore.findViewById(R.id.rv_most_viewed), "Leaders meet on climate finance").performClick();
        assertEquals(NewsDetailActivity.class.getName(), next(explore));
    }

    @Test
    public void theSearchScreensSpecialsTabListsSpecials() {
        RankListFragment specials = specialsTab();
        // The fragment's adapter and recyclerView fields are read by name with ReflectionHelpers.
        BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(specials, "adapter");
        ServedApp.await(() -> rows.getData().size() > 0);
        // Names are sorted, so the check does not depend on the order the server sends them in.
        List<String> names = rows.getData().stream().map(r -> ((RankBean) r).getName()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("Our reporters", "The green economy", "Winter in pictures"), names);
        received("ranking/getRanking", "\"type\":\"theme\"");
        RecyclerView list = ReflectionHelpers.getField(specials, "recyclerView");
        ServedApp.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SpecialDetailActivity.class.getName(), next(specials.requireActivity())); // a special opens as a special
    }

    @Test
    public void aRankingAnswerWithoutItsListEmptiesTheSpecialsTab() {
        RankListFragment specials = specialsTab();
        BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(specials, "adapter");
        ServedApp.await(() -> rows.getData().size() > 0);
        specials.showRanking(new RankResult()); // as the server's {"data":null} reads
        // The adapter must drop the earlier rows rather than keep them.
        assertTrue(rows.getData().isEmpty());
    }

    /** Opens search from the home tab, turns to its "Specials" tab (after "Topics") and gives that tab's list. */
    private RankListFragment specialsTab() {
        MainActivity main = main();
        main.findViewById(R.id.ivHomeSearch).performClick();
        ExploreActivity explore = start(main, ExploreActivity.class);
        tap(explore.findViewById(R.id.tv_search));
        SearchActivity search = start(explore, SearchActivity.class);
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The one-element array lets the await lambda keep the fragment it finds, because a lambda
        // cannot assign a local variable.
        RankListFragment[] specials = new RankListFragment[1];
        // The Specials page is chosen by its "type" argument being "theme", the same type as its
        // ranking request.
        ServedApp.await(() -> (specials[0] = (RankListFragment) search.getSupportFragmentManager().getFragments().stream().filter(f -> f
                instanceof RankListFragment && "theme".equals(f.requireArguments().getString("type"))).findFirst().orElse(null)) != null);
        return specials[0];
    }

    @Test
    public void theDrawerPageLoadsWithTheReadersSettings() {
        MainActivity main = main();
        // XiTimeFragment is found by its class-name tag. Its WebView is the first child of
        // fl_container.
        Fragment xiTime = main.getSupportFragmentManager().findFragmentByTag(XiTimeFragment.class.getName());
        WebView page = (WebView) ((ViewGroup) xiTime.getView().findViewById(R.id.fl_container)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must begin with the served base, the xiTime news-list route and a userId
        // parameter. It must also carry the app's client label and both switch values.
        assertTrue(url, url.startsWith(ServedApp.server.url() + "v100/xiTime/index.html#/pages/about/news-list?userId="));
        assertTrue(url, url.contains("&clientLable=" + BaseCommParam.getClientLable(RuntimeEnvironment.getApplication())));
        assertTrue(url, url.contains("&skinSwitch=1&xiTimeMoreSwitch=0"));
    }
}
