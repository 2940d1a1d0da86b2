/*
 * Dagger module for the special-theme screen. The view stored by the constructor is what
 * provideClient returns, and bindClient returns its ColumnListPresenter argument unchanged. Both
 * are marked FragmentScope, so a generated component keeps one result of each.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SpecialThemeContract;
import app.presenter.ColumnListPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the explore screen as the special-theme view and exposes ColumnListPresenter as its model.
 */
@Module
public class ClientModule2 {
    private SpecialThemeContract.SpecialThemeView view;

    public ClientModule2(SpecialThemeContract.SpecialThemeView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    SpecialThemeContract.SpecialThemeModel bindClient(ColumnListPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    SpecialThemeContract.SpecialThemeView provideClient() {
        return this.view;
    }
}
