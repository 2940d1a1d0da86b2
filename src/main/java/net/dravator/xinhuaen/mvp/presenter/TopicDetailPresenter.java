/*
 * Loads a topic's detail and a page of its news and hands each result to the view. Both requests
 * run on the io scheduler, are observed on the main thread and send thrown errors to the injected
 * RxErrorHandler; neither retries. Every failure reaches the view as null, whether the result is
 * null, is not a success or is a thrown error. The view therefore receives an empty state through
 * the same call it uses for data. Only the news load shows and hides progress.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.TopicContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.TopicDetailParam;
import net.dravator.dao.model.entity.params.TopicNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.TopicDetailBean;

@FragmentScope
public class TopicDetailPresenter extends BasePresenter<TopicContract.TopicModel, TopicContract.TopicView> {

    private RxErrorHandler errorHandler;
    private ConfigModule appManager;
    private Application application;

    /**
     * The model and view go to BasePresenter and are used below as mModel and mRootView.
     */
    @Inject
    public TopicDetailPresenter(TopicContract.TopicModel model, TopicContract.TopicView rootView
            , RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }


    /**
     * Clears the injected references after the base cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }

    public void loadTopicDetail(String topicId) {
        // Only the id is set on the request.
        TopicDetailParam param = new TopicDetailParam();
        param.setId(topicId);
        mModel.getTopicDetail(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<TopicDetailBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseResult<TopicDetailBean> result) {
                        // A null result and a non-success result both fall through to
                        // showTopicDetail(null).
                        if (null != result && result.isSuccess()) {
                            mRootView.showTopicDetail(result.getData());
                        } else {
                            mRootView.showTopicDetail(null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        error.printStackTrace();
                        // After the handler and the printed trace, the view still receives null,
                        // the same as for a failed result.
                        mRootView.showTopicDetail(null);
                    }
                });
    }

    /**
     * Sends the topic id and page number; no page size is set on this request.
     */
    public void loadTopicNews(String topicId, int currentPage) {
        TopicNewsParam param = new TopicNewsParam();
        param.setTopicId(topicId);
        param.setCurrentPage(currentPage);
        mModel.getTopicNews(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ReporterNewsResult>>(errorHandler) {
                    @Override
                    public void onNext(BaseResult<ReporterNewsResult> result) {
                        // The list passed on is the data nested inside the response payload; a
                        // missing payload counts as failure and sends null.
                        if (null != result && result.isSuccess() && null != result.getData()) {
                            mRootView.showTopicNews(result.getData().getData());
                        } else {
                            mRootView.showTopicNews(null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        error.printStackTrace();
                        mRootView.showTopicNews(null);
                    }
                });
    }

    /**
     * Runs on the main thread because the mainThread subscribeOn comes after doOnSubscribe.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showProgress();
    }
    private void hideLoading() throws Exception {
        mRootView.hideProgress();
    }
}
