package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.alilog.LogProducerHolder;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An article opened from its card is logged, under its id, when the reader leaves it. */
public class ReadLogTest extends VideoScreens {

    @Test
    public void leavingAnOpenedArticleLogsItsReading() {
        Application app = RuntimeEnvironment.getApplication();
        SdkInitManager.INSTANCE.fetchSdkConfig(); // as after the privacy consent: the log keys come in
        ServedApp.await(() -> SdkInitManager.INSTANCE.getLogProducerConfig() != null);
        NewsJumpHelper.getInstance().openNewsDetail(app, news(101));
        Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause();

        assertTrue(LogProducerHolder.obtainClient(null).getStoredLogs().stream()
                .anyMatch(l -> l.contains("\"action\":\"finishRead\"") && l.contains("\"newsId\":\"101\"")));
    }
}
