/*
 * Exposes the FeedbackContract.FeedbackView given to its constructor, and a FeedbackPresenter as
 * the feedback model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.FeedbackContract;
import app.presenter.FeedbackPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class ChannelModule {
    private FeedbackContract.FeedbackView view;
    public ChannelModule(FeedbackContract.FeedbackView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    FeedbackContract.FeedbackModel bindChannel(FeedbackPresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    FeedbackContract.FeedbackView provideChannel(){
        return this.view;
    }
}
