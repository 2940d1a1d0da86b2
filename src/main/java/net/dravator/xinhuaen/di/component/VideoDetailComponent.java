/*
 * Declares a Dagger component that injects VideoDetailActivity from HelperModule, depending on an
 * AppComponent that must be given when the generated component is built.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.HelperModule;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;

import com.dravator.xinhuasdk.di.component.AppComponent;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = {HelperModule.class})
public interface VideoDetailComponent {

    void inject(VideoDetailActivity activity);
}
