/*
 * Drives the ways a question reaches a reporter: the article's ask-us list opened through the
 * page's script bridge, and the reporters' part under a story, for one reporter and for two. The
 * class setup adds story 131, a copy of story 101 credited to reporters 201 and 202. story opens a
 * story and feeds its detail to the bridge, after which the part appears. askPart, more and ask
 * then walk from the part to the full ask page and on to the request the server logged. Taps are
 * preceded by pauses longer than 500 ms.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.AskMeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.AskUsReporterListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The article's "ask us" list, and the reporters' part under a story, take a question to the chosen reporter. */
public class ReporterPagesTest extends VideoScreens {

    @BeforeClass
    public static void aStoryByBothReporters() {
        ServedApp.seed(seed -> {
            // The copy keeps story 101's fields; only the id and the reporterIds list change,
            // giving one story with two reporters.
            JsonObject story = seed.getAsJsonArray("news").get(0).getAsJsonObject().deepCopy(); // 101, by Li Wei
            story.addProperty("id", 131);
            story.add("reporterIds", JsonParser.parseString("[201, 202]"));
            seed.getAsJsonArray("news").add(story);
        });
    }

    /** The story opened from its card, its page handing the app the story's detail as the page's script does. */
    static NewsDetailActivity story(long id) {
        NewsDetailActivity story = open(news(id), NewsDetailActivity.class);
        // Fetches the detail through the app's own Retrofit service, blocking for the first
        // result, then serializes it with Gson so the bridge receives a JSON string as it would
        // from the page.
        Object detail = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(id)).blockingFirst().getData();
        ((JsBridge) shadowOf((android.webkit.WebView) ReflectionHelpers.getField(story, "webView"))
                .getJavascriptInterface("xyJSBridge")).newsDetail(new Gson().toJson(detail));
        // Returns only once the fragment tagged with AskMeFragment's class name exists, so askPart
        // can find it.
        ServedApp.await(() -> story.getSupportFragmentManager().findFragmentByTag(AskMeFragment.class.getName()) != null);
        return story;
    }

    /** The reporters' part under the story. */
    static View askPart(NewsDetailActivity story) {
        // Needs a story returned by story(); without the fragment, findFragmentByTag gives null
        // and getView throws.
        return story.getSupportFragmentManager().findFragmentByTag(AskMeFragment.class.getName()).getView();
    }

    @Test
    public void aReporterIsAskedFromTheArticlesAskUsList() throws Exception {
        // This story is opened without story(), so the bridge gets only the relReporterList part
        // of the detail, as the ask-us button passes it.
        NewsDetailActivity article = open(news(101), NewsDetailActivity.class);
        Object detail = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(101)).blockingFirst().getData();
        // The detail goes through Gson's tree, and relReporterList is taken out as its JSON text.
        String reporters = new Gson().toJsonTree(detail).getAsJsonObject().get("relReporterList").toString();
        ((JsBridge) shadowOf((android.webkit.WebView) ReflectionHelpers.getField(article, "webView"))
                .getJavascriptInterface("xyJSBridge")).askUs(reporters); // the page's "ask us" button
        ServedApp.await(() -> true);
        AskUsReporterListActivity list = start(AskUsReporterListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The measure specs of 1000 and 2000 carry no mode bits. Measuring and laying out make the
        // list bind its rows; without this, findViewHolderForAdapterPosition finds no holder.
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder liWei = rows.findViewHolderForAdapterPosition(1); // below the header
        assertEquals("Li Wei", ((TextView) liWei.itemView.findViewById(R.id.tv_report_name)).getText().toString());

        assertFalse(list.findViewById(R.id.flCommentWrapper).isShown()); // no box before a reporter is chosen
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        liWei.itemView.findViewById(R.id.tv_askme_btn).performClick();
        // Choosing the reporter opens the comment box, so the text typed next is addressed to Li
        // Wei.
        assertTrue(list.findViewById(R.id.flCommentWrapper).isShown());
        ((EditText) list.findViewById(R.id.et_comment_bottom)).append("When is the next summit?");
        Thread.sleep(600);
        list.findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> !server().received("user/insertReporterAsk").isEmpty());
        String sent = server().received("user/insertReporterAsk").get(0);
        // The body must name reporter 201, story 101 and type 1, and it is printed if the check
        // fails.
        assertTrue(sent, sent.contains("\"reporterId\":201") && sent.contains("\"newsId\":101") && sent.contains("\"type\":1"));
    }

    /** Taps the part's "More" footer, which shows as a label, and returns the full ask page it opens. */
    private static AskMeActivity more(View part) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively and by containment, so the results are
        // narrowed to the view whose text is exactly More.
        part.findViewsWithText(found, "More", View.FIND_VIEWS_WITH_TEXT);
        View more = found.stream().filter(v -> ((TextView) v).getText().toString().equals("More")).findFirst().get();
        // Shown with a height above 0 means the label is laid out on screen, not merely present in
        // the view tree.
        assertTrue(more.isShown() && more.getHeight() > 0);
        Thread.sleep(600);
        ((View) more.getParent()).performClick(); // the label's tap goes to the footer
        return start(AskMeActivity.class);
    }

    /** Asks a question on the full ask page with the given ask button; returns what the server got. */
    private static String ask(AskMeActivity page, View askButton) throws InterruptedException {
        // Each pause keeps the next tap more than 500 ms after the one before it.
        Thread.sleep(600);
        askButton.performClick();
        ((EditText) page.findViewById(R.id.et_comment_bottom)).append("Where does the line end?");
        Thread.sleep(600);
        page.findViewById(R.id.tv_comment_send).performClick();
        // Returns the first logged ask, so a test that had already sent one would get that one
        // back instead.
        ServedApp.await(() -> !server().received("user/insertReporterAsk").isEmpty());
        return server().received("user/insertReporterAsk").get(0);
    }

    @Test
    public void aStoryByOneReporterShowsThemAndItsMoreOpensTheFullAskPage() throws Exception {
        View part = askPart(story(103));
        ServedApp.await(() -> part.findViewById(R.id.rl_single_reporter).isShown()); // Anna Berg alone, not every reporter
        assertEquals("Anna Berg", ((TextView) part.findViewById(R.id.tv_report_name)).getText().toString());
        assertTrue(part.findViewById(R.id.tv_askme_btn).isShown());

        // The full page fills in the reporter's name after it starts, hence the wait before
        // asking.
        AskMeActivity page = more(part);
        TextView name = page.findViewById(R.id.tv_report_name);
        ServedApp.await(() -> name.getText().toString().equals("Anna Berg"));
        String sent = ask(page, page.findViewById(R.id.tv_askme_btn));
        // Anna Berg is reporter 202, and the story's id travels with the question.
        assertTrue(sent, sent.contains("\"reporterId\":202") && sent.contains("\"newsId\":103"));
    }

    @Test
    public void aQuestionFromTheStorysReporterPartGoesWithoutTheNamePrefix() throws Exception {
        View part = askPart(story(103));
        ServedApp.await(() -> part.findViewById(R.id.tv_askme_btn).isShown());
        Thread.sleep(600);
        part.findViewById(R.id.tv_askme_btn).performClick(); // opens the story's comment sheet
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText box = sheet.findViewById(R.id.et_comment_bottom);
        // The sheet opens with the reporter's name as a prefix already in the box.
        assertEquals("@Anna Berg : ", box.getText().toString());
        Thread.sleep(600);
        sheet.findViewById(R.id.tv_comment_send).performClick(); // the prefix alone
        ServedApp.await(() -> true);
        // Sending only the prefix counts as an empty question: a toast shows and no request is
        // sent.
        assertEquals("Please enter question", ((TextView) ShadowToast.getLatestToast().getView().findViewById(net.dravator.core.R.id.tv_toast)).getText().toString());
        assertTrue(server().received("user/insertReporterAsk").isEmpty());
        // The prefix stays in the box and the question follows it, yet the content sent holds only
        // the question.
        box.append("Who pays?");
        Thread.sleep(600);
        sheet.findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> !server().received("user/insertReporterAsk").isEmpty());
        String sent = server().received("user/insertReporterAsk").get(0);
        assertTrue(sent, sent.contains("\"content\":\"Who pays?\"") && sent.contains("\"reporterId\":202"));
    }

    @Test
    public void aStoryByTwoReportersShowsThemSideBySideAndEachIsAskedOnTheFullPage() throws Exception {
        NewsDetailActivity story = story(131);
        RecyclerView both = askPart(story).findViewById(R.id.recycler_reporter);
        ServedApp.await(() -> both.isShown() && both.getChildCount() == 2); // each as wide as its picture and name

        // askPart is looked up again so more() works on the part's current view after the wait
        // above.
        AskMeActivity page = more(askPart(story));
        RecyclerView rows = page.findViewById(R.id.recycler_reporter);
        ServedApp.await(() -> rows.getChildCount() == 2);
        String sent = ask(page, rows.getChildAt(1).findViewById(R.id.tv_askme_btn)); // Anna Berg's row
        assertTrue(sent, sent.contains("\"reporterId\":202") && sent.contains("\"newsId\":131"));
    }
}
