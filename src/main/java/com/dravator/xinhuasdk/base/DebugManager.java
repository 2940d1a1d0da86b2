package com.dravator.xinhuasdk.base;

import android.app.Application;
import android.os.StrictMode;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Debug tools for builds that enable them (HBaseApplication.isDebugEnabled): router logging and
 * StrictMode reports in the log.
 */
public final class DebugManager {
    private static final DebugManager INSTANCE = new DebugManager();

    private DebugManager() {
    }

    public static DebugManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        ARouter.openLog();
        ARouter.openDebug();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
