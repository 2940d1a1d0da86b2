/*
 * Dagger component declaration, bound to FragmentScope, that injects NewsListFragment2 and
 * ColumnNewsFragment4 from AppComponent's exposed bindings plus ParserModule2; the two overloads
 * differ only in target type.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ParserModule2;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment4;
import net.dravator.xinhuaen.mvp.ui.fragment.NewsListFragment2;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ParserModule2.class)
public interface FragmentsComponent2 {
    void inject(NewsListFragment2 fragment);

    void inject(ColumnNewsFragment4 fragment);
}
