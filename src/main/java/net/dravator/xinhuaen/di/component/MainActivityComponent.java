/*
 * Dagger component that injects MainActivity from ApiModule bindings and AppComponent, under the
 * fragment scope annotation.
 */
package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ApiModule;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;

@app.di.FragmentScope
@dagger.Component(
  modules = {ApiModule.class},
  dependencies = {AppComponent.class}
)
public interface MainActivityComponent {

  void inject(MainActivity mainActivity);
}
