package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import api2.NewsService;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;

/** Job 26: a web link opened from its card loads in the in-app page with its bottom bar; back closes it. */
public class WebPageTest extends VideoScreens {

    @Test
    public void theLinkLoadsAndBackClosesThePage() {
        NewsData link = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getColumnNews(new ColumnNewsParam().columnId(6).currentPage(1).pageCount(20)).blockingFirst()
                .getData().normalList.data.stream().filter(n -> n.getIdSafe() == 118).findFirst().get(); // its card in the Business column
        WapActivity screen = open(link, WapActivity.class);
        WebView page = screen.findViewById(R.id.webView);
        assertEquals(server().url() + "h5/markets.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_webBottomBar).getVisibility());

        screen.findViewById(R.id.wap_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
