package net.dravator.xinhuaen.video;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import api2.NewsService;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** The video and audio screens, opened as a tap on a card opens them: through the app's router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public abstract class VideoScreens {

    protected static NewsServer server() {
        return ServedApp.server;
    }

    /** An item as the feed knows it, from the server's detail of it. */
    protected static NewsData news(long id) {
        NewsService service = EnApp.getInstance().getAppComponent().repositoryManager()
                .obtainRetrofitService(NewsService.class);
        return NewsDataTool.getNewsDataByDetail(service.getNewsDetail(new NewsDetailParam().id(id))
                .blockingFirst().getData(), "");
    }

    /** Taps the item: the router builds the Intent, and the screen it names is started with it. */
    protected static <T extends Activity> T open(NewsData item, Class<T> screen) {
        NewsJumpHelper.getInstance().openNewsDetail(RuntimeEnvironment.getApplication(), item);
        return start(screen);
    }

    /** Starts the screen the app last asked for, which must be the given one. */
    protected static <T extends Activity> T start(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens the test started, so that none of them lays out or hears a late answer in the next test. */
    @After
    public void close() {
        List<ActivityController<?>> screens = new ArrayList<>(opened);
        opened.clear();
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
    }
}
