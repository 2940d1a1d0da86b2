package net.dravator.xinhuaen.read;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.io.IOException;

import net.dravator.xinhuaen.app.EnApp;

import server.NewsServer;

/**
 * The app as it starts on a device set up for the server stand-in: "ip_adress" already points at
 * the server when the Application boots.
 */
public class ServerApp extends EnApp {
    static NewsServer server;

    @Override
    public void onCreate() {
        try {
            server = NewsServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SharedPrefUtils.putString(this, "ip_adress", server.url());
        super.onCreate();
    }
}
