package net.dravator.xinhuaen.di.module;

import app.contract.UserInfoContract;
import app.presenter.UserInfoPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the profile view given at construction and binds the profile model (app.presenter.UserInfoPresenter) as the user info contract model.
 */
@Module
public class ListenerModule {
    private UserInfoContract.UserInfoView view;

    public ListenerModule(UserInfoContract.UserInfoView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    UserInfoContract.UserInfoModel bindListener(UserInfoPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    UserInfoContract.UserInfoView provideListener() {
        return this.view;
    }
}
