package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import api2.NewsService;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 18 and 21: an article opened from its card loads its H5 body, and a word read aloud on it is scored. */
public class ArticleTest extends VideoScreens {

    private static WebView page(NewsDetailActivity screen) {
        return ReflectionHelpers.getField(screen, "webView");
    }

    /** The item opened from its card; its H5 page hands the article's detail to the app, as the page's script does. */
    private static NewsDetailActivity read(long id) {
        NewsDetailActivity screen = open(news(id), NewsDetailActivity.class);
        assertTrue(shadowOf(page(screen)).getLastLoadedUrl().startsWith(server().url() + "h5/news/" + id + ".html?userId="));
        Object detail = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(id)).blockingFirst().getData();
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).newsDetail(new Gson().toJson(detail));
        ServedApp.await(() -> true);
        return screen;
    }

    @Test
    public void aWordReadAloudIsScoredAndTheScoreShown() throws Exception {
        NewsDetailActivity screen = read(123); // word of the day
        File recording = File.createTempFile("read", ".mp3"); // what the page recorded
        Files.write(recording.toPath(), new byte[4000]);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).followRead(recording.getPath());
        ServedApp.await(() -> !server().received("news/read/score").isEmpty());
        TextView score = screen.findViewById(R.id.tv_score);
        ServedApp.await(() -> score.getText().length() > 0);
        assertEquals("65", score.getText().toString());
        assertEquals("javascript:xyJSBridgeIn.readScore(65);", shadowOf(page(screen)).getLastLoadedUrl()); // the page hears it too
    }
}
