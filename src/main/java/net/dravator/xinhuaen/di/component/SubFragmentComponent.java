/*
 * Declares a Dagger component that injects XiTimeFragment from HistoryModule plus an AppComponent
 * dependency that must be supplied when the generated component is built.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import dagger.Component;

import net.dravator.xinhuaen.di.module.HistoryModule;
import net.dravator.xinhuaen.mvp.ui.fragment.XiTimeFragment;

import com.dravator.xinhuasdk.di.component.AppComponent;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = {HistoryModule.class})
public interface SubFragmentComponent {

    void inject(XiTimeFragment historyFragment);
}
