/*
 * Declares a FragmentScope Dagger component whose inject fills a SettingActivity from bindings in
 * AppComponent and FavoriteModule.
 */
package net.dravator.xinhuaen.di.component;

import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.FavoriteModule;

@FragmentScope
@dagger.Component(dependencies = AppComponent.class, modules = FavoriteModule.class)
public interface SettingComponent2 {
  void inject(SettingActivity activity);
}
