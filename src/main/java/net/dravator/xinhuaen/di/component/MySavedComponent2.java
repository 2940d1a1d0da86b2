/*
 * Declares a Dagger component, implemented by generated code, that injects MySavedActivity and
 * BookmarkFragment using CacheModule and an AppComponent dependency.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.CacheModule;
import net.dravator.xinhuaen.mvp.ui.activity.MySavedActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.BookmarkFragment;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * @des 收藏module
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = {CacheModule.class})
public interface MySavedComponent2 {

    void inject(MySavedActivity mySavedActivity);

    // Shares the CacheModule bindings with the activity overload above.
    void inject(BookmarkFragment bookmarkFragment);
}
