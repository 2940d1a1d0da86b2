/*
 * Checks the screen the app starts for each seeded item and the read history it keeps. opened()
 * asks NewsJumpHelper to open an item and returns the class of the activity started, or null if
 * none was started. Afterwards the history table in NewsDataBase is read back: it must be ordered
 * newest first and hold only items that opened a screen.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import net.dravator.dao.model.db.NewsDataBase;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PosterDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A tapped item goes to the screen its content and show type name, and joins the read history. */
public class OpenItemTest extends VideoScreens {

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the start it
     * caused.
     */
    private static String opened(long id) {
        NewsJumpHelper.getInstance().openNewsDetail(RuntimeEnvironment.getApplication(), news(id));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachKindOpensItsScreenAndIsKeptInTheHistory() {
        assertEquals(NewsDetailActivity.class.getName(), opened(101)); // text
        assertEquals(PhotoDetailActivity.class.getName(), opened(113)); // gallery
        assertEquals(SpecialDetailActivity.class.getName(), opened(116)); // special
        assertEquals(ReporterSpecialActivity.class.getName(), opened(117)); // reporters' special
        assertEquals(WapActivity.class.getName(), opened(118)); // web link
        assertEquals(NewsDetailActivity.class.getName(), opened(119)); // time chain
        assertEquals(PosterDetailActivity.class.getName(), opened(120)); // poster
        // Item 122 starts no activity, so opened() returns null.
        assertNull(opened(122)); // a vertical-video special opens nothing here

        // Reads the history back synchronously through blockingGet.
        List<NewsData> read = NewsDataBase.getInstance(RuntimeEnvironment.getApplication()).getNewsDataDao()
                .queryNewsPage(20, 0, 0).blockingGet();
        // Item 120 was the last item that opened a screen, so it comes first, and 119 comes next.
        assertEquals(120L, read.get(0).getIdSafe()); // newest first
        assertEquals(119L, read.get(1).getIdSafe());
        // The item that opened nothing is never written to the history.
        assertTrue(read.stream().noneMatch(n -> n.getIdSafe() == 122));
        assertEquals("Poster: harvest moon", read.get(0).getTitle());
    }
}
