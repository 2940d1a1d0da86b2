/*
 * Sets the framework's network options and tracks the activity lifecycle. applyOptions supplies
 * the base URL, the request interceptor and an error listener that only logs. The callbacks added
 * in injectActivityLifecycle pair each push on create with a remove on destroy, so an activity
 * stays listed while stopped. A started counter and the resume hook feed the foreground flag and
 * ActivityHolder's current activity.
 */
package net.dravator.xinhuaen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dravator.xinhuasdk.base.delegate.AppLifecycle;
import com.dravator.xinhuasdk.di.module.GlobalConfigModule;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.List;
import java.util.Stack;

import net.dravator.core.utils.ActivityHolder;
import net.dravator.core.utils.AppState;
import net.dravator.xinhuaen.app.utils.socket.TokenInterceptor;
import timber.log.Timber;

/**
 * The app's framework configuration, named in the manifest. The API base URL is the
 * "ip_adress" setting (read once per process start, so a switch in Settings takes effect on the
 * next launch); every request carries the token and clientLable headers.
 */
public class GlobalConfiguration implements ConfigModule {
    /**
     * The open activities, oldest first.
     */
    public static Stack<Activity> activityStack = new Stack<>();

    /**
     * Matched against the exact class name, so a subclass of that activity is not pushed to
     * newsDetailStack, and moving the class means changing this string.
     */
    private static final String NEWS_DETAIL_ACTIVITY = "net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity";

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // trim() strips surrounding whitespace from the stored address; a failed request is only
        // logged with Timber here.
        builder.baseurl(SharedPrefUtils.getString(context, "ip_adress", "https://api.newsapp.example/").trim())
                .addInterceptor(new TokenInterceptor())
                .responseErrorListener((ctx, t) -> Timber.w(t, "request failed"));
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycle> lifecycles) {
    }

    /**
     * Keeps activityStack, EnApp.newsDetailStack, the current activity and the foreground flag.
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new Application.ActivityLifecycleCallbacks() {
            // Activities started and not yet stopped; with two screens one usually starts before
            // the other stops. E.g. A started (1), B started (2), A stopped (1): still foreground.
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.push(activity);
                if (NEWS_DETAIL_ACTIVITY.equals(activity.getClass().getName())) {
                    EnApp.newsDetailStack.push(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
                AppState.isForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.INSTANCE.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
                // Only when the count falls to 0 is the app marked as in the background.
                AppState.isForeground = started > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
                EnApp.newsDetailStack.remove(activity);
                // Cleared only if the destroyed activity is still the current one, so a newer
                // activity resumed before this destroy keeps its place.
                if (ActivityHolder.INSTANCE.getCurrentActivity() == activity) {
                    ActivityHolder.INSTANCE.setCurrentActivity(null);
                }
            }
        });
    }
}
