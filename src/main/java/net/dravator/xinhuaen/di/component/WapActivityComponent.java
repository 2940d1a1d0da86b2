/*
 * Declares a Dagger component that injects WapActivity from the same ArticleModule type that
 * AudioNewsDetailComponent takes, plus a required AppComponent dependency.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * 基本文章WebView
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = {ArticleModule.class})
public interface WapActivityComponent {

    void inject(WapActivity activity);

}
