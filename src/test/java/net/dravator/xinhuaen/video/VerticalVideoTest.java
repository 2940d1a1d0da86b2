package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.VerticalVideoAdapter;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.VideoWebViewDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A short vertical video opened from its card, liked from the side bar of the pager. */
public class VerticalVideoTest extends VideoScreens {

    @Test
    public void theVideoOpensInThePagerAndALikeIsCounted() {
        NewsSkipParam tap = new NewsSkipParam(); // as the feed's vertical card taps it
        tap.isSkipVerticalVideo = true;
        NewsJumpHelper.getInstance().openNewsWithParam(RuntimeEnvironment.getApplication(), news(108), tap);
        ServedApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VerticalVideoActivity screen = start(VerticalVideoActivity.class);
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        ServedApp.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        VerticalVideoAdapter videos = (VerticalVideoAdapter) pager.getAdapter();
        NewsData first = videos.getItem(0);
        assertEquals(108L, first.getIdSafe());

        ServedApp.await(() -> videos.getViewByPosition(0, R.id.iv_like) != null);
        videos.getViewByPosition(0, R.id.iv_like).performClick();
        ServedApp.await(() -> first.getLikeStatusSafe() == 1);
        assertTrue(server().received("userAction/newsLike").get(0).contains("108"));
    }

    @Test
    public void theDetailSheetOpenedOfflineShowsTheNetworkError() {
        NewsData item = news(108);
        NewsSkipParam tap = new NewsSkipParam();
        tap.isSkipVerticalVideo = true;
        NewsJumpHelper.getInstance().openNewsWithParam(RuntimeEnvironment.getApplication(), item, tap);
        ServedApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VerticalVideoActivity screen = start(VerticalVideoActivity.class);
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoWebViewDialog sheet = new VideoWebViewDialog(item); // as a tap on the pager's title opens it
        sheet.showDialog(screen.getSupportFragmentManager());
        ServedApp.await(() -> sheet.getDialog() != null);
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.mXhmmEmptyLayout).getVisibility());
    }
}
