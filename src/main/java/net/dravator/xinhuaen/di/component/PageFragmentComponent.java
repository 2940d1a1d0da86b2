/*
 * Declares a fragment-scoped injector that takes AppComponent as a dependency, adds MapperModule
 * bindings, and fills in the members of a ReporterNewsFragment.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import com.dravator.xinhuasdk.di.component.AppComponent;
import dagger.Component;
import net.dravator.xinhuaen.di.module.MapperModule;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterNewsFragment;

@FragmentScope
@Component(modules = MapperModule.class, dependencies = AppComponent.class)
public interface PageFragmentComponent {
    void inject(ReporterNewsFragment contentFragment);

}
