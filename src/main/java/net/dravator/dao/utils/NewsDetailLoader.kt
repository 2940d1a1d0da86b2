/*
 * Sends a news detail request for the given id and ignores the answer. The request runs on io
 * threads, and failures reach the app's shared RxErrorHandler through NewsDetailSubscriber.
 */
package net.dravator.dao.utils

import api2.NewsService
import com.dravator.xinhuasdk.base.App
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import net.dravator.common.utils.AppContext
import net.dravator.dao.model.entity.news.NewDetailData
import net.dravator.dao.model.entity.params.NewsDetailParam
import net.dravator.dao.model.entity.response.BaseResult

object NewsDetailLoader {

    fun loadNewsDetail(newsId: Long) {
        val app = AppContext.getApp()
        // The cast requires the application to be an App.
        val observable = (app as App).getAppComponent().repositoryManager()
            .obtainRetrofitService(NewsService::class.java)
            .getNewsDetail(NewsDetailParam().id(newsId))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        observable.subscribe(
            NewsDetailSubscriber(
                (AppContext.getApp() as App).getAppComponent().rxErrorHandler()
            )
        )
    }

    class NewsDetailSubscriber(rxErrorHandler: RxErrorHandler) : ErrorHandleSubscriber<BaseResult<NewDetailData>>(rxErrorHandler) {

        // 仅发起请求，返回结果不做处理
        override fun onNext(t: BaseResult<NewDetailData>) {}
    }
}
