/*
 * Plays a themed playlist in AudioPlayer against the app's served backend. The list of theme 122
 * is fetched through NewsService, the player is set up on its first item, and it steps forward and
 * back with the next and prev buttons. The player comes from AudioPlayerHolder and is released
 * after each test. await idles the main looper in 100 ms steps until a condition holds, failing
 * after 5 s of real time, since the playlist and playback arrive asynchronously.
 */
package net.dravator.core.widgets.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import net.dravator.core.R;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.VerticalVideoParam;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import api2.NewsService;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class AudioPlayerTest {

    @After
    public void stop() {
        // Releases the holder's player so a player left by this test does not carry into the next.
        AudioPlayerHolder.INSTANCE.release();
    }

    @Test
    public void playsPausesAndStepsThroughTheSpecialsPlaylist() throws InterruptedException {
        EnApp app = (EnApp) RuntimeEnvironment.getApplication();
        VerticalVideoParam param = new VerticalVideoParam();
        param.setThemeId(122L);
        param.setCurrentPage(1);
        // blockingFirst waits for the answer; its first two items are used as the expected
        // playlist order.
        List<NewsData> special = app.getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getImmersiveThemeNews(param).blockingFirst().getData().data;
        NewsData first = special.get(0), second = special.get(1);

        AudioPlayer player = AudioPlayerHolder.INSTANCE.createAudioPlayer();
        // shown on a screen, as the audio page and the voice dialog show it
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(player);
        player.setSpecialId(122);
        player.setNewsData(first);
        player.loadPlayList();
        player.setUp(first.getVideoPlayUrl(), true, first.getTitle());
        player.startPlayLogic();
        await(player::isPlayingState);
        // the list around the first item has come in once "next" is no longer greyed out
        ImageView next = player.findViewById(R.id.iv_audio_next);
        // getCreatedFromResId reports which drawable resource the icon came from; the wait ends
        // once it is the enabled next icon.
        await(() -> shadowOf(next.getDrawable()).getCreatedFromResId() == R.drawable.ic_audio_next);

        player.findViewById(R.id.start).performClick();
        // The pause is checked at once, without idling the looper.
        assertFalse(player.isPlayingState());

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        next.performClick();
        // The next item becomes current as soon as the tap is handled, while playing again has to
        // be awaited.
        assertEquals(second.getIdSafe(), player.getPlayNews().getIdSafe());
        await(player::isPlayingState);

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        next.performClick();
        assertEquals("the last item has no next", second.getIdSafe(), player.getPlayNews().getIdSafe());
        Thread.sleep(600);
        player.findViewById(R.id.iv_audio_prev).performClick();
        // prev moves back one place, from second to first.
        assertEquals(first.getIdSafe(), player.getPlayNews().getIdSafe());
    }

    private static void await(BooleanSupplier condition) {
        // 5_000_000_000 ns is 5 s; nanoTime measures elapsed time regardless of wall-clock
        // changes.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Each pass advances the main looper's clock by 100 ms and runs what falls due; no
            // real sleep happens between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
