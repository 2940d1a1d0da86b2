/*
 * Dagger component declaration under FragmentScope that injects both vertical video list fragments
 * from one graph built from AppComponent and DataSourceModule; scoped bindings are shared by both
 * targets within one component instance.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.DataSourceModule;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment2;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = DataSourceModule.class)
public interface FragmentsComponent {

    void inject(VerticalVideoListFragment fragment);

    void inject(VerticalVideoListFragment2 fragment);
}
