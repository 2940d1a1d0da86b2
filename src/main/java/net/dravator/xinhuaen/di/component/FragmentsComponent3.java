/*
 * Dagger component declaration under FragmentScope that injects NewsListFragment and
 * HotColumnFragment, resolving their members from AppComponent and VideoModule through overloaded
 * inject methods.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.ui.fragment.HotColumnFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.NewsListFragment;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = VideoModule.class)
public interface FragmentsComponent3 {
    void inject(NewsListFragment fragment);

    void inject(HotColumnFragment fragment);
}
