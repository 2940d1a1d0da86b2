/*
 * Drives the news detail screen under Robolectric against the served test backend. Each test opens
 * an article through read(), which checks that the WebView loaded the H5 page and then hands the
 * fetched detail to the page's xyJSBridge interface, as the page's script would. Tests then act
 * through views, dialogs found by fragment tag, or direct bridge calls. They check the requests
 * the server received, the views, and the WebView's last loaded URL. The 600 ms waits in tap
 * helpers, later() and the sleeps keep every tap outside the app's 500 ms repeat filter.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.Manifest;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api2.AppConfigService;
import api2.NewsService;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;
import com.youdao.sdk.ydonlinetranslate.Translator;

import config.SdkConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.TranslateAudioPlayer;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentFragment;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslateLoadingDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorListDialog;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** An article's page with its related stories, like and save, its translation, and follow-read scoring. */
public class ArticleTest extends VideoScreens {

    /**
     * Reads the activity's private webView field by reflection, because the tests need its shadow
     * for the last loaded URL and the registered JavaScript interface.
     */
    private static WebView page(NewsDetailActivity screen) {
        return ReflectionHelpers.getField(screen, "webView");
    }

    /** The item opened from its card; its H5 page hands the article's detail to the app, as the page's script does. */
    private static NewsDetailActivity read(long id) {
        // Comments stay off here, so the global comment config is left as it was.
        return read(id, false);
    }

    /** With comments on or not, as the main screen sets them at start. */
    private static NewsDetailActivity read(long id, boolean comments) {
        // The global config is fetched synchronously and set on EnApp before the screen opens, so
        // the screen is created with comments already configured; setting it afterwards would come
        // too late for that screen.
        if (comments) EnApp.getInstance().setCommentConfig(EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(AppConfigService.class).getGlobalConfig().blockingFirst().getData());
        NewsDetailActivity screen = open(news(id), NewsDetailActivity.class);
        // For id 101 the page URL must begin with the server's base plus
        // "h5/news/101.html?userId=", the user's id following.
        assertTrue(shadowOf(page(screen)).getLastLoadedUrl().startsWith(server().url() + "h5/news/" + id + ".html?userId="));
        // Fetches the same detail the page would fetch and passes it to the bridge's newsDetail as
        // Gson JSON, so the native parts that wait on the detail can run.
        Object detail = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(id)).blockingFirst().getData();
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).newsDetail(new Gson().toJson(detail));
        // An always-true condition gives the work queued by the bridge call its turn before the
        // screen is returned.
        ServedApp.await(() -> true);
        return screen;
    }

    /**
     * Waits until the adapter holds the row, then measures and lays the list out at 1000x1000 so a
     * view holder exists for that position; without a layout findViewHolderForAdapterPosition
     * would return null.
     */
    private static void tap(RecyclerView list, int row) {
        ServedApp.await(() -> list.getAdapter().getItemCount() > row);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Before any test, copies seed item 123, gives the copy id 126 and showType 3017, and appends
     * it to the news array. If no item 123 exists, the appended item is an empty object with only
     * those two properties.
     */
    @BeforeClass
    public static void readChinese() {
        ServedApp.seed(seed -> {
            JsonObject item = new JsonObject();
            for (JsonElement e : seed.getAsJsonArray("news")) {
                // The deep copy keeps the id change from reaching item 123 itself.
                if (e.getAsJsonObject().get("id").getAsInt() == 123) item = e.getAsJsonObject().deepCopy(); // the word of the day
            }
            item.addProperty("id", 126); // its read-Chinese twin
            item.addProperty("showType", 3017);
            seed.getAsJsonArray("news").add(item);
        });
    }

    @AfterClass
    public static void plainSeed() {
        // Passing null drops this class's seed edit, so item 126 is not there for the classes that
        // run afterwards.
        ServedApp.seed(null);
    }

    @Test
    public void theArticlesPageLoadsAndTakesALikeAndASave() throws Exception {
        NewsDetailActivity screen = read(101);
        RecyclerView related = screen.findViewById(R.id.rcv_related); // the column's other stories
        // The related list must reach exactly three items before row 1 is read by title.
        ServedApp.await(() -> related.getAdapter().getItemCount() == 3);
        // The first related-list request body must carry the article id 101.
        assertTrue(server().received("news/queryRelatedNewsList").get(0).contains("101"));
        assertEquals("Port traffic rises for third month", ((NewsData) ((RelatedNewsAdapter) related.getAdapter()).getItem(1)).getTitle());

        screen.findViewById(R.id.iv_bottom_bar_like).performClick();
        // The like is sent to userAction/newsLike, and the first such request names article 101.
        ServedApp.await(() -> !server().received("userAction/newsLike").isEmpty());
        assertTrue(server().received("userAction/newsLike").get(0).contains("101"));

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        screen.findViewById(R.id.iv_bottom_bar_collection).performClick();
        // The save tap opens CollectNewsDialog, found by its fragment tag; choosing row 0 must
        // send userAction/collect with "newsId":101 in its JSON body.
        ServedApp.await(() -> screen.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog") != null);
        CollectNewsDialog folders = (CollectNewsDialog) screen.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog");
        tap(folders.getDialog().findViewById(R.id.recyclerView), 0); // the default folder
        ServedApp.await(() -> !server().received("userAction/collect").isEmpty());
        assertTrue(server().received("userAction/collect").get(0).contains("\"newsId\":101"));
    }

    @Test
    public void theArticleIsTranslatedByTheChosenTranslatorIntoTheChosenLanguage() {
        NewsDetailActivity screen = read(101);
        View translate = screen.findViewById(R.id.iv_title_translate);
        assertTrue(translate.isShown()); // the story's detail offers its full text's translation
        // later() rather than a bare click, since the repeat filter also counts the previous
        // test's last tap.
        later(translate);
        ServedApp.await(() -> screen.getSupportFragmentManager().findFragmentByTag("TranslatorDialog") != null);
        TranslatorDialog translators = (TranslatorDialog) screen.getSupportFragmentManager().findFragmentByTag("TranslatorDialog");
        // Translator row 1 is chosen first, and only then does the language list dialog appear.
        tap(translators.getDialog().findViewById(R.id.recycler_view), 1); // NetEase
        ServedApp.await(() -> screen.getSupportFragmentManager().findFragmentByTag("TranslatorListDialog") != null);
        TranslatorListDialog languages = (TranslatorListDialog) screen.getSupportFragmentManager().findFragmentByTag("TranslatorListDialog");
        tap(languages.getDialog().findViewById(R.id.recycler_view), 1); // Japanese
        ServedApp.await(() -> true);
        // The supported-languages request names the chosen translator.
        assertTrue(server().received("news_translate/common/getSupportLanguages").get(0).contains("netease"));
        // The choice reaches the page as a javascript: URL calling selectLanguage with a JSON
        // object that names the translator and the language code.
        assertTrue(shadowOf(page(screen)).getLastLoadedUrl().contains("selectLanguage({\"translator\":\"netease\",\"language\":\"ja\""));
        // While the page translates, the loading dialog stays up; only the page's
        // translateFinished call through the bridge takes it down.
        TranslateLoadingDialog working = (TranslateLoadingDialog) screen.getSupportFragmentManager().findFragmentByTag("TranslateLoadingDialog");
        assertTrue(working.isDialogShowing());

        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).translateFinished();
        ServedApp.await(() -> !working.isDialogShowing());
    }

    @Test
    public void aSelectedPhraseIsTranslatedInThePanel() {
        // The bridge's translate call needs the SDK keys, so the test waits until SdkConfig has an
        // app key before opening the article.
        SdkInitManager.INSTANCE.fetchSdkConfig(); // as the start does: the translator's keys
        ServedApp.await(() -> SdkConfig.getAppKey() != null);
        NewsDetailActivity screen = read(101);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).translate("climate finance");
        TextView shown = screen.findViewById(R.id.tv_translate_sentence);
        // The panel fills asynchronously, so the test waits for text before comparing it.
        ServedApp.await(() -> shown.getText().length() > 0);
        assertEquals("climate finance", shown.getText().toString()); // the stand-in translates to itself
        // The lookups recorded by Translator show that the phrase went through it.
        assertTrue(Translator.getLookups().contains("climate finance"));
    }

    @Test
    public void aPhraseTranslatedWhileThePanelSlidesOutStaysShown() {
        NewsDetailActivity screen = read(101);
        // The result is built directly: source "en", target "zh", and one translation in the list.
        SpeechTranslateHelper.Translate phrase = new SpeechTranslateHelper.Translate("climate finance", "en", "zh", Collections.singletonList("气候融资"));
        // Calls the screen's result callback directly, without going through the bridge.
        screen.onSpeechTranslated("climate finance", phrase); // as the translator answers
        ServedApp.await(() -> true);
        View shown = screen.findViewById(R.id.ll_translate_sentence);
        // The back press starts the panel's exit animation; the loop that follows runs main-looper
        // tasks until that animation has started.
        screen.onBackPressed(); // the panel slides out, for 300 ms
        while (!shown.getAnimation().hasStarted()) shadowOf(Looper.getMainLooper()).runOneTask();
        // A second result arrives while the exit animation is still running.
        screen.onSpeechTranslated("climate finance", phrase);
        ServedApp.await(() -> true);
        // The panel's grandparent must keep a height above zero, so a result that comes
        // mid-animation still leaves the panel on screen.
        assertTrue(((View) shown.getParent().getParent()).getHeight() > 0); // the panel keeps its room
    }

    @Test
    public void aNetErrorAfterAnEmptyPageCanBeRetried() {
        // The empty state comes first, and then the result state, which the test name calls a net
        // error.
        XhmmEmptyLayout empty = read(101).findViewById(R.id.mXhmmEmptyLayout);
        empty.setErrorType(EmptyView.STATUS_EMPTY); // no data, no retry
        empty.setErrorType(EmptyView.STATUS_RESULT);
        // After the switch, the try-again button must be clickable; the empty state's setting must
        // not carry over.
        assertTrue(empty.findViewById(R.id.tvTryAgain).isClickable());
    }

    @Test
    public void aLookedUpWordShowsItsMeaningAndPlaysBothPronunciations() throws InterruptedException {
        SdkInitManager.INSTANCE.fetchSdkConfig();
        ServedApp.await(() -> SdkConfig.getAppKey() != null);
        // Both storage permissions are granted before the screen opens, so the app's checks find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // as the user allows when asked
        NewsDetailActivity screen = read(101);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).translate("finance");
        TextView meaning = screen.findViewById(R.id.tvTrans);
        ServedApp.await(() -> meaning.getText().length() > 0);
        // The meaning line ends in a newline. The UK and US phonetics are shown as "BrE:/…/" and
        // "US:/…/" around the word.
        assertEquals("finance\n", meaning.getText().toString()); // the stand-in translates to itself
        TextView uk = screen.findViewById(R.id.tv_en_yingbiao), us = screen.findViewById(R.id.tv_us_yingbiao);
        assertEquals("BrE:/finance/", uk.getText().toString());
        assertEquals("US:/finance/", us.getText().toString());
        // Each accent in turn: tap its play icon, wait until it plays, then check that accent's
        // text colour.
        for (TextView accent : new TextView[]{uk, us}) {
            screen.findViewById(accent == uk ? R.id.iv_en_play : R.id.iv_us_play).performClick();
            // Reads TranslateAudioPlayer's private static player by reflection, checking it for
            // null before asking isPlaying.
            ServedApp.await(() -> ReflectionHelpers.<MediaPlayer>getStaticField(TranslateAudioPlayer.class, "mediaPlayer") != null
                    && ReflectionHelpers.<MediaPlayer>getStaticField(TranslateAudioPlayer.class, "mediaPlayer").isPlaying());
            assertEquals(Color.parseColor("#FDFDFD"), accent.getCurrentTextColor()); // the playing accent is lit
            // The sleep also covers the next test's first tap, because the filter outlasts the
            // screen.
            Thread.sleep(600); // taps closer than 500 ms apart are dropped (the next here, or the next test's first)
        }
    }

    @Test
    public void aWordReadAloudIsScoredAndTheScoreShown() throws Exception {
        NewsDetailActivity screen = read(123); // word of the day
        // A 4000-byte file of zeros serves as the recording whose path the page passes to
        // followRead.
        File recording = File.createTempFile("read", ".mp3"); // what the page recorded
        Files.write(recording.toPath(), new byte[4000]);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).followRead(recording.getPath());
        // An English reading goes to news/read/score.
        ServedApp.await(() -> !server().received("news/read/score").isEmpty());
        TextView score = screen.findViewById(R.id.tv_score);
        ServedApp.await(() -> score.getText().length() > 0);
        // The server's score shows in tv_score, and the same number goes back to the page through
        // xyJSBridgeIn.readScore.
        assertEquals("65", score.getText().toString());
        assertEquals("javascript:xyJSBridgeIn.readScore(65);", shadowOf(page(screen)).getLastLoadedUrl()); // the page hears it too
    }

    @Test
    public void aChineseReadingIsScoredAndTheScoreShown() throws Exception {
        // Item 126 from the class seed goes to news/read/scorecn instead of news/read/score.
        NewsDetailActivity screen = read(126); // read Chinese
        File recording = File.createTempFile("read", ".mp3");
        Files.write(recording.toPath(), new byte[4000]);
        ((JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge")).followRead(recording.getPath());
        ServedApp.await(() -> !server().received("news/read/scorecn").isEmpty());
        TextView score = screen.findViewById(R.id.tv_score);
        ServedApp.await(() -> score.getText().length() > 0);
        assertEquals("64", score.getText().toString());
    }

    private static JsBridge bridge(NewsDetailActivity screen) {
        return (JsBridge) shadowOf(page(screen)).getJavascriptInterface("xyJSBridge");
    }

    /** The story's own comment list, once its first page is in. */
    private static RecyclerView comments(NewsDetailActivity screen) {
        // Finds CommentFragment by its class-name tag, then waits for its first page. The fragment
        // exists only when read() was called with comments on.
        RecyclerView list = screen.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()).getView().findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps a view that ignores taps within 500 ms of the last one, once that time is past. */
    private static void later(View v) {
        // Unlike Thread.sleep, the 600 ms deadline is waited out through ServedApp.await, which
        // then clicks and gives the click's work a turn.
        long at = System.currentTimeMillis() + 600;
        ServedApp.await(() -> System.currentTimeMillis() > at);
        v.performClick();
        ServedApp.await(() -> true);
    }

    @Test
    public void theListenButtonsShowOnceThePageReadsAndAPauseShowsPaused() {
        NewsDetailActivity screen = read(101);
        ImageView listen = screen.findViewById(R.id.iv_title_player);
        // Both listen buttons stay gone until the page asks the app to read.
        assertEquals(View.GONE, listen.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_title_player1).getVisibility());
        // The page hands over the text to read through the bridge's readNews.
        bridge(screen).readNews("Leaders meet on climate finance.");
        // The button must become visible and the bridge must report that it is playing.
        ServedApp.await(() -> listen.getVisibility() == View.VISIBLE && bridge(screen).isPlaying());
        bridge(screen).pauseReading(); // the page pauses the reading
        ServedApp.await(() -> !bridge(screen).isPlaying());
        // The drawable's source resource shows which icon was set: the pause icon.
        assertEquals(R.drawable.newdetail_title_player_pause, shadowOf(listen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPlainStoryShowsOneTitleBarAndATurnKeepsTheScreen() {
        // Opens the story through NewsJumpHelper, so the activity is built from the intent the app
        // really starts, extras included.
        NewsJumpHelper.getInstance().openNewsDetail(RuntimeEnvironment.getApplication(), news(101));
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        NewsDetailActivity screen = c.get();
        // A plain story hides the time-chain title bar.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_timechain_title).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        // Robolectric's configurationChange recreates the activity unless it handles the change
        // itself, so the same instance here proves it keeps the screen.
        assertSame(screen, c.get());
        assertEquals(View.GONE, screen.findViewById(R.id.v_placeholder).getVisibility()); // the screen's own turn
    }

    @Test
    public void aCommentSentUnderAStoryWithItsReportersShowsAtOnceAndMoreLoad() {
        // Comments on, so the screen adds CommentFragment and the reporters' AskMeFragment.
        NewsDetailActivity screen = read(101, true);
        RecyclerView list = comments(screen);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(AskMeFragment.class.getName())); // the reporters' part
        later(screen.findViewById(R.id.et_bottom_bar_input));
        // Tapping the bottom input opens a dialog, which is the newest dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_bottom)).setText("Well put");
        later(input.findViewById(R.id.tv_comment_send));
        // The sent comment must appear at once as the list's first item.
        ServedApp.await(() -> ((CommentData) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).comment.equals("Well put"));

        // Counts the comment-list requests before the load-more, so that one more request can be
        // told apart.
        int asked = server().received("comment/queryCommentList").size();
        ((SmartRefreshLayout) screen.findViewById(R.id.refresh)).autoLoadMore();
        ServedApp.await(() -> server().received("comment/queryCommentList").size() > asked);
    }

    @Test
    public void aReplyToAStorysCommentGoesWithoutThePrefixAndThePrefixAloneIsRefused() {
        // Comments on, so the story's comment list loads and its first row can be tapped.
        NewsDetailActivity screen = read(101, true);
        RecyclerView list = comments(screen);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Tapping a comment opens the reply dialog, prefilled with a prefix that starts with "@".
        later(list.findViewHolderForAdapterPosition(0).itemView);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_comment_bottom);
        assertTrue(text.getText().toString().startsWith("@"));
        // Sending the prefix alone must show the "write something" toast and send no
        // addUserComment request.
        later(input.findViewById(R.id.tv_comment_send)); // the prefix alone
        assertEquals("Please write something first", ((TextView) ShadowToast.getLatestToast().getView().findViewById(net.dravator.core.R.id.tv_toast)).getText().toString());
        assertTrue(server().received("user/addUserComment").isEmpty());
        text.append("Agreed");
        later(input.findViewById(R.id.tv_comment_send));
        ServedApp.await(() -> !server().received("user/addUserComment").isEmpty());
        // Once "Agreed" is appended, the request content is only "Agreed"; the prefix is dropped.
        assertTrue(server().received("user/addUserComment").get(0).contains("\"content\":\"Agreed\""));
    }
}
