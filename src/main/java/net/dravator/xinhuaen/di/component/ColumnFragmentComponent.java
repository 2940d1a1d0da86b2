/*
 * Declares a Dagger component in FragmentScope that depends on AppComponent, uses WriterModule,
 * and injects a RankListFragment.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.WriterModule;
import net.dravator.xinhuaen.mvp.ui.fragment.RankListFragment;

@FragmentScope
@dagger.Component(dependencies = AppComponent.class, modules = WriterModule.class)
public interface ColumnFragmentComponent {


    void inject(RankListFragment fragmen);
}
