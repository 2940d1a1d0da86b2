package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.DataSourceModule;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment2;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = DataSourceModule.class)
public interface FragmentsComponent {

    void injectVerticalVideoListFragment(VerticalVideoListFragment fragment);

    void injectVerticalVideoListFragment2(VerticalVideoListFragment2 fragment);
}
