/*
 * Drives three player screens end to end against the served app and asserts on both the screens
 * and the requests the server logged. The class seed setup copies one audio item 25 times before
 * any test, so the audio list has enough rows to need a second page. The setup is undone after the
 * class. The comment test and the audio test open screens through news(...) and open(...) from
 * VideoScreens. The Live test builds its page directly from a hand-made column and calls the
 * page's JavaScript bridge the way its script would.
 */
package net.dravator.xinhuaen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import api2.AppConfigService;

import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

import net.dravator.core.widgets.AudioNewsListDialog;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.AudioActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.LinkWebFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A comment posted on a video and shown under it; the audio playlist's second page; a video
 * the Live page asks for plays in the page.
 */
public class PlayerTest extends VideoScreens {

    @BeforeClass
    public static void twentyFiveMoreAudioItems() {
        // The lambda edits the seed JSON before it is served: the news array grows by 25 items.
        ServedApp.seed(seed -> {
            JsonArray news = seed.getAsJsonArray("news");
            // The ninth news entry serves as the template for every added item.
            JsonObject audio = news.get(8).getAsJsonObject();
            // Ids 201 to 225 inclusive give 25 items, titled "Briefing 201" up to "Briefing 225";
            // the last one, 225, is the item the audio test plays.
            for (int id = 201; id <= 225; id++) {
                // Gson's deepCopy gives each item its own object, so setting id and title on one
                // copy leaves the template and the other copies as they were.
                JsonObject item = audio.deepCopy();
                item.addProperty("id", id);
                item.addProperty("title", "Briefing " + id);
                news.add(item);
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        // Runs once after every test here, passing null in place of the edit made before the
        // class.
        ServedApp.seed(null);
    }

    @Test
    public void aCommentPostedOnAVideoIsShownUnderIt() throws Exception {
        // the comment switches, which the main screen takes from the server at start
        EnApp.getInstance().setCommentConfig(EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(AppConfigService.class).getGlobalConfig().blockingFirst().getData());
        // News 105 opens in the video detail screen; the request body later must carry this same
        // id.
        VideoDetailActivity screen = open(news(105), VideoDetailActivity.class);
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        // Tapping the bottom bar's input opens a dialog holding the real comment field and its
        // send button.
        screen.findViewById(R.id.et_bottom_bar_input).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_bottom)).setText("Lovely pandas");
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_send).performClick();
        // Posting is asynchronous, so the test waits for the server to log the call before reading
        // the request.
        ServedApp.await(() -> !server().received("user/addUserComment").isEmpty());
        assertTrue(server().received("user/addUserComment").get(0).contains("\"newsId\":105"));
        // The adapter is a private field, read by reflection; its data list is what the screen
        // shows under the video.
        List<CommentData> shown = ((CommentAdapter) ReflectionHelpers.getField(screen, "commentAdapter")).getData();
        // The posted text must turn up in the adapter's list without reopening the screen.
        ServedApp.await(() -> shown.stream().anyMatch(c -> "Lovely pandas".equals(c.comment)));
    }

    @Test
    public void theLivePagePlaysAVideoItAsksFor() {
        // Only the fields set here are filled in; type 4018 is passed through as the home tab
        // would hand it.
        ColumnData live = new ColumnData(); // the Live column, as the home tab hands it to its page
        live.id = 7;
        live.type = 4018;
        live.title = "Live";
        // The page URL points at the test server, so the web view loads the served live page.
        live.linkUrl = server().url() + "h5/live.html";
        Bundle args = new Bundle();
        args.putParcelable("columnData", live);
        LinkWebFragment page = new LinkWebFragment();
        page.setArguments(args);
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, page).commitNow();
        // The bridge is looked up under the name the page's script uses, "xyJSBridge".
        WebView web = page.getView().findViewById(R.id.webView);
        ((JsBridge) shadowOf(web).getJavascriptInterface("xyJSBridge"))
                .playVideo(server().url() + "media/n105.mp4", 0, 0, 320, 180); // as the page's script does
        // The player is added to the web view as its last child once playVideo has run, so the
        // test waits for that child to be a LiveGSYVideoPlayer.
        ServedApp.await(() -> web.getChildCount() > 0 && web.getChildAt(web.getChildCount() - 1) instanceof LiveGSYVideoPlayer);
        LiveGSYVideoPlayer player = (LiveGSYVideoPlayer) web.getChildAt(web.getChildCount() - 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // on mobile data
        // Playback reaches the playing state only after the positive button of the mobile-data
        // dialog is pressed.
        ServedApp.await(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // Inside the page the player hides its back button but keeps the fullscreen button.
        assertEquals(View.GONE, player.getBackButton().getVisibility());
        assertEquals(View.VISIBLE, player.getFullscreenButton().getVisibility());
    }

    @Test
    public void theAudioPlaylistLoadsItsSecondPage() throws Exception {
        AudioActivity page = open(news(109), AudioActivity.class);
        // Two requests for page 1 reach the server before the list holds anything; the list's rows
        // come later.
        ServedApp.await(() -> server().received("news/immersiveAudio").size() == 2); // both directions, page 1
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle(); // the two pages join the play list on the main thread
        page.findViewById(R.id.iv_audio_list).performClick();
        ServedApp.await(() -> page.getSupportFragmentManager().findFragmentByTag("AudioNewsListDialog") != null);
        AudioNewsListDialog list = (AudioNewsListDialog) page.getSupportFragmentManager().findFragmentByTag("AudioNewsListDialog");
        RecyclerView rows = list.getDialog().findViewById(R.id.recyclerView);
        // The first page fills the dialog's list with 20 rows.
        ServedApp.await(() -> rows.getAdapter().getItemCount() == 20);

        ((SmartRefreshLayout) list.getDialog().findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more grows the list to 26 rows, and the third logged request asks for
        // currentPage 2.
        ServedApp.await(() -> rows.getAdapter().getItemCount() == 26);
        assertTrue(server().received("news/immersiveAudio").get(2).contains("\"currentPage\":2"));

        rows.scrollToPosition(25); // the last item, picked from the list, plays and has no next
        ServedApp.await(() -> rows.findViewHolderForAdapterPosition(25) != null);
        rows.findViewHolderForAdapterPosition(25).itemView.performClick();
        AudioPlayer player = AudioPlayerHolder.INSTANCE.getAudioPlayer();
        // The clicked row at position 25 holds news 225, the last of the copies made before the
        // class.
        assertEquals(225, player.getPlayNews().getIdSafe());
        assertEquals(net.dravator.core.R.drawable.ic_audio_next_gray,
                shadowOf(((ImageView) player.findViewById(R.id.iv_audio_next)).getDrawable()).getCreatedFromResId());
        // The player holder is shared by the whole process, so it is released here.
        AudioPlayerHolder.INSTANCE.release();
    }
}
