/*
 * Checks paging on the reply screen with 25 replies seeded under comment 1. The screen's pages
 * hold 20, and a pull up loads the other 5. Tapping a reply row, or that row's Reply button,
 * prefixes the input with "@name : ", and the reply that is sent is tied to the reply that was
 * tapped. After a reply is sent, the list returns to page 1, and the next pull up asks for page 2
 * again. A pull up whose request and all its retries fail leaves the page counter where it was.
 * The seed is changed for the whole class and reset afterwards.
 */
package net.dravator.xinhuaen.comments;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Replies over two pages: a tap on a reply row, or on its "Reply", answers that reply. */
public class ReplyPagesTest extends VideoScreens {

    @BeforeClass
    public static void twoPagesOfReplies() {
        ServedApp.seed(seed -> {
            JsonArray comments = seed.getAsJsonArray("comments");
            // Ids 10 to 33 give 24 copies, and together with the seeded reply at index 1 that
            // makes 25. deepCopy keeps every other field, so each copy replies where the original
            // does.
            for (int id = 10; id < 34; id++) { // 25 replies to comment 1 in all: the screen's pages hold 20
                JsonObject reply = comments.get(1).getAsJsonObject().deepCopy();
                reply.addProperty("id", id);
                // Only id 10 gets user 3. Its row is second on the first page, after the original
                // reply, and the test expects the name Ana there.
                reply.addProperty("userId", id == 10 ? 3 : 2); // Ana's is the first page's second, Sam's the rest
                comments.add(reply);
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        // Resets the seed so that classes run later do not get these extra replies.
        ServedApp.seed(null);
    }

    /**
     * Sleeps past the tap window, then lays the list out so the holder exists. The position is
     * offset by 1 because adapter position 0 holds the comment's header.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position + 1).itemView; // after the comment's header
    }

    @Test
    public void aTapOnAReplyOfTheFirstPageAfterAPullUpAnswersThatReply() throws Exception {
        CommentReplyActivity screen = CommentPostTest.replyScreen();
        RecyclerView list = screen.findViewById(R.id.rl_comment_reply);
        // getItemCount includes the header, so a count above 20 means the first page of 20 replies
        // is in.
        ServedApp.await(() -> list.getAdapter().getItemCount() > 20);
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore(); // a pull up
        // getData excludes the header, so 25 here means both pages are loaded.
        ServedApp.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 25);
        EditText box = screen.findViewById(R.id.et_comment_bottom);

        // Row 2 is one of the user-2 copies, so the Reply button there prefixes the box with Sam's
        // name.
        row(list, 2).findViewById(R.id.tv_comment_reply).performClick();
        ServedApp.await(() -> true);
        assertTrue(box.getText().toString(), box.getText().toString().startsWith("@Sam : "));
        row(list, 1).performClick();
        ServedApp.await(() -> true);
        assertTrue(box.getText().toString(), box.getText().toString().startsWith("@Ana : "));
        box.append("Agreed");
        Thread.sleep(600);
        screen.findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> !server().received("user/addUserComment").isEmpty());
        String sent = server().received("user/addUserComment").get(0);
        // The body names reply 10 as pcomId, and its content is plain "Agreed". This shows that
        // the "@Ana : " prefix shown in the box is not sent as content.
        assertTrue(sent, sent.contains("\"pcomId\":10") && sent.contains("\"content\":\"Agreed\""));
    }

    @Test
    public void aPullUpAfterAReplyBringsTheSecondPageAgain() throws Exception {
        CommentReplyActivity screen = CommentPostTest.replyScreen();
        RecyclerView list = screen.findViewById(R.id.rl_comment_reply);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        ServedApp.await(() -> list.getAdapter().getItemCount() > 20);
        refresh.autoLoadMore();
        ServedApp.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 20);
        ((EditText) screen.findViewById(R.id.et_comment_bottom)).setText("Agreed");
        Thread.sleep(600);
        screen.findViewById(R.id.tv_comment_send).performClick();
        // The data falls back to exactly 20 entries, so after a send the screen reloads page 1 and
        // drops the second page.
        ServedApp.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 20); // page 1 again

        // Waits until the refresh layout has finished its load, so the next pull up starts a new
        // one.
        ServedApp.await(() -> refresh.getState() == RefreshState.None);
        int asks = server().received("comment/queryReplayCommentList").size();
        refresh.autoLoadMore();
        ServedApp.await(() -> server().received("comment/queryReplayCommentList").size() > asks);
        // Reads the first request made after the count taken above, which is the one this pull up
        // sent.
        String asked = server().received("comment/queryReplayCommentList").get(asks);
        assertTrue(asked, asked.contains("\"currentPage\":2"));
    }

    @Test
    public void aPullUpAfterOneThatFailedAsksForTheSamePage() throws Exception {
        CommentReplyActivity screen = CommentPostTest.replyScreen();
        RecyclerView list = screen.findViewById(R.id.rl_comment_reply);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        ServedApp.await(() -> list.getAdapter().getItemCount() > 20);
        // The TestScheduler replaces the computation scheduler, so the retries' 3 s delays pass
        // only when the test advances the clock. The finally block puts the real scheduler back
        // even if an assertion fails.
        TestScheduler clock = new TestScheduler(); // the retries' clock, 3 s apart
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            int asks = server().received("comment/queryReplayCommentList").size();
            // Makes the next 4 requests to this path fail, which covers the first request and its
            // three retries.
            server().fail("comment/queryReplayCommentList", 4); // the request and its three retries
            refresh.autoLoadMore();
            // Each check moves the clock 3 s and releases one waiting retry. The await ends once
            // all 4 failed requests have arrived and the layout has gone back to idle.
            ServedApp.await(() -> {
                clock.advanceTimeBy(3, TimeUnit.SECONDS);
                return server().received("comment/queryReplayCommentList").size() == asks + 4 && refresh.getState() == RefreshState.None;
            });
            refresh.autoLoadMore();
            ServedApp.await(() -> server().received("comment/queryReplayCommentList").size() > asks + 4);
            // The fifth request after the failures still asks for page 2, because a failed load
            // did not move the page counter.
            String asked = server().received("comment/queryReplayCommentList").get(asks + 4);
            assertTrue(asked, asked.contains("\"currentPage\":2"));
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
