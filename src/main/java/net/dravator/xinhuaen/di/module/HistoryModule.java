package net.dravator.xinhuaen.di.module;

import app.contract.PlaceholderContract;
import app.presenter.SubscribePresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the placeholder view given at construction and exposes SubscribePresenter as the
 * placeholder model. Both are fragment-scoped, so there is one instance per scoped component.
 */
@Module
public class HistoryModule {
    private PlaceholderContract.PlaceholderView delegate;
    public HistoryModule(PlaceholderContract.PlaceholderView oneView){
        this.delegate = oneView;
    }
    @FragmentScope
    @Provides
    PlaceholderContract.PlaceholderModel bindHistory(SubscribePresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    PlaceholderContract.PlaceholderView provideHistory(){
        return this.delegate;
    }
}
