package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youdao.sdk.ydonlinetranslate.Translator;

import config.SdkConfig;

import java.io.File;
import java.nio.file.Files;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.TranslateAudioPlayer;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslateLoadingDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorListDialog;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 18, 19, 21: an article's page with its related stories, like and save, its translation, and follow-read scoring. */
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

    private static void tap(RecyclerView list, int row) {
        ServedApp.await(() -> list.getAdapter().getItemCount() > row);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @BeforeClass
    public static void readChinese() {
        ServedApp.seed(seed -> {
            JsonObject item = new JsonObject();
            for (JsonElement e : seed.getAsJsonArray("news")) {
                if (e.getAsJsonObject().get("id").getAsInt() == 123) item = e.getAsJsonObject().deepCopy(); // the word of the day
            }
            item.addProperty("id", 126); // its read-Chinese twin
            item.addProperty("showType", 3017);
            seed.getAsJsonArray("news").add(item);
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    @Test
    public void theArticlesPageLoadsAndTakesALikeAndASave() throws Exception {
        NewsDetailActivity screen = read(101);
        RecyclerView related = screen.findViewById(R.id.rcv_related); // the column's other stories
        ServedApp.await(() -> related.getAdapter().getItemCount() == 3);
        assertTrue(server().received("news/queryRelatedNewsList").get(0).contains("101"));
        assertEquals("Port traffic rises for third month", ((NewsData) ((RelatedNewsAdapter) related.getAdapter()).getItem(1)).getTitle());

        screen.findViewById(R.id.iv_bottom_bar_like).performClick();
        ServedApp.await(() -> !server().received("userAction/newsLike").isEmpty());
        assertTrue(server().received("userAction/newsLike").get(0).contains("101"));

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        screen.findViewById(R.id.iv_bottom_bar_collection).performClick();
        ServedApp.await(() -> screen.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog") != null);
        CollectNewsDialog folders = (CollectNewsDialog) screen.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog");
        tap(folders.getDialog().findViewById(R.id.recyclerView), 0); // the default folder
        ServedApp.await(() -> !server().received("userAction/collect").isEmpty());
        assertTrue(server().received("userAction/collect").get(0).contains("\"newsId\":101"));
    }

    @Test
    public void theArticleIsTranslatedByTheChosenTranslatorIntoTheChosenLanguage() {
        NewsDetailActivity screen = read(101);
        screen.findViewById(R.id.iv_title_translate).performClick();
        ServedApp.await(() -> screen.getSupportFragmentManager().findFragmentByTag("TranslatorDialog") != null);
        TranslatorDialog translators = (TranslatorDialog) screen.getSupportFragmentManager().findFragmentByTag("TranslatorDialog");
        tap(translators.getDialog().findViewById(R.id.recycler_view), 1); // NetEase
        ServedApp.await(() -> screen.getSupportFragmentManager().findFragmentByTag("TranslatorListDialog") != null);
        TranslatorListDialog languages = (TranslatorListDialog) screen.getSupportFragmentManager().findFragmentByTag("TranslatorListDialog");
        tap(languages.getDialog().findViewById(R.id.recycler_view), 1); // Japanese
        ServedApp.await(() -> true);
        assertTrue(server().received("news_translate/common/getSupportLanguages").get(0).contains("netease"));
        assertTrue(shadowOf(page(screen)).getLastLoadedUrl().contains("selectLanguage({\"translator\":\"netease\",\"language\":\"ja\""));
        TranslateLoadingDialog working = (TranslateLoadingDialog) screen.getSupportFragmentManager().findFragmentByTag("TranslateLoadingDialog");
        assertTrue(working.isDialogShowing());

        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).translateFinished();
        ServedApp.await(() -> !working.isDialogShowing());
    }

    @Test
    public void aSelectedPhraseIsTranslatedInThePanel() {
        SdkInitManager.INSTANCE.fetchSdkConfig(); // as the start does: the translator's keys
        ServedApp.await(() -> SdkConfig.getAppKey() != null);
        NewsDetailActivity screen = read(101);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).translate("climate finance");
        TextView shown = screen.findViewById(R.id.tv_translate_sentence);
        ServedApp.await(() -> shown.getText().length() > 0);
        assertEquals("climate finance", shown.getText().toString()); // the stand-in translates to itself
        assertTrue(Translator.getLookups().contains("climate finance"));
    }

    @Test
    public void aLookedUpWordShowsItsMeaningAndPlaysBothPronunciations() throws InterruptedException {
        SdkInitManager.INSTANCE.fetchSdkConfig();
        ServedApp.await(() -> SdkConfig.getAppKey() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // as the user allows when asked
        NewsDetailActivity screen = read(101);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).translate("finance");
        TextView meaning = screen.findViewById(R.id.tvTrans);
        ServedApp.await(() -> meaning.getText().length() > 0);
        assertEquals("finance\n", meaning.getText().toString()); // the stand-in translates to itself
        TextView uk = screen.findViewById(R.id.tv_en_yingbiao), us = screen.findViewById(R.id.tv_us_yingbiao);
        assertEquals("BrE:/finance/", uk.getText().toString());
        assertEquals("US:/finance/", us.getText().toString());
        for (TextView accent : new TextView[]{uk, us}) {
            screen.findViewById(accent == uk ? R.id.iv_en_play : R.id.iv_us_play).performClick();
            ServedApp.await(() -> ReflectionHelpers.<MediaPlayer>getStaticField(TranslateAudioPlayer.class, "mediaPlayer") != null
                    && ReflectionHelpers.<MediaPlayer>getStaticField(TranslateAudioPlayer.class, "mediaPlayer").isPlaying());
            assertEquals(Color.parseColor("#FDFDFD"), accent.getCurrentTextColor()); // the playing accent is lit
            Thread.sleep(600); // taps closer than 500 ms apart are dropped (the next here, or the next test's first)
        }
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

    @Test
    public void aChineseReadingIsScoredAndTheScoreShown() throws Exception {
        NewsDetailActivity screen = read(126); // read Chinese
        File recording = File.createTempFile("read", ".mp3");
        Files.write(recording.toPath(), new byte[4000]);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).followRead(recording.getPath());
        ServedApp.await(() -> !server().received("news/read/scorecn").isEmpty());
        TextView score = screen.findViewById(R.id.tv_score);
        ServedApp.await(() -> score.getText().length() > 0);
        assertEquals("64", score.getText().toString());
    }
}
