/*
 * Dagger component declaration, bound to FragmentScope, that injects PersonInfoActivity and
 * ReporterInfoActivity from AppComponent plus ListenerModule; each target has its own method name
 * rather than an inject overload.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ListenerModule;
import net.dravator.xinhuaen.mvp.ui.activity.PersonInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterInfoActivity;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ListenerModule.class)
public interface PersonInfoComponent {
    void injectPersonInfo(PersonInfoActivity activity);

    void injectReporterInfo(ReporterInfoActivity activity);
}
