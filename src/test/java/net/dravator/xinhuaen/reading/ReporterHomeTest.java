/*
 * Checks a reporter's home screen end to end against the test server. The class setup adds forty
 * copies of the first seeded story, so the reporter's list runs over several pages. The one test
 * reads the header, then the questions tab and the stories tab through their private adapters,
 * then drives load-more page by page. The page helper counts the requests the server logged for
 * one page number, and the test uses it both to wait and to assert that no page is asked twice or
 * asked beyond the end.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;
import java.util.stream.Collectors;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterAskFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterNewsFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A reporter's home page shows their name, profile, stories and the questions put to them. */
public class ReporterHomeTest extends VideoScreens {

    /**
     * Runs once before the class's tests. Each copy takes the first seeded story's fields under a
     * new id from 1001 to 1040. With the three seeded stories, the reporter's list holds 43, so
     * pages of 20 give 20, 20 and 3, and page 4 comes back empty.
     */
    @BeforeClass
    public static void threePagesOfStories() {
        ServedApp.seed(seed -> {
            JsonArray news = seed.getAsJsonArray("news");
            for (int id = 1001; id <= 1040; id++) { // 43 of Li Wei's in all: the list's pages hold 20
                JsonObject story = news.get(0).getAsJsonObject().deepCopy();
                story.addProperty("id", id);
                news.add(story);
            }
        });
    }

    /**
     * Runs once after the class and passes null to the seed hook in place of the story-adding one
     * above.
     */
    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    @Test
    public void theReportersNameAndAnswersShow() {
        // The reporter JSON extra is empty and only the id 201 is given, so the header text
        // arrives after the screen starts; hence the wait for a non-empty name.
        ReporterHomeActivity home = Robolectric.buildActivity(ReporterHomeActivity.class, new Intent()
                .putExtra("KEY_REPORTER_JSON", "").putExtra("KEY_REPORTER_ID", 201L)).setup().get(); // as a reporterinfo link opens it
        TextView name = home.findViewById(R.id.tv_name);
        ServedApp.await(() -> name.getText().length() > 0);
        assertEquals("Li Wei", name.getText().toString());
        assertEquals("Covers diplomacy.", ((TextView) home.findViewById(R.id.tv_des)).getText().toString());
        ReporterAskFragment answers = (ReporterAskFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReporterAskFragment).findFirst().get();
        // The fragment's adapter is a private field read by reflection, and its data is what the
        // tab has loaded, so waiting on its size waits for the server's answer.
        BaseQuickAdapter<?, ?> asked = ReflectionHelpers.getField(answers, "adapter");
        ServedApp.await(() -> asked.getData().size() > 0);
        assertEquals("Will there be a second round of talks?", ((AskReportResult.DataBean) asked.getData().get(0)).getComment());
        Fragment portfolio = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReporterNewsFragment).findFirst().get();
        BaseQuickAdapter<?, ?> stories = ReflectionHelpers.getField(portfolio, "adapter");
        ServedApp.await(() -> stories.getData().size() > 0);
        List<Long> ids = stories.getData().stream().map(n -> ((NewsData) n).getIdSafe()).collect(Collectors.toList());
        // The id list is the assertion message, so a failure prints every id that was loaded.
        assertTrue(ids.toString(), ids.contains(101L) && !ids.contains(103L)); // their stories, not another reporter's
        SmartRefreshLayout more = portfolio.requireView().findViewById(R.id.refreshLayout);
        // autoLoadMore starts the footer's load as a pull-up would, and the first one asks for
        // page 2.
        more.autoLoadMore();
        ServedApp.await(() -> page(2) > 0);
        // Once the first page-2 request shows up, a further half second lets any duplicate request
        // reach the server before the count is checked.
        long at = System.currentTimeMillis() + 500;
        ServedApp.await(() -> System.currentTimeMillis() > at);
        assertEquals(1, page(2)); // one load-more asks for the next page once
        ServedApp.await(() -> more.getState() == RefreshState.None); // the footer finished page 2
        // The next load starts only once the footer is idle again, so each call maps to one page.
        // Here it is page 3, which brings the last 3 stories for 20 + 20 + 3 = 43.
        more.autoLoadMore();
        ServedApp.await(() -> stories.getData().size() == 43); // and page 3
        ServedApp.await(() -> more.getState() == RefreshState.None);
        more.autoLoadMore();
        // Page 4 has nothing left, so the test waits for its request rather than for new rows.
        ServedApp.await(() -> page(4) > 0);
        TextView footer = portfolio.requireView().findViewById(R.id.refresh_foot_txt);
        ServedApp.await(() -> footer.getText().toString().equals("No more stories")); // page 4 was empty
        // With the list marked as ended, another pull gets the same half-second pause, long enough
        // for a page 5 request to show up if one were sent.
        more.autoLoadMore();
        long until = System.currentTimeMillis() + 500;
        ServedApp.await(() -> System.currentTimeMillis() > until);
        assertEquals(0, page(5)); // a further pull asks nothing
    }

    /**
     * Counts the logged reporterNews request bodies that contain the given currentPage value; a
     * page asked twice counts 2, and a page never asked counts 0.
     */
    private static long page(int n) {
        return ServedApp.server.received("news/reporterNews").stream().filter(r -> r.contains("\"currentPage\":" + n)).count();
    }
}
