/*
 * Exposes the PopularNewsContract.PopularNewsView given to its constructor, and a
 * PopularNewsPresenter as the popular-news model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PopularNewsContract;
import app.presenter.PopularNewsPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class NotificationModule {
    private PopularNewsContract.PopularNewsView view;
    public NotificationModule(PopularNewsContract.PopularNewsView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    PopularNewsContract.PopularNewsModel bindNotification(PopularNewsPresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    PopularNewsContract.PopularNewsView provideNotification(){
        return this.view;
    }
}
