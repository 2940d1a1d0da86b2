/*
 * Dagger component that injects two reporter activities and two fragments from PresenterModule
 * bindings plus AppComponent.
 */
package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.ui.activity.AskUsReporterListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterAskFragment;

/**
 * Bindings carrying this scope are created once per component instance, so the screens injected by
 * one instance share them.
 */
@app.di.FragmentScope
@dagger.Component(
  modules = {PresenterModule.class},
  dependencies = {AppComponent.class}
)
public interface ReporterComponent {

  void inject(ReporterHomeActivity reporterHomeActivity);

  void inject(ReporterAskFragment reporterAskFragment);

  void inject(AskUsReporterListActivity askUsReporterListActivity);

  void inject(AskMeFragment askMeFragment);
}
