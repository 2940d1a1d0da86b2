/*
 * Serves as the base Application. It hands lifecycle calls to an AppDelegate created in
 * attachBaseContext, which also supplies the AppComponent. onCreate records the singleton,
 * forwards to the delegate, then runs initServices: toast helper, Stetho, the X5 web core, global
 * empty/loading views, crash reporting, an optional debug manager, a toast shown when the app goes
 * to the background, and a root warning. Overridable boolean hooks switch most of these services
 * on or off. A static block registers the default refresh header and footer when the class loads.
 */
package com.dravator.xinhuasdk.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.delegate.AppDelegate;
import com.dravator.xinhuasdk.base.delegate.AppLifecycle;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.footer.XHClassicsFooter;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.EmptyCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.ErrorCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.LoadingCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.NetErrorCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * ================================================
 * 项目中 Application 的基类
 * <p>
 *
 * ================================================
 */
public class HBaseApplication extends MultiDexApplication implements ComponentProvider {
    /**
     * Null until onCreate runs.
     */
    private static HBaseApplication instance;

    /**
     * Created in attachBaseContext, which runs before onCreate, so onCreate can use it without a
     * null check.
     */
    private AppLifecycle appLifecycle;

    public static HBaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        appLifecycle = new AppDelegate(context);
        appLifecycle.attachBaseContext(context);
    }

    @Override
    public AppComponent getAppComponent() {
        // Requires the delegate to also implement ComponentProvider; otherwise the cast throws.
        return ((ComponentProvider) appLifecycle).getAppComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the delegate's onCreate, so code reached from it can use getInstance.
        instance = this;
        appLifecycle.onCreate(this);
        // Runs after the delegate's onCreate because the background hint reads
        // getAppComponent().appManager().
        initServices();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (appLifecycle != null) {
            appLifecycle.onTerminate(this);
        }
    }

    public void initServices() {
        HToast.init(this);
        Stetho.initializeWithDefaults(this);
        initTbs();
        initEmptyView();
        initBugly();
        // The debug manager starts only when a subclass overrides isDebugEnabled to return true.
        if (isDebugEnabled()) {
            DebugManager.getInstance().init(this);
        }

        if (isBackgroundHintEnabled()) {
            AppStatusTracker.init(this);
            AppStatusTracker.getInstance().addListener(new AppStatusTracker.StatusListener() {
                @Override
                public void onBackground(Activity activity) {
                    // The toast is shown only while at least one activity is still tracked, and it
                    // names the app through the app_name string.
                    if (getAppComponent().appManager().getActivityList().size() > 0) {
                        Toast.makeText(instance, getString(R.string.background_status_hint, getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onForeground(Activity activity) {

                }
            });
        }
        if (ScreenUtils2.isRooted()) {
            Toast.makeText(this, R.string.root_warn, Toast.LENGTH_LONG).show();
        }
    }

    static {
        // Runs when the class loads, so every SmartRefreshLayout built later gets these header and
        // footer defaults. The header also sets the layout's primary colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedFront);//指定为经典Header
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new XHClassicsFooter(context).setSpinnerStyle(SpinnerStyle.FixedFront);
            }
        });
    }

    public void initTbs() {
        if (!isTbsEnabled()) {
            return;
        }
        // The settings map and listener are given to QbSdk before initX5Environment starts the
        // core.
        HashMap map = new HashMap();
        map.put("use_speedy_classloader", isSpeedyClassLoaderEnabled());
        map.put("use_dexloader_service", isDexLoaderServiceEnabled());
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(isDownloadWithoutWifi());
        QbSdk.setTbsListener(new TbsListener() {
            public void onInstallFinish(int errorCode) {
                new StringBuilder().append("onInstallFinished: ").append(errorCode);
            }

            public void onDownloadProgress(int progress) {
                new StringBuilder().append("Core Downloading: ").append(progress);
            }

            public void onDownloadFinish(int errorCode) {
                new StringBuilder().append("onDownloadFinished: ").append(errorCode);
            }
        });
        //X5 内核初始化接口
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            public void onCoreInitFinished() {
            }

            public void onViewInitFinished(boolean isX5) {
                new StringBuilder().append("onViewInitFinished-isX5: ").append(isX5);
            }
        });
    }

    /**
     * 获取随机的DeviceID
     *
     * @return
     */
    protected boolean isRandomDeviceIdEnabled() {
        // Hooks below default to fixed values; subclasses override them to change what
        // initServices and initBugly start.
        return false;
    }

    /**
     * 是否支持腾讯的错误日志收集
     *
     * @return
     */
    protected boolean isBuglyEnabled() {
        return true;
    }

    /**
     * 是否支持腾讯内核 X5环境
     *
     * @return
     */
    protected boolean isTbsEnabled() {
        return true;
    }

    /**
     * 是否开启Speedy的多线程多DEX加载
     *
     * @return
     */
    protected boolean isSpeedyClassLoaderEnabled() {
        return false;
    }

    /**
     * 是否需要开启Dex云服务
     *
     * @return
     */
    protected boolean isDexLoaderServiceEnabled() {
        return false;
    }

    /**
     * 是否开启腾讯内核在非WIFI环境下下载
     *
     * @return
     */
    protected boolean isDownloadWithoutWifi() {
        return false;
    }

    /**
     * 是否开启Debug调试模式。
     *
     * @return
     */
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 是否开启后台提示
     *
     * @return
     */
    public boolean isBackgroundHintEnabled() {
        return true;
    }

    protected void initEmptyView() {
        // Registers one global set of loading, empty, error and no-network callbacks for
        // EmptyViewHelper.
        EmptyViewHelper.globalBuilder().setLoadingCallback(new LoadingCallback())
                .setNoDataCallback(new EmptyCallback()).setErrorCallback(new ErrorCallback())
                .setNoNetworkCallback(new NetErrorCallback())
                .setDefaultType(4).apply();
    }

    public void initBugly() {
        if (!isBuglyEnabled()) {
            return;
        }
        // The app id comes from manifest meta-data; without it, crash reporting is not set up at
        // all.
        String bugly_id = ScreenUtils2.getMetaData(this, AppConstants.BUGLY_APPID_KEY);
        if (!TextUtils.isEmpty(bugly_id)) {
            Context context = getApplicationContext();
            String packageName = context.getPackageName();
            String processName = ScreenUtils2.getProcessName(android.os.Process.myPid());

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(
                        int crashType, String errorType, String errorMessage,
                        String errorStack) {
                    // Attaches the X5 core's crash details under "x5crashInfo" to each crash
                    // report.
                    LinkedHashMap map = new LinkedHashMap();
                    map.put("x5crashInfo", WebView.getCrashExtraMessage(instance));
                    return map;
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(
                        int crashType, String errorType, String errorMessage,
                        String errorStack) {
                    try {
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            if(isRandomDeviceIdEnabled())
            {
                // A new UUID is made on every launch, so reports cannot be tied to one device
                // across restarts.
                String randomDeviceId = UUID.randomUUID().toString();
                strategy.setDeviceID(randomDeviceId);
            }
            // Only the main process uploads: for package "pkg", process "pkg" uploads and
            // "pkg:remote" does not. A null process name is also allowed to upload.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 第三个参数为SDK调试模式开关
            CrashReport.initCrashReport(this, bugly_id, false, strategy);
        }
    }
}
