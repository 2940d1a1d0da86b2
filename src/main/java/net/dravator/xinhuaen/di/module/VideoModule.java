/*
 * Exposes the HomeContract.HomeView given to its constructor, and a VideoColumnPresenter as the
 * home model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.HomeContract;
import app.presenter.VideoColumnPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class VideoModule {
    private HomeContract.HomeView view;
    public VideoModule(HomeContract.HomeView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    HomeContract.HomeModel bindVideo(VideoColumnPresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    HomeContract.HomeView provideVideo(){
        return this.view;
    }
}
