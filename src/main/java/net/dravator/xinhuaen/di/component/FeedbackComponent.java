/*
 * Dagger component declaration under FragmentScope that combines AppComponent's exposed bindings
 * with ChannelModule to fill the injected members of FeedbackActivity.
 */
package net.dravator.xinhuaen.di.component;

import app.di.FragmentScope;
import dagger.Component;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.di.module.ChannelModule;
import net.dravator.xinhuaen.mvp.ui.activity.FeedbackActivity;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = ChannelModule.class)
public interface FeedbackComponent {
    void inject(FeedbackActivity activity);
}
