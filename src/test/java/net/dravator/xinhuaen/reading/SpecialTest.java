/*
 * Checks the special screen opened from a card against the test server. Rows come from the
 * screen's private adapter: rows with showType -100 are column headings, read by column name, and
 * the others are read by story id, so one list gives the order of headings and stories. A second
 * test checks that page 2 of a one-section special adds no rows. A third follows a section's More
 * to a column screen and checks its list and the layout of its title bar.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.NewsFragmentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A special opened from its card shows its title and lists each column's stories under the column's heading. */
public class SpecialTest extends VideoScreens {

    @Test
    public void aSpecialShowsItsTitleAndColumns() {
        SpecialDetailActivity screen = open(news(116), SpecialDetailActivity.class);
        BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(screen, "adapter");
        ServedApp.await(() -> rows.getData().size() > 0);
        List<String> shown = new ArrayList<>();
        for (Object row : rows.getData()) {
            NewsData n = (NewsData) row;
            // Headings become their column name and stories their id, so the expected list reads:
            // heading, its stories, next heading, and so on.
            shown.add(n.getShowTypeSafe() == -100 ? n.getColumnName() : String.valueOf(n.getIdSafe()));
        }
        assertEquals(Arrays.asList("Latest", "101", "102", "Analysis", "104"), shown);
        assertEquals("The green economy", ((TextView) ReflectionHelpers.getField(screen, "specialTitle")).getText().toString());
        // The first theme-detail request must carry the special's id.
        assertTrue(server().received("news/queryThemeDetail").get(0).contains("\"id\":116"));
    }

    @Test
    public void aOneSectionSpecialsPageTwoAddsNothing() {
        SpecialDetailActivity screen = open(news(117), SpecialDetailActivity.class);
        BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(screen, "adapter");
        ServedApp.await(() -> rows.getData().size() == 3); // "Latest", 101, 103
        SmartRefreshLayout more = ReflectionHelpers.getField(screen, "refreshLayout");
        // Loading more sends a second theme-detail request, and the test then waits for the footer
        // to finish before counting rows.
        more.autoLoadMore();
        ServedApp.await(() -> server().received("news/queryThemeDetail").size() == 2);
        ServedApp.await(() -> more.getState() == RefreshState.None);
        // The second request asks for page 2, and the rows stay at 3, so that page added none.
        assertTrue(server().received("news/queryThemeDetail").get(1).contains("\"currentPage\":2"));
        assertEquals(3, rows.getData().size());
    }

    @Test
    public void aSectionsMoreShowsItsTitleBarAboveItsStories() {
        SpecialDetailActivity screen = open(news(116), SpecialDetailActivity.class);
        ServedApp.await(() -> screen.findViewById(R.id.tvSpecialMore) != null);
        screen.findViewById(R.id.tvSpecialMore).performClick(); // the first section's, "Latest"
        NewsFragmentActivity section = start(NewsFragmentActivity.class);
        ColumnNewsFragment list = (ColumnNewsFragment) section.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> stories = ReflectionHelpers.getField(list, "adapter");
        ServedApp.await(() -> stories.getData().size() > 0);
        List<Long> ids = new ArrayList<>();
        for (Object n : stories.getData()) ids.add(((NewsData) n).getIdSafe());
        assertEquals(Arrays.asList(101L, 102L), ids);
        // The column screen asks for its stories by the section's column id.
        assertTrue(server().received("news/queryColumnNews").get(0).contains("\"columnId\":1161"));
        TitleBar bar = (TitleBar) section.findViewById(R.id.nav_title_bar);
        View frame = section.findViewById(R.id.fl_newsfragment);
        // Heights are 0 until layout, so the bounds are read only once the frame has a height.
        ServedApp.await(() -> frame.getHeight() > 0);
        assertEquals("Latest", bar.getTitle().getText().toString());
        assertTrue(bar.getHeight() > 0 && bar.getBottom() <= frame.getTop()); // the bar above the list, on screen
        assertEquals(frame.getBottom(), ((View) frame.getParent()).getHeight()); // the list fills the rest
    }
}
