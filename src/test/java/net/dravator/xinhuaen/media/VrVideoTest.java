package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.alilog.LogProducerHolder;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.browse.BrowseScreens;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/** A VR card of the feed opens the VR player, which plays the item's video and logs the click and the play. */
public class VrVideoTest extends BrowseScreens {

    @Test
    public void theCardOpensThePlayerOnTheItemsVideo() {
        RecyclerView video = columnList("Video"); // the home tab's Video column
        row(video, "The Great Wall in VR").findViewById(R.id.img_cover).performClick();

        PlayerFragmentActivity player = start(main, PlayerFragmentActivity.class);
        TextView time = player.findViewById(R.id.video_tool_tvTime);
        ServedApp.await(() -> time.getText().toString().endsWith("/00:01:00"));
        assertEquals(ServedApp.server.url() + "media/vr127.mp4",
                ((vrbase.BasePlayerFragment) player.getSupportFragmentManager().getFragments().get(0)).getVideoUrl());
        // the play is logged as a click on the item
        ServedApp.await(() -> ServedApp.server.received("news/click").stream().anyMatch(b -> b.contains("\"newsId\":127")));
    }

    @Test
    public void thePlayerKeepsTheScreenOnOnlyInFrontAndLogsWhenThePlayStarted() {
        SdkInitManager.INSTANCE.fetchSdkConfig(); // as after the privacy consent: the log keys come in
        ServedApp.await(() -> SdkInitManager.INSTANCE.getLogProducerConfig() != null);
        row(columnList("Video"), "The Great Wall in VR").findViewById(R.id.img_cover).performClick();
        PlayerFragmentActivity player = start(main, PlayerFragmentActivity.class);
        ServedApp.await(() -> ((TextView) player.findViewById(R.id.video_tool_tvTime)).getText().toString().endsWith("/00:01:00"));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        opened.get(opened.size() - 1).pause(); // to the background: the screen may go off
        assertFalse(lock.isHeld());
        opened.get(opened.size() - 1).resume();
        assertTrue(lock.isHeld());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // played to its end
        assertTrue(LogProducerHolder.obtainClient(null).getStoredLogs().stream().anyMatch(l -> l.contains("\"action\":\"videoList\"")
                && l.contains("\"newsId\":\"127\"") && l.contains("\"playTimes\":\"1\"")));
    }
}
