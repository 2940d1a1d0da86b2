/*
 * Declares a Dagger component, generated at build time, that injects IntegralTaskActivity from
 * StoreModule plus objects exposed by an AppComponent, which must be supplied when building.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.StoreModule;
import net.dravator.xinhuaen.mvp.ui.activity.IntegralTaskActivity;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * @des 积分任务处理module
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = {StoreModule.class})
public interface IntegralTaskComponent2 {

    void inject(IntegralTaskActivity integralTaskActivity);
}
