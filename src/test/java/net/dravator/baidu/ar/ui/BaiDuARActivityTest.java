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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.Button;

import com.baidu.speech.Microphone;

import net.dravator.baidu.R;

import java.io.File;
import java.util.HashMap;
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

    private BaiDuARActivity activity;

    /** Leaving the screen releases the engine, so the next test starts with none. */
    @After
    public void leave() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** Opens the screen for the AR card and waits until its case is loaded. */
    private BaiDuARActivity openLoaded(long docId) {
        activity = Robolectric.buildActivity(BaiDuARActivity.class, arCard(docId)).setup().get();
        // the GL thread's callbacks: the renderer's two textures, then the surface size
        activity.onSurfaceTextureCreated(new SurfaceTexture(1), new SurfaceTexture(2));
        activity.onSurfaceChanged(720, 1280);
        waitFor(() -> activity.controller.getCasePath() != null);
        return activity;
    }

    private static HashMap<String, Object> luaEvent(String id, String text) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("event_id", id);
        message.put("event_text", text);
        return message;
    }

    private static boolean sent(DuMixController engine, String key, String value) {
        for (HashMap<String, Object> message : engine.getSentLuaMessages()) {
            if (value.equals(message.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCaseKeyOfTheLoadedItemReachesTheEngine() {
        DuMixController engine = openLoaded(115).controller;

        assertTrue(server.received("news/detail").get(0).contains("115"));
        assertEquals(new File(activity.getCacheDir(), "bdar_cases/ar-bronze").getAbsolutePath(),
                engine.getCasePath());
    }

    @Test
    public void theCaseHearsWhenItsTextHasBeenSpoken() {
        DuMixController engine = openLoaded(115).controller;
        engine.dispatchLuaMessage(luaEvent("tts", "Welcome to the bronze"));
        waitFor(() -> sent(engine, "event_name", "tts_finish"));

        assertTrue(sent(engine, "event_name", "tts_finish"));
    }

    @Test
    public void whatTheUserSaysGoesToTheCase() {
        DuMixController engine = openLoaded(115).controller;
        engine.dispatchLuaMessage(luaEvent("show_mic", null));
        shadowOf(Looper.getMainLooper()).idle();
        Button speak = activity.findViewById(R.id.speechStratBtn);
        assertEquals(View.VISIBLE, speak.getVisibility());

        Microphone.say("how old is it");
        speak.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        speak.performClick();
        waitFor(() -> sent(engine, "event_text", "how old is it"));

        assertTrue(sent(engine, "event_text", "how old is it"));
    }
}
