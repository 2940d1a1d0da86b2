/*
 * Adds a parent column with id 997 and two sub-columns whose parentId is 997 to the served data,
 * then builds the XiTime screen directly. The first test checks that the screen asks for column
 * 997's news and shows the two sub-columns as tabs, in the order they were seeded, and that the
 * close button finishes the screen. The second test makes the first news request fail, so the
 * screen is still showing its loading text. The seed change is made once before the class runs and
 * undone once after it.
 */
package net.dravator.xinhuaen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.XiTimeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The XiTime screen (nothing opens it): the sub-columns of its parent column become its tabs; close ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class XiTimeActivityTest {
    @BeforeClass
    public static void subColumns() {
        // Both sub-columns name 997 as their parentId, which ties them to the added parent. Their
        // order in the array is the tab order that the first test checks, so Speeches is tab 0.
        ServedApp.seed(seed -> {
            seed.getAsJsonArray("columns").add(JsonParser.parseString("{\"id\": 997, \"title\": \"XiTime\", \"type\": 4003}"));
            seed.getAsJsonArray("subColumns").addAll(JsonParser.parseString(
                    "[{\"id\": 971, \"title\": \"Speeches\", \"type\": 4002, \"parentId\": 997},"
                            + "{\"id\": 972, \"title\": \"Letters\", \"type\": 4002, \"parentId\": 997}]").getAsJsonArray());
        });
    }

    @AfterClass
    public static void plainSeed() {
        // Runs once after every test in this class, so the added columns do not carry over into
        // other test classes that use the served app.
        ServedApp.seed(null);
    }

    @Test
    public void theParentsSubColumnsAreItsTabsAndCloseEndsIt() {
        XiTimeActivity screen = Robolectric.buildActivity(XiTimeActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ServedApp.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertTrue(ServedApp.server.received("news/queryColumnNews").get(0).contains("\"columnId\":997"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Speeches", pager.getAdapter().getPageTitle(0).toString());

        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTabsAreAwaitedUnderTheLoadingText() {
        ServedApp.server.fail("news/queryColumnNews", 1); // the answer comes at the retry, 3 s later
        XiTimeActivity screen = Robolectric.buildActivity(XiTimeActivity.class).setup().get();
        // Only one idle runs, and it does not advance the clock, so the retry three seconds later
        // has not happened yet and no tabs exist when the loading view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.tvLoading).isShown());
    }
}
