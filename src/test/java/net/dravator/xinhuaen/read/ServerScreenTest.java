package net.dravator.xinhuaen.read;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsServer;

/**
 * The app booted against the server stand-in ("ip_adress" points at it from the start). Screens
 * here are the presenters' views, bound to a lifecycle the way an activity binds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public abstract class ServerScreenTest {
    protected NewsServer server;
    protected EnApp enApp;
    protected AppComponent component;

    @Before
    public void boot() {
        enApp = (EnApp) RuntimeEnvironment.getApplication();
        server = ServedApp.server;
        component = enApp.getAppComponent();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the answer has reached the screen. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer reached the screen");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A screen's lifecycle while it is shown. */
    protected abstract static class Shown implements LifecycleProvider<Integer> {
        private final BehaviorSubject<Integer> lifecycle = BehaviorSubject.createDefault(1);

        @Override
        public Observable<Integer> lifecycle() {
            return lifecycle;
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(Integer event) {
            return RxLifecycle.bindUntilEvent(lifecycle, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycle.bindUntilEvent(lifecycle, 0);
        }
    }
}
