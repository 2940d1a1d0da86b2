/*
 * Declares a fragment-scoped Dagger component that depends on AppComponent and uses ReaderModule
 * to inject a MyCommentFragment.
 */
package net.dravator.xinhuaen.di.component;

import dagger.Component;

import app.di.FragmentScope;
import com.dravator.xinhuasdk.di.component.AppComponent;
import net.dravator.xinhuaen.di.module.ReaderModule;
import net.dravator.xinhuaen.mvp.ui.fragment.MyCommentFragment;

@FragmentScope
@Component(modules = ReaderModule.class, dependencies = AppComponent.class)
public interface TabFragmentComponent {

    void inject(MyCommentFragment myCommentFragment);
}
