/*
 * Dagger component that injects the AR activity from the AppComponent's bindings plus
 * BaiDuArModule, within FragmentScope.
 */
package net.dravator.baidu.ar;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.Component;

import net.dravator.baidu.ar.ui.BaiDuArBaseActivity;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = BaiDuArModule.class)
public interface BaiDuArComponent {
     void inject(BaiDuArBaseActivity fragment);
}
