/*
 * Plays audio news through the shared AudioPlayerHolder singleton. Before the class runs, item 132
 * is seeded as a copy of the ninth seeded news item, with all three of its media fields pointing
 * at n132.mp3. One test turns item 109's page with next and previous and checks that the player
 * follows. The other goes to the home screen and reopens the playing item from the floating
 * player's cover. The player is released after each test so that the next one starts without it.
 */
package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.AudioActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An audio item opens on its page and plays; next and previous turn the page with the player, next plays its own file. */
public class AudioNewsTest extends VideoScreens {

    @BeforeClass
    public static void aSecondAudioItem() {
        ServedApp.seed(seed -> {
            // The copy keeps every other field of item 8, so item 132 is handled as the same kind
            // of audio item with a new id and title.
            JsonObject audio = seed.getAsJsonArray("news").get(8).getAsJsonObject().deepCopy();
            audio.addProperty("id", 132);
            audio.addProperty("title", "Evening briefing (audio)");
            for (String file : new String[] {"audio", "videoUrl", "voiceBroadcastAudio"}) {
                // The check on the played source below expects the server's URL followed by
                // media/n132.mp3, so {base} is expected to become the server's URL.
                audio.addProperty(file, "{base}media/n132.mp3");
            }
            seed.getAsJsonArray("news").add(audio);
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    @After
    public void stopPlaying() {
        // The holder is a singleton, so the player outlives the activity unless it is released
        // here.
        AudioPlayerHolder.INSTANCE.release();
    }

    @Test
    public void theItemPlaysAndNextAndPreviousTurnThePage() throws InterruptedException {
        List<DataSource> played = new ArrayList<>();
        // Records every data source the shadow media player is given, and reports each one as
        // 60000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        AudioActivity page = open(news(109), AudioActivity.class);
        TextView title = page.findViewById(R.id.tv_big_title);
        ServedApp.await(() -> "Morning briefing (audio)".equals(title.getText().toString()));
        AudioPlayer player = AudioPlayerHolder.INSTANCE.getAudioPlayer();
        ServedApp.await(player::isPlayingState);
        // Waits for the page's immersiveAudio request before tapping next.
        ServedApp.await(() -> !server().received("news/immersiveAudio").isEmpty());

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        page.findViewById(R.id.iv_audio_next).performClick();
        ServedApp.await(() -> "Evening briefing (audio)".equals(title.getText().toString()));
        ServedApp.await(player::isPlayingState);
        // Both the player's current item and the last recorded data source must be item 132's, so
        // next switched the file as well as the title.
        assertEquals(132, player.getPlayNews().getIdSafe());
        assertEquals(DataSource.toDataSource(server().url() + "media/n132.mp3"), played.get(played.size() - 1));

        Thread.sleep(600);
        page.findViewById(R.id.iv_audio_prev).performClick();
        ServedApp.await(() -> "Morning briefing (audio)".equals(title.getText().toString()));
    }

    /** Back on the home screen, the floating player's cover opens the playing item again. */
    @Test
    public void theFloatingPlayerOpensThePlayingItem() {
        open(news(109), AudioActivity.class);
        ServedApp.await(() -> AudioPlayerHolder.INSTANCE.getAudioPlayer() != null && AudioPlayerHolder.INSTANCE.getAudioPlayer().isPlayingState());
        // The home screen is built while the item is still playing, so that it creates the
        // floating player view.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ServedApp.await(() -> AudioPlayerHolder.INSTANCE.getPlayerFloatView() != null);

        // The floating view's image comes from the core module, hence the core R class.
        AudioPlayerHolder.INSTANCE.getPlayerFloatView().findViewById(net.dravator.core.R.id.iv_image).performClick();
        AudioActivity again = start(AudioActivity.class);
        TextView title = again.findViewById(R.id.tv_big_title);
        ServedApp.await(() -> "Morning briefing (audio)".equals(title.getText().toString()));
        // Tears down the home activity this test built, so it does not stay alive after the test.
        home.pause().stop().destroy();
    }
}
