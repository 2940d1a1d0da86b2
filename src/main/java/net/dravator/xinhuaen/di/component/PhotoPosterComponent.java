/*
 * Dagger component in FragmentScope that takes its bindings from AppComponent and SettingsModule,
 * with overloaded inject methods for PhotoDetailActivity and PosterDetailActivity, chosen by
 * argument type.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.SettingsModule;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PosterDetailActivity;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SettingsModule.class)
public interface PhotoPosterComponent {

    void inject(PhotoDetailActivity activity);

    void inject(PosterDetailActivity activity);

}
