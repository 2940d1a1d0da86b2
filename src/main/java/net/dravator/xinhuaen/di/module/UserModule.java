/*
 * Exposes the SpecialDetailContract.SpecialDetailView given to its constructor, and a SpecialModel
 * as the special-detail model; unlike the other modules here, it uses @ActivityScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SpecialDetailContract;
import app.presenter.SpecialModel;
import app.di.ActivityScope;
import dagger.Module;
import dagger.Provides;

@Module
public class UserModule {
    private SpecialDetailContract.SpecialDetailView view;
    public UserModule(SpecialDetailContract.SpecialDetailView view){
        this.view = view;
    }
    @ActivityScope
    @Provides
    SpecialDetailContract.SpecialDetailModel bindUser(SpecialModel model){
        return model;
    }
    @ActivityScope
    @Provides
    SpecialDetailContract.SpecialDetailView provideUser(){
        return this.view;
    }
}
