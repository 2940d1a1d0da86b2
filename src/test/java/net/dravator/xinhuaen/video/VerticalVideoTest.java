/*
 * Opens item 108 in the vertical video pager as the feed's card would, then checks the like in the
 * side bar and the detail sheet opened over the pager. openPager sets the jump flag and starts
 * whichever screen the app asked for, and openSheet makes the server fail the next detail requests
 * a given number of times before showing the sheet. The sheet's page and its small floating window
 * are driven through playVideoList, using JSON built by clip that points at the test server's
 * media.
 */
package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.VerticalVideoAdapter;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.VideoWebViewDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A short vertical video opened from its card, liked from the side bar of the pager. */
public class VerticalVideoTest extends VideoScreens {

    @Test
    public void theVideoOpensInThePagerAndALikeIsCounted() {
        VerticalVideoActivity screen = openPager();
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // The pager's adapter fills only after its list arrives, so the test waits for at least
        // one item.
        ServedApp.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        VerticalVideoAdapter videos = (VerticalVideoAdapter) pager.getAdapter();
        NewsData first = videos.getItem(0);
        assertEquals(108L, first.getIdSafe());

        // The page's views come from the pager's layout pass, so the like button may not exist
        // yet.
        ServedApp.await(() -> videos.getViewByPosition(0, R.id.iv_like) != null);
        videos.getViewByPosition(0, R.id.iv_like).performClick();
        // The like status is set on the item object held by the adapter; once it reads 1, the
        // server must have received a like naming 108.
        ServedApp.await(() -> first.getLikeStatusSafe() == 1);
        assertTrue(server().received("userAction/newsLike").get(0).contains("108"));
    }

    @Test
    public void theDetailSheetOpenedOfflineShowsTheNetworkError() {
        VerticalVideoActivity screen = openPager();
        // Clears the active network before the sheet is built, so its detail load finds no
        // connection.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoWebViewDialog sheet = new VideoWebViewDialog(news(108)); // as a tap on the pager's title opens it
        sheet.showDialog(screen.getSupportFragmentManager());
        ServedApp.await(() -> sheet.getDialog() != null);
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.mXhmmEmptyLayout).getVisibility());
    }

    @Test
    public void theDetailSheetHasOneWebViewAndANewVideoEmptiesTheSmallWindow() {
        VideoWebViewDialog sheet = openSheet(0);
        ViewGroup pages = sheet.getDialog().findViewById(R.id.ll_container);
        ServedApp.await(() -> pages.getChildAt(0) instanceof WebView && ((WebView) pages.getChildAt(0)).getUrl() != null);
        assertEquals(1, pages.getChildCount()); // the detail's page, and below it nothing from a first web view

        ViewGroup small = sheet.getDialog().findViewById(R.id.fl_scroll_small_video);
        shadowOf((ConnectivityManager) small.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // no data prompt
        // Starts video n105 on the page; the page's last child is then taken to be its player.
        sheet.playVideoList(clip("n105"));
        ViewGroup page = (ViewGroup) pages.getChildAt(0);
        ((XhsLiveGsyVideoPlayer) page.getChildAt(page.getChildCount() - 1)).getIvShowSmall().performClick();
        // The small-window button must move the player into fl_scroll_small_video as its one
        // child.
        assertEquals(1, small.getChildCount());
        sheet.playVideoList(clip("n106")); // the page starts its next video
        // Starting the next video on the page must empty the small window and hide it.
        assertEquals(0, small.getChildCount());
        assertEquals(View.GONE, small.getVisibility());
    }

    @Test
    public void theDetailSheetShowsTheNetworkErrorWhenTheDetailFails() {
        VideoWebViewDialog sheet = openSheet(3); // the request and both of its retries
        XhmmEmptyLayout state = sheet.getDialog().findViewById(R.id.mXhmmEmptyLayout);
        // The empty layout must reach STATUS_RESULT once all the failing attempts are used up.
        ServedApp.await(() -> state.getViewStatus() == EmptyView.STATUS_RESULT);
    }

    /** Opens item 108 in the pager, as the feed's vertical card taps it. */
    private VerticalVideoActivity openPager() {
        // The flag is set as the feed's vertical card sets it; the jump must then start
        // VerticalVideoActivity, which start asserts.
        NewsSkipParam tap = new NewsSkipParam();
        tap.isSkipVerticalVideo = true;
        NewsJumpHelper.getInstance().openNewsWithParam(RuntimeEnvironment.getApplication(), news(108), tap);
        // The jump may start its screen after an asynchronous step, so the test peeks at the queue
        // until an activity is waiting, without taking it.
        ServedApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return start(VerticalVideoActivity.class);
    }

    /** Opens item 108 in the pager, then its detail sheet, with the sheet's detail requests failing the given times. */
    private VideoWebViewDialog openSheet(int failures) {
        VerticalVideoActivity screen = openPager();
        NewsData item = news(108); // fetched before the detail requests fail
        // The fail count is set only after news(108), so that fetch still succeeds; 0 lets the
        // sheet's detail load.
        server().fail("news/detail", failures);
        VideoWebViewDialog sheet = new VideoWebViewDialog(item);
        sheet.showDialog(screen.getSupportFragmentManager());
        ServedApp.await(() -> sheet.getDialog() != null);
        return sheet;
    }

    /** The page's playVideoList call for one of the server's videos. */
    private static String clip(String name) {
        // Builds one entry for index 0 with a 320 by 180 frame at the origin, whose url is the
        // server's media path, for example media/n105.mp4 for n105.
        return "{\"idx\":0,\"list\":[{\"url\":\"" + server().url() + "media/" + name + ".mp4\",\"w\":320,\"h\":180,\"x\":0,\"y\":0}]}";
    }
}
