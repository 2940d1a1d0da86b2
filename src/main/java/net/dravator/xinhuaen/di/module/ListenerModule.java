package net.dravator.xinhuaen.di.module;

import app.contract.UserInfoContract;
import app.di.FragmentScope;
import app.presenter.UserInfoPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the profile screen given at construction as the user-info view and exposes UserInfoPresenter as the user-info model.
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
