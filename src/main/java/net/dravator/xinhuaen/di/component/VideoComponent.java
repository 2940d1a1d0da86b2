/*
 * Declares a FragmentScope Dagger component that takes VideoModule bindings and objects
 * AppComponent exposes, and injects one fragment and three activities.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.Component;

import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.XiTimeActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.SubNewsFragment;

/**
 * Dagger generates the implementation. Bindings scoped with FragmentScope are kept once per
 * component instance.
 */
@FragmentScope
@Component(modules = VideoModule.class, dependencies = AppComponent.class)
public interface VideoComponent {

    void inject(SubNewsFragment fragment);

    void inject(VerticalVideoActivity activity);

    void inject(VerticalVideoSpecialActivity activity);

    void inject(XiTimeActivity activity);

}
