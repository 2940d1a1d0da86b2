/*
 * Declares a FragmentScope Dagger component that injects StartPageActivity using InteractorModule
 * bindings and objects exposed by AppComponent, which must be supplied at build time.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.Component;

import net.dravator.xinhuaen.di.module.InteractorModule;
import net.dravator.xinhuaen.mvp.ui.activity.StartPageActivity;

@FragmentScope
@Component(modules = InteractorModule.class, dependencies = AppComponent.class)
public interface StartPageComponent2 {

    void inject(StartPageActivity activity);
}
