package net.dravator.xinhuaen.account;

import android.content.Context;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.dravator.xinhuaen.app.EnApp;

import org.robolectric.shadows.ShadowLooper;

import server.NewsServer;

/**
 * The app as it boots against the server stand-in: before EnApp builds its AppComponent, the
 * settings it reads point at a fresh server (the news API under "ip_adress", the X sign-in under
 * "twitter_host"), the privacy notice counts as agreed and the guide as seen.
 */
public class ServerApp extends EnApp {
    static NewsServer server;

    @Override
    protected void attachBaseContext(Context base) {
        try {
            if (server != null) server.stop();
            server = NewsServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        base.getSharedPreferences("share_data", MODE_PRIVATE).edit()
                .putString("ip_adress", server.url())
                .putString("twitter_host", server.url())
                .putBoolean("privacyAgree", true)
                .putBoolean("KEY_SHOWED_GUIDE_500", true)
                .commit();
        super.attachBaseContext(base);
    }

    /** Runs the main looper, its clock moving on (and lets the request threads work), until the condition holds, for up to 5 s. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
