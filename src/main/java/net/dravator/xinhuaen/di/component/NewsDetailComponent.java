/*
 * Dagger component shared by NewsDetailActivity and AudioActivity, both injected from
 * ArticleModule bindings and AppComponent; scoped bindings are kept once per component instance.
 */
package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.ui.activity.AudioActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;

@app.di.FragmentScope
@dagger.Component(
  modules = {ArticleModule.class},
  dependencies = {AppComponent.class}
)
public interface NewsDetailComponent {

  void inject(NewsDetailActivity newsDetailActivity);

  void inject(AudioActivity audioActivity);
}
