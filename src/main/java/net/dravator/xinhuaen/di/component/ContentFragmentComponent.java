/*
 * Declares a FragmentScope Dagger component whose injectFragment fills a SearchResultFragment from
 * bindings that AppComponent and MapperModule2 supply.
 */
package net.dravator.xinhuaen.di.component;

import net.dravator.xinhuaen.mvp.ui.fragment.SearchResultFragment;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.MapperModule2;

@FragmentScope
@dagger.Component(dependencies = AppComponent.class, modules = MapperModule2.class)
public interface ContentFragmentComponent {
  void injectFragment(SearchResultFragment searchResultFragment);
}
