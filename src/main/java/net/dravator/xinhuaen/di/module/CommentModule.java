/*
 * Exposes the PushListContract.PushListView given to its constructor, and a PushPresenter as the
 * push-list model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PushListContract;
import app.presenter.PushPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class CommentModule {
    private PushListContract.PushListView view;
    public CommentModule(PushListContract.PushListView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    PushListContract.PushListModel bindComment(PushPresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    PushListContract.PushListView provideComment(){
        return this.view;
    }
}
