/*
 * Dagger component in FragmentScope that takes its bindings from AppComponent and
 * CommentReplyModule and injects the members of a CommentReplyActivity.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.CommentReplyModule;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyActivity;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = CommentReplyModule.class)
public interface CommentReplyComponent {

    void inject(CommentReplyActivity activity);
}
