package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.browse.BrowseScreens;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;

import org.junit.Test;

/** A VR card of the feed opens the VR player, which plays the item's video and logs the click. */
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
}
