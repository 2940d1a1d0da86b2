package net.dravator.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.netease.insightar.NEArInsight;

import net.dravator.xinhuaen.app.EnApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ArInSightActivityTest.ServerApp.class)
public class ArInSightActivityTest {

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

    @Test
    public void theArIdOfTheLoadedItemIsAskedOfTheArServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        try (MockWebServer arServer = new MockWebServer()) {
            arServer.enqueue(new MockResponse().setResponseCode(404));
            NEArInsight.setServerUrl(arServer.url("/").toString());
            // what MainActivity does at every start
            new NetEaseARServiceImp().startAr();

            // the extras NewsJumpHelper hands to the route for an AR card (contentType 1108, arType 0)
            Bundle bundle = new Bundle();
            bundle.putLong(ArInSightActivity.DOC_ID_KEY, 115);
            bundle.putInt("contentType", 1108);
            bundle.putInt("showType", 3002);
            Robolectric.buildActivity(ArInSightActivity.class,
                    new Intent(app, ArInSightActivity.class).putExtras(bundle)).setup();

            RecordedRequest asked = null;
            long end = SystemClock.uptimeMillis() + 10000;
            while (asked == null && SystemClock.uptimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                asked = arServer.takeRequest(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(server.received("news/detail").get(0).contains("115"));
            assertEquals("/ar/event/7", asked.getPath());
        }
    }
}
