/*
 * Dagger component in FragmentScope that takes its bindings from AppComponent and CommentModule
 * and injects the members of a NotificationFragment.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.CommentModule;
import net.dravator.xinhuaen.mvp.ui.fragment.NotificationFragment;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = CommentModule.class)
public interface NotificationFragmentComponent {

    void inject(NotificationFragment fragment);

}
