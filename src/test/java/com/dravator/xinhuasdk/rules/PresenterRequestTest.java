/*
 * Drives the short-video list screen against the VideoScreens test server. RxJava's io scheduler
 * is replaced by trampoline and its computation scheduler by a TestScheduler, so the retry delay
 * passes only when a test advances the clock. Each test first calls open(), which queues failing
 * answers for the column-news request before the activity starts. It then moves the clock and uses
 * ServedApp.await to wait for the outcome it checks.
 */
package com.dravator.xinhuasdk.rules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.RecommendVideoListActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import timber.log.Timber;

/**
 * The framework's request rules as a real presenter runs them: the short-video list (ContentFragment with
 * RecommendVideoPresenter) retries its request once after 3 s, hands a lasting error to the screen and to the
 * app's RxErrorHandler, and is bound to the screen's lifecycle. Its io work runs in line; the retry clock is
 * the test's.
 */
public class PresenterRequestTest extends VideoScreens {
    /**
     * Used as the computation scheduler in every test, so a delayed retry fires only when
     * advanceTimeBy moves this clock past it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RecommendVideoListActivity> screen;

    @Before
    public void clocks() {
        // Trampoline runs io work on the calling thread right away, so each request completes
        // inside the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void realClocks() {
        // Every test must call open() first, because screen is only assigned there. A screen the
        // test already destroyed is not destroyed again.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        // Null restores the default schedulers, so later tests in the run get real clocks.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Opens the list as a tap on short video 107 does, its first `failures` requests failing. */
    private void open(int failures) {
        NewsJumpHelper.getInstance().openNewsDetail(app, news(107));
        // Queued before setup(), because setting up the screen sends the first request.
        server().fail("news/queryColumnNews", failures);
        // The tap started the list activity through the app, and its intent is taken from the
        // shadow application to build the screen.
        screen = Robolectric.buildActivity(RecommendVideoListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private int rows() {
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recyclerView);
        // A list with no adapter attached yet counts as empty.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void aFailedRequestIsRetriedAndItsAnswerShown() {
        open(1);
        // Three seconds is the retry delay, so this fires the single retry scheduled after the
        // first failure.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        ServedApp.await(() -> rows() > 1);
        // The failed request plus its retry.
        assertEquals(2, server().received("news/queryColumnNews").size());
    }

    @Test
    public void aLastingFailureReachesTheScreenAndTheAppsErrorListener() {
        List<Throwable> logged = new ArrayList<>();
        Timber.Tree listener = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (t != null) logged.add(t);
            }
        };
        Timber.plant(listener);
        try {
            open(2);
            // With two failures, both the first request and its retry fail, and the error goes on
            // to the screen.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            ServedApp.await(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(app.getString(R.string.netword_error), ShadowToast.getTextOfLatestToast());
            assertEquals(1, rows()); // the opened video alone
            // The app's error handler logs through Timber, and the planted tree keeps each
            // throwable. The first one is expected to be the HTTP 500 from the failed request.
            assertEquals(500, ((HttpException) logged.get(0)).code());
        } finally {
            // Uprooted in finally, so a failed assertion does not leave the tree planted for later
            // tests.
            Timber.uproot(listener);
        }
    }

    @Test
    public void aRequestStillRetryingWhenItsScreenClosesIsDropped() {
        open(1);
        // Destroyed before the 3 s retry delay ends, so the lifecycle binding drops the pending
        // retry.
        screen.pause().stop().destroy();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        ServedApp.await(() -> true);
        // Only the first, failed request reached the server, and no error toast was shown.
        assertEquals(1, server().received("news/queryColumnNews").size());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
