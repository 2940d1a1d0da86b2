/*
 * Declares a Dagger component in FragmentScope over AppComponent and StoreModule2, with one
 * injection target, SearchActivity.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.StoreModule2;
import net.dravator.xinhuaen.mvp.ui.activity.SearchActivity;

@FragmentScope
@dagger.Component(dependencies = AppComponent.class, modules = StoreModule2.class)
public interface SearchComponent {
    void inject(SearchActivity activity);

}
