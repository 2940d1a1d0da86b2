/*
 * Dagger component at fragment scope that injects CommentFragment from ClientModule bindings plus
 * those AppComponent exposes.
 */
package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ClientModule;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentFragment;

@app.di.FragmentScope
@dagger.Component(
  modules = {ClientModule.class},
  dependencies = {AppComponent.class}
)
public interface ChannelFragmentComponent {

  void inject(CommentFragment commentFragment);
}
