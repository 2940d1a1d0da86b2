/*
 * Sends a share request for one news item through the app's Retrofit NewsService, taken from the
 * application's component, and ignores the response body. The loading hooks run around the request
 * on the main thread, and errors go to the app-wide RxErrorHandler.
 */
package net.dravator.core.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import api2.NewsService;

import com.dravator.xinhuasdk.base.ComponentProvider;

import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

public class NewsDetailLoader {

    public static void loadNewsDetail(long newsId) {
        if (newsId == 0) //id值无效则返回
            return;


        // The application object must implement ComponentProvider, or this cast throws
        // ClassCastException.
        ComponentProvider provider = (ComponentProvider) AppContext.getApplication();
        provider.getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .shareNews(new NewsDetailParam().id(newsId)).subscribeOn(Schedulers.io())
                .doOnSubscribe(NewsDetailLoader::showLoading).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(NewsDetailLoader::hideLoading).subscribe(new ErrorHandleSubscriber<BaseResult>(provider.getAppComponent().rxErrorHandler()) {

                    @Override
                    public void onNext(BaseResult baseResult) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                });
    }

    private static void showLoading(Disposable disposable) throws Exception {

    }

    private static void hideLoading() throws Exception {
    }


}
