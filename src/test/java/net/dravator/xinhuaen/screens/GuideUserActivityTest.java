/*
 * Walks the two-step user guide through Robolectric and checks where each tap of the Next button
 * leads. The first tap changes the hint line to the second guide's text. The second tap stores the
 * isShowedGuide flag in shared preferences, starts the main screen and finishes the guide. The
 * main looper is advanced before each hint is read, so the screen's posted work has run before its
 * text is checked.
 */
package net.dravator.xinhuaen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.time.Duration;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.GuideUserActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-step user guide: Next plays the first guide out, shows the second, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideUserActivityTest {
    @Test
    public void nextWalksBothGuidesAndOpensTheMainScreen() throws Exception {
        GuideUserActivity screen = Robolectric.buildActivity(GuideUserActivity.class).setup().get();
        TextView hint = (TextView) screen.findViewById(R.id.tv_lineHint);
        // The hint is read only after the main looper has run the screen's queued start-up work.
        idle();
        assertEquals("Data-driven precise user demographics", hint.getText().toString());

        Thread.sleep(600); // the tap throttle (an earlier test's last tap counts)
        screen.findViewById(R.id.tv_next_interest).performClick();
        idle();
        assertEquals("We bring you what's LIVE", hint.getText().toString());

        Thread.sleep(600); // the tap throttle
        screen.findViewById(R.id.tv_next_interest).performClick();
        // The second tap is not followed by an idle, so the flag, the started intent and the
        // finishing state must all be in place by the time performClick returns.
        assertTrue(SharedPrefUtils.getBoolean(screen, "isShowedGuide", false));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Advances the paused main looper by five seconds of its own clock and runs every task posted
     * or delayed within that window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
