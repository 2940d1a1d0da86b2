/*
 * Opens items from their cards on the video detail screen and drives its live chat, its related
 * and recommended lists, and its comment rows against the test server. Comments are posted either
 * straight to the server with OkHttp or through the app's NewsService, so they exist before a
 * screen opens or arrive while it is open. The class's own tap waits 600 ms of wall clock before
 * each click, past the screens' 500 ms guard. texts joins comment text with spaces, so a whole
 * list is compared as one string.
 */
package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.AppConfigService;
import api2.NewsService;

import java.util.List;
import java.util.stream.Collectors;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.LiveChatAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A live item opened from its card; its chat room over the socket, newest at the bottom, older lines on a
 * pull; the like button; a video's related and recommended stories; one's own comments deleted and liked on their rows.
 */
public class VideoDetailTest extends VideoScreens {

    @Test
    public void aLiveRoomShowsWhatViewersPostAndCountsALike() throws Exception {
        // the comment switches, which the main screen takes from the server at start
        EnApp.getInstance().setCommentConfig(EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(AppConfigService.class).getGlobalConfig().blockingFirst().getData());
        for (int i = 1; i <= 11; i++) { // after the seed's "What a show!"
            post("user/addUserComment", "{\"newsId\":114,\"content\":\"Line " + i + "\",\"clientLable\":\"viewer-2\"}");
        }
        VideoDetailActivity screen = open(news(114), VideoDetailActivity.class);
        // The room token request shows the screen has started its live room, so the chat can be
        // read after it.
        ServedApp.await(() -> !server().received("newsWs/room/getRoomToken").isEmpty());
        RecyclerView chat = screen.findViewById(R.id.recycler_live_chat);
        List<CommentData> lines = ((LiveChatAdapter) chat.getAdapter()).getData();
        assertEquals(10, lines.size());
        assertEquals("Line 2", lines.get(0).comment);
        assertEquals("Line 11", lines.get(9).comment); // the newest at the bottom
        long open = System.currentTimeMillis() + 1000; // the token reaches the screen, which opens the socket
        ServedApp.await(() -> System.currentTimeMillis() > open);
        post("user/addUserComment", "{\"newsId\":114,\"content\":\"Hello from row 12\",\"clientLable\":\"viewer-2\"}");
        // The line posted over HTTP must reach the open screen through the socket, growing the
        // chat from 10 to 11 lines.
        ServedApp.await(() -> chat.getAdapter().getItemCount() == 11);

        tap(screen.findViewById(R.id.tv_live_chat_fold)); // opens the chat panel, scrolled to its top, and pulls it down
        chat.scrollToPosition(0);
        ServedApp.await(() -> !chat.canScrollVertically(-1));
        int[] at = new int[2];
        chat.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Sends a drag in 50 px steps from 5 px below the chat's top: DOWN at 0, MOVEs up to 600,
        // UP at 650, each event timed dy ms after the down time.
        for (int dy = 0; dy <= 650; dy += 50) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + dy, dy == 0
                    ? MotionEvent.ACTION_DOWN : dy < 650 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, at[0] + 20, at[1] + 5 + dy, 0));
        }
        ServedApp.await(() -> lines.size() == 13); // the older lines come on top
        assertTrue(server().received("comment/queryLiveCommentList").get(1).contains("\"lastCommentId\":" + lines.get(2).id));
        assertEquals("What a show! Line 1 Line 2", texts(lines.subList(0, 3)));

        tap(screen.findViewById(R.id.view_detail_bottom).findViewById(R.id.iv_bottom_bar_like));
        ServedApp.await(() -> !server().received("userAction/newsLike").isEmpty());
        // The bottom bar's like must send a like naming item 114.
        assertTrue(server().received("userAction/newsLike").get(0).contains("114"));
    }

    @Test
    public void aVideoShowsItsRelatedStories() {
        VideoDetailActivity screen = open(news(105), VideoDetailActivity.class);
        RecyclerView related = screen.findViewById(R.id.recycler_related);
        // The related list must come to hold the story with this title, and the related request
        // must name item 105.
        ServedApp.await(() -> ((RelatedNewsAdapter) related.getAdapter()).getData().stream()
                .anyMatch(n -> "Drone view of the Great Wall".equals(((NewsData) n).getTitle())));
        assertTrue(server().received("news/queryRelatedNewsList").get(0).contains("\"id\":105"));
        assertEquals(View.VISIBLE, related.getVisibility());
        // The recommended block is read from the screen's field by name; its list must hold three
        // videos.
        RelativeLayout recommended = ReflectionHelpers.getField(screen, "recommendLayout"); // the other videos of its column
        assertEquals(3, ((RecyclerView) recommended.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, recommended.getVisibility());
    }

    @Test
    public void ownVideoCommentsAreDeletedAndLikedOnTheirOwnRows() {
        // Sets the comment config from the server's global config, as the main screen does at
        // start.
        EnApp.getInstance().setCommentConfig(EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(AppConfigService.class).getGlobalConfig().blockingFirst().getData());
        NewsService service = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class);
        for (String text : new String[]{"First", "Second", "Third"}) {
            // blockingFirst waits for each post, so the three comments are stored in order before
            // the screen opens.
            service.addComment(new CommentParam().newsId(105).content(text)).blockingFirst();
        }
        VideoDetailActivity screen = open(news(105), VideoDetailActivity.class);
        RecyclerView list = ReflectionHelpers.getField(screen, "commentRecycler");
        List<CommentData> rows = ((CommentAdapter) list.getAdapter()).getData(); // newest first, below the header row
        // Waits for three data rows and a holder at adapter position 3; position 0 is the header,
        // so the data rows sit at 1 to 3.
        ServedApp.await(() -> rows.size() == 3 && list.findViewHolderForAdapterPosition(3) != null);
        // Position 1 is the newest comment, Third; confirming the dialog must delete it, leaving
        // Second First.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureTV));
        ServedApp.await(() -> texts(rows).equals("Second First"));
        // After that delete, position 2 holds First, so deleting it leaves Second alone.
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureTV));
        ServedApp.await(() -> texts(rows).equals("Second"));
        // Liking the remaining row must change its count label to 1 like.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_count_like));
        ServedApp.await(() -> "1 like".equals(((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_count_like)).getText().toString()));
    }

    /** Taps as a user does: taps closer than 500 ms apart are dropped. */
    private static void tap(View v) {
        // Waits on wall clock time, because the screens compare wall clock times between taps.
        long at = System.currentTimeMillis() + 600;
        ServedApp.await(() -> System.currentTimeMillis() > at);
        v.performClick();
    }

    private static String texts(List<CommentData> rows) {
        // Joins comment texts with single spaces, so rows Second and First give Second First.
        return rows.stream().map(c -> c.comment).collect(Collectors.joining(" "));
    }

    private static void post(String path, String json) throws Exception {
        // Posts straight to the test server, outside the app's own client, as another viewer
        // would.
        Request request = new Request.Builder().url(server().url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // The response is closed without reading its body, which frees its connection.
        new OkHttpClient().newCall(request).execute().close();
    }
}
