/*
 * Exposes the PlaceholderContract.PlaceholderView given to its constructor, and a
 * SubscribePresenter as the placeholder model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PlaceholderContract;
import app.presenter.SubscribePresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class HistoryModule {
    private PlaceholderContract.PlaceholderView view;
    public HistoryModule(PlaceholderContract.PlaceholderView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    PlaceholderContract.PlaceholderModel bindHistory(SubscribePresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    PlaceholderContract.PlaceholderView provideHistory(){
        return this.view;
    }
}
