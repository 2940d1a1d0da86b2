package net.dravator.xinhuaen.di.module;

import app.contract.MediaContract;
import app.presenter.MediaModel;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the media screen as the media view and exposes MediaModel as the media model.
 */
@Module
public class ControllerModule {
    private MediaContract.MediaView view;

    public ControllerModule(MediaContract.MediaView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    MediaContract.MediaModel bindController(MediaModel model) {
        return model;
    }

    @FragmentScope
    @Provides
    MediaContract.MediaView provideController() {
        return this.view;
    }
}
