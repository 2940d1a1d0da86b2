package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api2.AppConfigService;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Job 28: a live item opened from its card; its chat room over the socket; the like button; a video's related stories. */
public class VideoDetailTest extends VideoScreens {

    @Test
    public void aLiveRoomShowsWhatViewersPostAndCountsALike() throws Exception {
        // the comment switches, which the main screen takes from the server at start
        EnApp.getInstance().setCommentConfig(EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(AppConfigService.class).getGlobalConfig().blockingFirst().getData());
        VideoDetailActivity screen = open(news(114), VideoDetailActivity.class);
        ServedApp.await(() -> !server().received("newsWs/room/getRoomToken").isEmpty());
        RecyclerView chat = screen.findViewById(R.id.recycler_live_chat);
        int before = chat.getAdapter().getItemCount();
        long open = System.currentTimeMillis() + 1000; // the token reaches the screen, which opens the socket
        ServedApp.await(() -> System.currentTimeMillis() > open);
        post("user/addUserComment", "{\"newsId\":114,\"content\":\"Hello from row 12\",\"clientLable\":\"viewer-2\"}");
        ServedApp.await(() -> chat.getAdapter().getItemCount() == before + 1);

        screen.findViewById(R.id.view_detail_bottom).findViewById(R.id.iv_bottom_bar_like).performClick();
        ServedApp.await(() -> !server().received("userAction/newsLike").isEmpty());
        assertTrue(server().received("userAction/newsLike").get(0).contains("114"));
    }

    @Test
    public void aVideoShowsItsRelatedStories() {
        VideoDetailActivity screen = open(news(105), VideoDetailActivity.class);
        RecyclerView related = screen.findViewById(R.id.recycler_related);
        ServedApp.await(() -> ((RelatedNewsAdapter) related.getAdapter()).getData().stream()
                .anyMatch(n -> "Drone view of the Great Wall".equals(((NewsData) n).getTitle())));
        assertTrue(server().received("news/queryRelatedNewsList").get(0).contains("\"id\":105"));
        assertEquals(View.VISIBLE, related.getVisibility());
    }

    private static void post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server().url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        new OkHttpClient().newCall(request).execute().close();
    }
}
