package net.dravator.xinhuaen.di.module;

import app.contract.AdvertContract;
import app.presenter.AdvertPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the start page as the advert view and exposes AdvertPresenter as the advert model.
 */
@Module
public class InteractorModule {
    private AdvertContract.AdvertView view;

    public InteractorModule(AdvertContract.AdvertView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    AdvertContract.AdvertModel bindInteractor(AdvertPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    AdvertContract.AdvertView provideInteractor() {
        return this.view;
    }
}
