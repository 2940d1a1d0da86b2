/*
 * Exposes the ReadContract.ReadView passed to its constructor, and a ContentPresenter as the read
 * model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReadContract;
import app.presenter.ContentPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class ArticleModule {
    private ReadContract.ReadView view;
    public ArticleModule(ReadContract.ReadView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    ReadContract.ReadModel bindArticle(ContentPresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    ReadContract.ReadView provideArticle(){
        return this.view;
    }
}
