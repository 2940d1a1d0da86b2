package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.ui.activity.AudioActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;

/**
 * Shared by NewsDetailActivity and AudioActivity, both drawing on ArticleModule and AppComponent.
 */
@a4.b_2
@f5.d_2(
  modules = {ArticleModule.class},
  dependencies = {AppComponent.class}
)
public interface NewsDetailComponent {

  void inject(NewsDetailActivity newsDetailActivity);

  void inject(AudioActivity audioActivity);
}
