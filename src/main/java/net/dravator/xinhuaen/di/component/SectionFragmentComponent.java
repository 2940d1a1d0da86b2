/*
 * Declares a fragment-scoped Dagger component that depends on AppComponent and uses SessionModule
 * to inject a CommentReplyListFragment.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;
import com.dravator.xinhuasdk.di.component.AppComponent;
import net.dravator.xinhuaen.di.module.SessionModule;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentReplyListFragment;

@FragmentScope
@Component(modules = SessionModule.class, dependencies = AppComponent.class)
public interface SectionFragmentComponent {

    void inject(CommentReplyListFragment commentReplyListFragment);
}
