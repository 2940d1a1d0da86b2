/*
 * Dagger component at fragment scope that injects the three ColumnNews fragment classes from
 * VideoModule bindings and AppComponent.
 */
package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment3;

@app.di.FragmentScope
@dagger.Component(
  modules = {VideoModule.class},
  dependencies = {AppComponent.class}
)
public interface FragmentInjectorComponent {

  // Dagger builds one injection method per overload, picked by the argument's static type.
  void inject(ColumnNewsFragment3 columnNewsFragment3);

  void inject(ColumnNewsFragment columnNewsFragment);

  void inject(ColumnNewsFragment2 columnNewsFragment2);
}
