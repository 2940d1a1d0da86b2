package net.dravator.baidu.ar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.ar.DuMixController;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.app.EnApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaiDuARActivityTest.ServerApp.class)
public class BaiDuARActivityTest {

    static NewsServer server;

    /** The app as installed with its "ip_adress" setting pointed at the server stand-in. */
    public static class ServerApp extends EnApp {
        @Override
        public void onCreate() {
            try {
                if (server == null) {
                    server = NewsServer.start();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            SharedPrefUtils.putString(this, "ip_adress", server.url());
            super.onCreate();
        }
    }

    @AfterClass
    public static void stopServer() throws IOException {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The extras NewsJumpHelper hands to the route for an AR card (contentType 1108, arType != 0) without a key. */
    private static Intent arCard(long docId) {
        Bundle bundle = new Bundle();
        bundle.putLong("docId", docId);
        bundle.putInt("contentType", 1108);
        bundle.putInt("showType", 3002);
        bundle.putString("title", "AR: the ancient bronze");
        return new Intent(RuntimeEnvironment.getApplication(), BaiDuARActivity.class).putExtras(bundle);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = SystemClock.uptimeMillis() + 10000;
        while (!done.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void theCaseKeyOfTheLoadedItemReachesTheEngine() {
        ActivityController<BaiDuARActivity> controller =
                Robolectric.buildActivity(BaiDuARActivity.class, arCard(115)).setup();
        BaiDuARActivity activity = controller.get();
        // the GL thread's callbacks: the renderer's two textures, then the surface size
        activity.onSurfaceTextureCreated(new SurfaceTexture(1), new SurfaceTexture(2));
        activity.onSurfaceChanged(720, 1280);
        DuMixController engine = activity.controller;
        waitFor(() -> engine.getCasePath() != null);

        assertTrue(server.received("news/detail").get(0).contains("115"));
        assertEquals(new File(activity.getCacheDir(), "bdar_cases/ar-bronze").getAbsolutePath(),
                engine.getCasePath());
        controller.pause().stop().destroy();
    }
}
