/*
 * Declares a FragmentScope Dagger component that injects TopicNewsFragment from RepositoryModule
 * bindings plus objects AppComponent exposes. Dagger generates its implementation and builder.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.Component;

import net.dravator.xinhuaen.di.module.RepositoryModule;
import net.dravator.xinhuaen.mvp.ui.fragment.TopicNewsFragment;

@FragmentScope
@Component(modules = RepositoryModule.class, dependencies = AppComponent.class)
public interface VideoListComponent {

    void inject(TopicNewsFragment fragment);

}
