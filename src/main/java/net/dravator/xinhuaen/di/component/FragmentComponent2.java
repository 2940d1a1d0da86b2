/*
 * Dagger component declaration, bound to FragmentScope, that draws on AppComponent and
 * SearchModule to inject its single target, HistoryFragment.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.SearchModule;
import net.dravator.xinhuaen.mvp.ui.fragment.HistoryFragment;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SearchModule.class)
public interface FragmentComponent2 {
    void inject(HistoryFragment fragment);
}
