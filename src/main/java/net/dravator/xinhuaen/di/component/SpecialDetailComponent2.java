/*
 * Declares an ActivityScope Dagger component that uses UserModule and objects exposed by
 * AppComponent to inject a ReporterSpecialFragment and a SpecialDetailActivity. Dagger generates
 * its implementation.
 */
package net.dravator.xinhuaen.di.component;

import app.di.ActivityScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.Component;

import net.dravator.xinhuaen.di.module.UserModule;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterSpecialFragment;

@ActivityScope
@Component(modules = UserModule.class, dependencies = AppComponent.class)
public interface SpecialDetailComponent2 {

    void injectFragment(ReporterSpecialFragment fragment);

    void injectSpecialDetailActivity(SpecialDetailActivity activity);
}
