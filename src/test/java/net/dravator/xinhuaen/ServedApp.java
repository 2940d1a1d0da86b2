package net.dravator.xinhuaen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.insightar.NEArInsight;
import com.youdao.sdk.ydonlinetranslate.Translator;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.dravator.xinhuaen.app.EnApp;

import server.NewsServer;

/**
 * The app as the tests and the start command run it: before EnApp starts, the backend stand-in
 * runs and the app's own settings point at it (the news API under "ip_adress", the X sign-in under
 * "twitter_host"; a seed file can be named first with the system property server.seed), as does
 * the NetEase AR and Youdao stand-ins (NEArInsight.setServerUrl, Translator.setServerUrl: a word's
 * speech); Android's MediaPlayer plays the server's media
 * files, a minute each, as a device's decoder would (ShadowMediaPlayer's media info; any other source
 * fails as a dead URL); and
 * ARouter's route tables are listed for it (RouteCache); the media store takes an album save as a
 * device's does (AlbumStore). The WebView's service-worker controller
 * comes from ShadowServiceWorkerController, the surfaces a window gives a SurfaceView and a
 * GLSurfaceView's renderer from ShadowWindowSurfaceView and ShadowWindowGLSurfaceView, all named in
 * robolectric.properties.
 */
public class ServedApp extends EnApp {
    public static NewsServer server;

    private volatile boolean ended;

    @Override
    public void onCreate() {
        try {
            if (server != null) {
                server.stop();
            }
            server = NewsServer.start();
            // A new process, as each test's app is: ButterKnife's tap guard open (the message that
            // reopens it after a tap is dropped when a test ends first).
            Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            guard.setAccessible(true);
            guard.setBoolean(null, true);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SharedPrefUtils.putString(this, "ip_adress", server.url());
        SharedPrefUtils.putString(this, "twitter_host", server.url());
        NEArInsight.setServerUrl(server.url());
        Translator.setServerUrl(server.url());
        ShadowMediaPlayer.setMediaInfoProvider(source -> ReflectionHelpers.<String>getField(source, "dataSource")
                .startsWith(server.url() + "media/") ? new ShadowMediaPlayer.MediaInfo(60_000, 0) : null);
        // A new process's main thread, as far as answers go: what this app's requests answer on
        // it after its test ends is dropped, and does not reach its screens in the next test's app.
        RxAndroidPlugins.setMainThreadSchedulerHandler(main -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = main.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return worker.schedule(() -> {
                            if (!ended) {
                                run.run();
                            }
                        }, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        });
        RouteCache.seed(this);
        Robolectric.setupContentProvider(AlbumStore.class, MediaStore.AUTHORITY);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        ended = true;
        super.onTerminate();
    }

    /**
     * Makes the next stand-ins start from a changed copy of stubs/server/seed.json; null goes back to
     * the seed as it is.
     */
    public static void seed(Consumer<JsonObject> change) {
        if (change == null) {
            System.clearProperty("server.seed");
            return;
        }
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            change.accept(seed);
            File file = File.createTempFile("seed", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("server.seed", file.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds (requests
     * answer on other threads); at most 10 s of real time.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
