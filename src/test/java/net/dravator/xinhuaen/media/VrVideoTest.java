package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import api2.NewsService;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.PlayerFragmentActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.gson.JsonObject;

/** Jobs 31 and 57: a VR card of the feed opens the VR player, which plays the item's video and logs the click. */
public class VrVideoTest extends VideoScreens {

    @BeforeClass
    public static void aVrItem() {
        ServedApp.seed(seed -> {
            JsonObject vr = seed.getAsJsonArray("news").get(5).getAsJsonObject().deepCopy();
            vr.addProperty("id", 131);
            vr.addProperty("showType", 3015);
            vr.addProperty("videoUrl", "{base}media/vr131.mp4");
            seed.getAsJsonArray("news").add(vr);
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    @Test
    public void theCardOpensThePlayerOnTheItemsVideo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // the card as the Video column's feed lists it
        NewsData item = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getColumnNews(new ColumnNewsParam().columnId(9).currentPage(1).pageCount(20)).blockingFirst()
                .getData().normalList.data.stream().filter(n -> n.getIdSafe() == 131).findFirst().get();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(feed);
        list.setLayoutManager(new LinearLayoutManager(feed));
        HomeNewsAdapter adapter = new HomeNewsAdapter(feed);
        list.setAdapter(adapter);
        feed.setContentView(list);
        adapter.setList(Collections.singletonList(item));
        shadowOf(feed.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_cover).performClick();

        PlayerFragmentActivity player = start(PlayerFragmentActivity.class);
        TextView time = player.findViewById(R.id.video_tool_tvTime);
        ServedApp.await(() -> time.getText().toString().endsWith("/00:01:00"));
        assertEquals(ServedApp.server.url() + "media/vr131.mp4",
                ((vrbase.BasePlayerFragment) player.getSupportFragmentManager().getFragments().get(0)).getVideoUrl());
        // job 57: the play is logged as a click on the item
        ServedApp.await(() -> ServedApp.server.received("news/click").stream().anyMatch(b -> b.contains("\"newsId\":131")));
    }
}
