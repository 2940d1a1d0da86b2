/*
 * Dagger component in FragmentScope that takes its bindings from AppComponent and ApiModule2 and
 * injects the members of a CommentReplyFragment.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ApiModule2;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentReplyFragment;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ApiModule2.class)
public interface FragmentComponent {

    void inject(CommentReplyFragment fragment);
}
