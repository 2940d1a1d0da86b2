/*
 * Dagger component in FragmentScope that takes its bindings from AppComponent and
 * NotificationModule and injects the members of a ListFragment.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.NotificationModule;
import net.dravator.xinhuaen.mvp.ui.fragment.ListFragment;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = NotificationModule.class)
public interface FragmentComponent3 {

    void inject(ListFragment fragment);
}
