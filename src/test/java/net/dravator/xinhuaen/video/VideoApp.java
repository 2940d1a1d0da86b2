package net.dravator.xinhuaen.video;

import net.dravator.xinhuaen.ServedApp;

/** The served app with ARouter's route tables found, as the VR player and the app service need. */
public class VideoApp extends ServedApp {
    @Override
    public void onCreate() {
        RouteCache.seed(this);
        super.onCreate();
    }
}
