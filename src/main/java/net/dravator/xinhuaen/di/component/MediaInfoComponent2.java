/*
 * Declares a Dagger component whose generated implementation injects three media list fragments
 * and MediaInfoActivity from ControllerModule, with an AppComponent dependency required at build
 * time.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.ControllerModule;
import net.dravator.xinhuaen.mvp.ui.activity.MediaInfoActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment3;

import com.dravator.xinhuasdk.di.component.AppComponent;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = {ControllerModule.class})
public interface MediaInfoComponent2 {

     // All four targets share one ControllerModule per component, so any @FragmentScope binding is
     // created once per component instance and shared by whatever it injects.
     void inject(MediaListFragment mediaListFragment);
     void inject(MediaListFragment2 mediaListFragment2);
     void inject(MediaListFragment3 mediaListFragment3);
     void inject(MediaInfoActivity mediaInfoActivity);

}
