/*
 * Android service that returns START_STICKY, so the system tries to recreate it after killing it.
 * onBind returns null, so clients cannot bind to it.
 */
package com.dravator.xinhuasdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务：交给 PushManager.initialize 的服务类，运行推送长连接。
 * 连接由推送 SDK 自行维护，服务本身不提供绑定。
 */
public class GetuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
