package net.dravator.xinhuaen.di.module;

import app.contract.NavColumnContract;
import app.presenter.ChannelModel;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the home fragment as the column view and exposes ChannelModel as the column model.
 */
@Module
public class ViewModelModule {
    private NavColumnContract.NavColumnView view;

    public ViewModelModule(NavColumnContract.NavColumnView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    NavColumnContract.NavColumnModel bindViewModel(ChannelModel model) {
        return model;
    }

    @FragmentScope
    @Provides
    NavColumnContract.NavColumnView provideViewModel() {
        return this.view;
    }
}
