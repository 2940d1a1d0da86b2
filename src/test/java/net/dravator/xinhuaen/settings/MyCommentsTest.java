/*
 * Signs the seed's second user in through the settings' Facebook row, then follows a new reply
 * from the red dot on the settings screen through the comment list, the reply list and the reply's
 * detail. It then checks that the dot is hidden once the comments screen's result is handed back
 * to the settings screen. The class setup edits the shared seed before any test here runs, and the
 * class teardown seeds again with no edit after all of them.
 */
package net.dravator.xinhuaen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MyCommentsActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewReplyActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** My comments and the replies to them, a reply's detail; the seed's reader Sam signs in with Facebook. */
public class MyCommentsTest extends SettingsScreens {

    @BeforeClass
    public static void samUsesFacebook() {
        // Only the second entry of the seed's users array gets this publicKey; the change is
        // applied once, before the first test of the class.
        ServedApp.seed(s -> s.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("publicKey", "facebook_test_user"));
    }

    @AfterClass
    public static void seedAsItIs() {
        // Seeds again with no change function once every test here has run, so the publicKey edit
        // is not meant to carry into later classes.
        ServedApp.seed(null);
    }

    private static String comment(Activity a, int position) {
        // Lays the list out and reads the row's tv_comment text. Positions count adapter rows, so
        // on the comments screen position 0 is the banner and the comments start at 1.
        return ((TextView) row(a, R.id.recyclerView, position).findViewById(R.id.tv_comment)).getText().toString();
    }

    @Test
    public void myCommentsShowANewReplyWhichOpensAndClearsTheDot() {
        signedIn();
        SettingActivity s = settings();
        View dot = s.findViewById(R.id.view_new_reply);
        // The dot can only show after the unread reply is known, which comes from a request, so
        // the test waits for it rather than asserting at once.
        ServedApp.await(() -> dot.getVisibility() == View.VISIBLE);

        MyCommentsActivity mine = open(s, R.id.rl_my_comments, MyCommentsActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getAdapter().getItemCount() == 3); // the new-reply banner and two comments
        assertEquals("Good news at last.", comment(mine, 1));
        assertEquals("What a show!", comment(mine, 2));
        // Row 1 is the first comment, the row just below the banner.
        View first = row(mine, R.id.recyclerView, 1);
        assertEquals("Article", ((TextView) first.findViewById(R.id.ll_article)).getText().toString()); // opens the article
        assertNotNull(((ImageView) first.findViewById(R.id.iv_avatar)).getDrawable());
        assertTrue(first.getHeight() < list.getHeight()); // a row, not a screen

        // Position 0 holds the banner; its first child takes the tap, which must start
        // NewReplyActivity, as open asserts.
        NewReplyActivity replies = open(((ViewGroup) row(mine, R.id.recyclerView, 0)).getChildAt(0), NewReplyActivity.class); // the banner
        RecyclerView got = replies.findViewById(R.id.recyclerView);
        ServedApp.await(() -> got.getAdapter().getItemCount() == 1);
        assertEquals("Thanks for reading.", comment(replies, 0));
        // Tapping the reply's row must start its detail screen, which loads the same reply text
        // into its own list.
        CommentReplyDetailActivity detail = open(row(replies, R.id.recyclerView, 0), CommentReplyDetailActivity.class);
        ServedApp.await(() -> ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals("Thanks for reading.", ((TextView) row(detail, R.id.recyclerView, 0).findViewById(R.id.tv_response)).getText().toString());

        // Replays the comments screen's result code into the settings screen as if the comments
        // screen had finished; the dot must be gone after that.
        shadowOf(s).receiveResult(mine.getIntent(), shadowOf(mine).getResultCode(), null);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
