package com.dravator.xinhuasdk.base.delegate;

import android.app.Application;
import android.content.Context;

/**
 * 可由 ConfigModule 扩展的 Application 生命周期回调
 */
public interface AppLifecycle {
    /**
     * 附加基础 Context 时调用
     *
     * @param base 基础上下文
     */
    public void attachBaseContext(Context base);

    /**
     * 创建时调用
     *
     * @param application 应用
     */
    public void onCreate(Application application);

    /**
     * 结束时调用,用于释放内存
     *
     * @param application 应用
     */
    public void onTerminate(Application application);
}
