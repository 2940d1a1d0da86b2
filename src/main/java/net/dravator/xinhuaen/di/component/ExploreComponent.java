/*
 * Dagger component interface under FragmentScope that injects ExploreActivity, resolving its
 * members from AppComponent's exposed bindings plus ClientModule2.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ClientModule2;
import net.dravator.xinhuaen.mvp.ui.activity.ExploreActivity;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ClientModule2.class)
public interface ExploreComponent {
    void inject(ExploreActivity activity);
}
