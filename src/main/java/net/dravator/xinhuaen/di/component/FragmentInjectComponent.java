package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.ViewModelModule;
import net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * Dagger generates the implementation; ViewModelModule supplies ParentFragment's bindings, and the
 * AppComponent must be provided when building.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = {ViewModelModule.class})
public interface FragmentInjectComponent {

    void inject(ParentFragment mainFragment);

}
