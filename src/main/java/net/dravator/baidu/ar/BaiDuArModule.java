/*
 * Dagger module that supplies the view given to its constructor and binds the data interface to
 * BaiDuArPresenter, both in FragmentScope.
 */
package net.dravator.baidu.ar;

import app.di.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class BaiDuArModule {

    private BaiDuArContract.View2 view;

    /**
     * 构建BaiDuArModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public BaiDuArModule(BaiDuArContract.View2 view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    BaiDuArContract.View2 provideView() {
        return this.view;
    }

    @FragmentScope
    @Provides
    BaiDuArContract.Presenter providePresenter(BaiDuArPresenter presenter) {
        return presenter;
    }


}
