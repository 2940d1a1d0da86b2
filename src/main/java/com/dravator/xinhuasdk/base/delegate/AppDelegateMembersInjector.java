/*
 * Dagger members injector that sets AppDelegate's activityLifecycle field. injectMembers pulls one
 * ActivityLifecycle from its provider and passes it to the static injectActivityLifecycle, which
 * component code can also call directly.
 */
package com.dravator.xinhuasdk.base.delegate;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import com.dravator.xinhuasdk.integration.ActivityLifecycle;

import javax.inject.Provider;

public final class AppDelegateMembersInjector implements MembersInjector<AppDelegate> {
    private final Provider<ActivityLifecycle> mActivityLifecycleProvider;

    public AppDelegateMembersInjector(Provider<ActivityLifecycle> mActivityLifecycleProvider) {
        this.mActivityLifecycleProvider = mActivityLifecycleProvider;
    }

    public static MembersInjector<AppDelegate> create(Provider<ActivityLifecycle> mActivityLifecycleProvider) {
        return new AppDelegateMembersInjector(mActivityLifecycleProvider);
    }

    @Override
    public void injectMembers(AppDelegate instance) {
        // Runs during appComponent.inject(this) in AppDelegate.onCreate, so the field is filled
        // before it is registered with the application.
        injectActivityLifecycle(instance, this.mActivityLifecycleProvider.get());
    }

    @InjectedFieldSignature("com.dravator.xinhuasdk.base.delegate.AppDelegate.mActivityLifecycle")
    public static void injectActivityLifecycle(AppDelegate instance, ActivityLifecycle activityLifecycle) {
        // Plain field assignment that works because activityLifecycle is protected and this class
        // shares AppDelegate's package.
        instance.activityLifecycle = activityLifecycle;
    }
}
