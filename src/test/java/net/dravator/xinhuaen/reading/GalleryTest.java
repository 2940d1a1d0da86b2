/*
 * Opens gallery item 113 on PhotoDetailActivity, waits for the first caption, and checks the
 * title, the photo count and that caption. It then moves the pager and checks that the caption and
 * the one-based index follow. A like on the gallery must send userAction/newsLike naming 113.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;

/** A gallery opened from its card shows its photos with their captions, and takes a like. */
public class GalleryTest extends VideoScreens {

    @Test
    public void thePhotosAreSwipedThroughWithTheirCaptionsAndALikeIsSent() {
        PhotoDetailActivity screen = open(news(113), PhotoDetailActivity.class);
        TextView caption = screen.findViewById(R.id.tvMemo);
        ServedApp.await(() -> caption.getText().length() > 0);
        assertEquals("Autumn in the mountains", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tvTotalNum)).getText().toString());
        assertEquals("Red maples", caption.getText().toString());

        ((ViewPager) screen.findViewById(R.id.photoViewPager)).setCurrentItem(1);
        // The caption updates during setCurrentItem itself, so no wait is needed here.
        assertEquals("A mountain lake", caption.getText().toString());
        // The index is one-based: pager item 1 shows "2".
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvIndexNum)).getText().toString());

        screen.findViewById(R.id.ivLike).performClick();
        ServedApp.await(() -> !server().received("userAction/newsLike").isEmpty());
        assertTrue(server().received("userAction/newsLike").get(0).contains("113"));
    }
}
