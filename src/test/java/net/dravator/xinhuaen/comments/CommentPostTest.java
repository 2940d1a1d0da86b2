/*
 * Drives the comment screens end to end against the served backend: a comment with an album
 * picture is posted, listed with it and deleted; a reply is sent on one comment's screen; and a
 * comment's reply is read from the comment list. Every click goes through tap so the screen's tap
 * spacing does not drop it, and shown reads the comments from the list's adapter instead of from
 * laid-out views. replyScreen reaches the reply screen through the article page's script bridge,
 * and ReplyPagesTest opens the screen through it too.
 */
package net.dravator.xinhuaen.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.CommentLauncher;
import net.dravator.xinhuaen.app.utils.PermissionUtils;
import net.dravator.xinhuaen.mvp.ui.activity.CommentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Comments and replies on screen: a comment with a picture from the album, listed with it in a row that fits the
 * screen, and deleted at once;
 * a reply on one comment's screen, opened from the article page's comment; a comment listed with its reply.
 */
public class CommentPostTest extends VideoScreens {

    /**
     * Waits 600 ms first, so the click lands outside the 500 ms window after the previous tap. It
     * then awaits a condition that is already true, so the caller goes on only after that await
     * has run.
     */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        v.performClick();
        ServedApp.await(() -> true);
    }

    @SuppressWarnings("unchecked")
    private static List<CommentData> shown(RecyclerView list) {
        // Returns the adapter's backing data. The checks therefore see the comments the screen
        // holds even before rows are laid out, and they see an empty list as soon as the adapter
        // drops an item.
        return ((BaseQuickAdapter<CommentData, ?>) list.getAdapter()).getData();
    }

    @Test
    public void aCommentWithAPictureIsListedWithItAndDeleted() throws Exception {
        // This URI comes back as the album result. The shadow content resolver gets three bytes to
        // return for it, so the picture can be read and uploaded without a real file.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Grants every permission in the app's required list up front, so the picture flow goes on
        // without a runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getRequiredPermissions());
        PhotoDetailActivity gallery = open(news(113), PhotoDetailActivity.class);
        gallery.findViewById(R.id.ivComment).performClick();
        CommentActivity screen = start(CommentActivity.class);

        tap(screen.findViewById(R.id.tv_comment));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_bottom)).setText("From the ridge");
        tap(input.findViewById(R.id.iv_add_picture));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoFormAlbum));
        // The album is opened for a result. The test checks that it asks with ACTION_GET_CONTENT
        // and answers it with RESULT_OK and the picked URI, as the system picker would.
        IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ServedApp.await(input::isShowing); // the input comes back with the picture
        assertEquals(View.VISIBLE, input.findViewById(R.id.iv_image).getVisibility());
        tap(input.findViewById(R.id.tv_comment_send));
        // Exactly one upload request, and a comment body that carries a resourceIds array, show
        // that the picture is uploaded and then referred to by the comment.
        ServedApp.await(() -> !server().received("user/addUserComment").isEmpty());
        assertEquals(1, server().received("oss/uploadFile").size());
        assertTrue(server().received("user/addUserComment").get(0).contains("\"resourceIds\":["));

        // The comment screen is finished and opened again, so the list is loaded fresh from the
        // server and not kept from the post.
        screen.finish();
        tap(gallery.findViewById(R.id.ivComment));
        CommentActivity again = start(CommentActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // The await requires a nonzero avatar height as well as a child, because views report
        // height 0 until they are laid out.
        ServedApp.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_head).getHeight() > 0);
        View mine = list.findViewHolderForAdapterPosition(0).itemView; // as the screen lays it out
        // The check compares raw pixels, so it matches 36dp only while the test's screen density
        // is 1.
        assertEquals(36, mine.findViewById(R.id.iv_head).getHeight()); // avatar-sized: 36dp
        assertTrue(mine.getHeight() < list.getHeight());
        View bar = again.findViewById(R.id.nav_title_bar); // the title bar heads the screen, the list below it
        assertTrue(bar.getHeight() > 0 && bar.getBottom() <= again.findViewById(R.id.fl_comment).getTop());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_image).getVisibility());
        // Checks that the resource URL starts with the server URL plus "uploads/". The 8 is the
        // length of "uploads/": for a server URL of 20 characters, the first 28 characters are
        // compared.
        assertEquals(server().url() + "uploads/", shown(list).get(0).resources.get(0).getUrl().substring(0, server().url().length() + 8));

        tap(mine.findViewById(R.id.tv_delete));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("Delete this comment?", ((TextView) sure.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Cancel", ((TextView) sure.findViewById(R.id.cancelTV)).getText().toString());
        tap(sure.findViewById(R.id.sureTV));
        // Both conditions must hold: the data must be empty and the row view must be detached.
        // This shows that the row was removed locally, without waiting for a reload.
        ServedApp.await(() -> shown(list).isEmpty() && mine.getParent() == null); // the row goes at once
        // Asks the backend directly through the app's NewsService for the first page of 20
        // comments on news 113. blockingFirst waits for the answer, and an empty list confirms
        // that the delete reached the server.
        assertTrue(EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getComments(new DetailCommentParam().newsId(113).currentPage(1).pageCount(20)).blockingFirst().getData().data.isEmpty());
    }

    /** Comment 1's reply screen, opened from the article page's comment. */
    static CommentReplyActivity replyScreen() {
        // Opens article 101 and reads its private webView field by reflection, because the bridge
        // object is registered on that WebView.
        NewsDetailActivity article = open(news(101), NewsDetailActivity.class);
        WebView page = ReflectionHelpers.getField(article, "webView");
        ((JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge")).replyComment("1", "2", "Sam"); // as the page's script does
        ServedApp.await(() -> true);
        // replyComment is expected to start the reply screen, and start returns that activity.
        return start(CommentReplyActivity.class);
    }

    @Test
    public void aReplyOnOneCommentsScreenShowsUnderIt() throws Exception {
        CommentReplyActivity screen = replyScreen();
        assertEquals("Reply", ((TextView) screen.findViewById(R.id.tv_base_barTitle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rl_comment_reply);
        // Waits for exactly one reply, which is the seeded one under comment 1, before the header
        // and the row are checked.
        ServedApp.await(() -> shown(list).size() == 1);
        assertEquals("Good news at last.", ((TextView) ReflectionHelpers.getField(screen, "contentView")).getText().toString());
        assertEquals("Thanks for reading.", shown(list).get(0).comment);

        ((EditText) screen.findViewById(R.id.et_comment_bottom)).setText("Agreed");
        tap(screen.findViewById(R.id.tv_comment_send));
        // A second entry in the list, whose rootCommentId is 1, shows that the sent reply was
        // added under the comment it answers.
        ServedApp.await(() -> shown(list).size() == 2);
        assertTrue(shown(list).stream().anyMatch(c -> "Agreed".equals(c.comment) && c.rootCommentId == 1));
    }

    @Test
    public void aCommentListsItsReply() {
        NewsDetailActivity article = open(news(101), NewsDetailActivity.class);
        // Opens the comment list through CommentLauncher rather than through the article page's
        // own button.
        CommentLauncher.getInstance().openComments(article, news(101)); // as a card's comment count does
        CommentActivity screen = start(CommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ServedApp.await(() -> shown(list).size() == 1);
        // The list is measured and laid out at 1080x1920 by hand. Without this,
        // findViewHolderForAdapterPosition would find no holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View comment = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1 reply", ((TextView) comment.findViewById(R.id.tv_comment_reply)).getText().toString());
        // Each comment row holds its own nested reply list, and its first child shows the reply's
        // text.
        View reply = ((RecyclerView) comment.findViewById(R.id.rcv_reply)).getChildAt(0);
        assertEquals("Thanks for reading.", ((TextView) reply.findViewById(R.id.tv_comment_content)).getText().toString());
    }
}
