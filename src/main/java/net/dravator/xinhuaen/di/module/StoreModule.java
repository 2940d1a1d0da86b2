package net.dravator.xinhuaen.di.module;

import app.contract.IntegralTaskContract;
import app.presenter.IntegralPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the points task view given at construction and binds IntegralPresenter as the task contract model.
 */
@Module
public class StoreModule {
    private IntegralTaskContract.IntegralTaskView view;

    public StoreModule(IntegralTaskContract.IntegralTaskView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    IntegralTaskContract.IntegralTaskModel bindStore(IntegralPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    IntegralTaskContract.IntegralTaskView provideStore() {
        return this.view;
    }
}
