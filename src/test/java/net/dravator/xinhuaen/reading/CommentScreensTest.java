package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.CommentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 34: an item's comment screen, opened from a gallery's comment icon; a comment typed and sent joins the list. */
public class CommentScreensTest extends VideoScreens {

    @SuppressWarnings("unchecked")
    private static List<CommentData> shown(CommentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<CommentData, ?>) list.getAdapter()).getData();
    }

    @Test
    public void aCommentIsSentAndListed() throws Exception {
        open(news(113), PhotoDetailActivity.class).findViewById(R.id.ivComment).performClick();
        CommentActivity screen = start(CommentActivity.class);
        ServedApp.await(() -> screen.findViewById(R.id.recyclerView) != null);
        assertTrue(shown(screen).isEmpty()); // the gallery has no comments yet

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        screen.findViewById(R.id.tv_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_bottom)).setText("Well said");
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> !server().received("user/addUserComment").isEmpty());
        assertTrue(server().received("user/addUserComment").get(0).contains("\"newsId\":113"));
        ServedApp.await(() -> shown(screen).stream().anyMatch(c -> "Well said".equals(c.comment)));
    }
}
