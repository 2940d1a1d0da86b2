/*
 * Declares a fragment-scoped injector that takes AppComponent as a dependency, adds ParserModule
 * bindings, and fills in the members of a SavedNewsFragment.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import com.dravator.xinhuasdk.di.component.AppComponent;
import dagger.Component;
import net.dravator.xinhuaen.di.module.ParserModule;
import net.dravator.xinhuaen.mvp.ui.fragment.SavedNewsFragment;

@FragmentScope
@Component(modules = ParserModule.class, dependencies = AppComponent.class)
public interface ListFragmentComponent2 {
    void inject(SavedNewsFragment contentFragment);

}
