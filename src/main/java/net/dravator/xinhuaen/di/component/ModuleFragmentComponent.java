/*
 * Declares a fragment-scoped injector that takes AppComponent as a dependency, adds ServiceModule
 * bindings, and fills in the members of a ContentFragment.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import com.dravator.xinhuasdk.di.component.AppComponent;
import dagger.Component;
import net.dravator.xinhuaen.di.module.ServiceModule;
import net.dravator.xinhuaen.mvp.ui.fragment.ContentFragment;

@FragmentScope
@Component(modules = ServiceModule.class, dependencies = AppComponent.class)
public interface ModuleFragmentComponent {
    void inject(ContentFragment contentFragment);

}
