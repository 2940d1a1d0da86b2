/*
 * Drives the interest screen against the test server. It waits for the tag list to fill, then
 * flattens the rows into one list of tag views in screen order. Three picks should unlock the
 * finish button, and only after the third. After the tap throttle has passed, finish should start
 * the main screen and close this one. The body sent to user/addInterest is then read back and
 * checked for the picked tags.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-run interest choice: the server's tags, three picked, sent, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class InterestActivityTest {
    @Test
    public void threeTagsAreSentAndTheMainScreenOpens() throws Exception {
        InterestActivity screen = Robolectric.buildActivity(InterestActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.chooseInterestList);
        List<TextView> tags = new ArrayList<>();
        // The tags come from the server after setup, so the list has no rows until the answer is
        // shown.
        ServedApp.await(() -> list.getChildCount() > 0);
        // Each row holds several tag views; walking rows and then their children keeps screen
        // order, so index 0 is the first row's first tag.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) tags.add((TextView) row.getChildAt(j));
        }
        assertEquals("World", tags.get(0).getText().toString());
        TextView finish = screen.findViewById(R.id.tv_finish_interest);
        // Picks at indices 0, 2 and 3: after the first two, finish is still not clickable, and the
        // third pick makes it clickable.
        tags.get(0).performClick();
        tags.get(2).performClick();
        assertFalse(finish.isClickable());
        tags.get(3).performClick();
        assertTrue(finish.isClickable());

        Thread.sleep(600); // the tap throttle
        finish.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The request is sent off the main flow, so the screen can already be finishing before the
        // server has recorded it.
        ServedApp.await(() -> !ServedApp.server.received("user/addInterest").isEmpty());
        String sent = ServedApp.server.received("user/addInterest").get(0);
        // The whole body is the failure message, so a mismatch shows what was sent; only World is
        // tied to interestId 1, and the other two tags are matched by name.
        assertTrue(sent, sent.contains("\"interestId\":1,\"tagNames\":\"World\"") && sent.contains("\"tagNames\":\"Business\"")
                && sent.contains("\"tagNames\":\"Culture\""));
    }
}
