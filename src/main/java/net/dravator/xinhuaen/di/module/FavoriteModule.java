/*
 * Exposes the UserContract.UserView given to its constructor, and the UserModel class as the
 * contract's UserModel, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserContract;
import app.presenter.UserModel;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class FavoriteModule {
    private UserContract.UserView view;
    public FavoriteModule(UserContract.UserView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    UserContract.UserModel bindFavorite(UserModel model) {
        return model;
    }
    @FragmentScope
    @Provides
    UserContract.UserView provideFavorite(){
        return this.view;
    }
}
