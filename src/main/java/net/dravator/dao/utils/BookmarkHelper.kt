/*
 * Sends bookmark requests through the app's Retrofit services and reports the results. addBookmark
 * posts a collect request and hands the outcome to CollectSubscriber, which runs the caller's
 * callback and shows a toast. savePendingBookmarkFlag records a preference flag for a user who is
 * not logged in. syncPendingBookmarks later asks the server to sync, and BookmarkSyncSubscriber
 * clears the flag only on a successful result.
 */
package net.dravator.dao.utils

import android.app.Application
import api2.NewsService
import api2.UserService
import com.dravator.xinhuasdk.base.App
import com.dravator.xinhuasdk.utils.HToast
import com.dravator.xinhuasdk.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import net.dravator.common.utils.AppContext
import net.dravator.dao.R
import net.dravator.dao.model.entity.params.BaseCommParam
import net.dravator.dao.model.entity.params.CollectParam
import net.dravator.dao.model.entity.response.BaseResult
import net.dravator.dao.utils.alilog.AliLogReporter

object BookmarkHelper {

    fun addBookmark(newsId: Long, newSource: Int, index: Int, docId: String?, callback: (Boolean) -> Unit) {
        val app = AppContext.getApp()
        // The cast requires the application to be an App. The request uses docType 1, operateType
        // 1 and docId as the bookmark id. Results come back on the main thread because the
        // subscriber runs the callback and shows toasts.
        val collectObservable = (app as App).getAppComponent().repositoryManager().obtainRetrofitService(NewsService::class.java)
            .collectNews(CollectParam().newsId(newsId).docType(1).operateType(1).bookmarkId(docId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        collectObservable.subscribe(
            CollectSubscriber(
                callback,
                app,
                newsId,
                newSource,
                index,
                app.getAppComponent().rxErrorHandler()
            )
        )
    }

    fun savePendingBookmarkFlag() {
        val app = AppContext.getApp()
        val isLogin = AppPrefs.isLogin(app)
        if (!isLogin) {
            // A logged-in user leaves the flag unchanged, so a true value written earlier still
            // triggers a sync.
            SharedPrefUtils.putBoolean(app, "KEY_SAVE_BOOKMARK_NO_LOGIN", true)
        }
    }

    fun syncPendingBookmarks() {
        val app = AppContext.getApp()
        val needSaveBookmark = SharedPrefUtils.getBoolean(app, "KEY_SAVE_BOOKMARK_NO_LOGIN", false)
        // If the flag is false or was never written (default false), no request is made.
        if (needSaveBookmark) {
            (app as App).getAppComponent().repositoryManager().obtainRetrofitService(UserService::class.java)
                .syncBookmarks(BaseCommParam())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    BookmarkSyncSubscriber(
                        app,
                        app.getAppComponent().rxErrorHandler()
                    )
                )
        }
    }

    class BookmarkSyncSubscriber(private val app: Application, rxErrorHandler: RxErrorHandler) : ErrorHandleSubscriber<BaseResult<Any>>(rxErrorHandler) {

        override fun onNext(t: BaseResult<Any>) {
            if (t.success) {
                // A failed result or an error leaves the flag true, so a later call tries the sync
                // again.
                SharedPrefUtils.putBoolean(app, "KEY_SAVE_BOOKMARK_NO_LOGIN", false)
            }
        }
    }

    class CollectSubscriber(
        private val callback: (Boolean) -> Unit,
        private val app: Application,
        private val newsId: Long,
        private val newSource: Int,
        private val index: Int,
        rxErrorHandler: RxErrorHandler
    ) : ErrorHandleSubscriber<BaseResult<Boolean>>(rxErrorHandler) {

        override fun onNext(t: BaseResult<Boolean>) {
            // The callback gets true only when success is set, and it is called before the toast
            // is shown.
            if (t.success) {
                callback(true)
                HToast.show(app.getResources().getString(R.string.comment_success))
                AliLogReporter.logCollectCancel(newsId, newSource, index)
            } else {
                callback(false)
                HToast.show(app.getResources().getString(R.string.comment_fail))
            }
        }

        override fun onError(t: Throwable) {
            // super.onError passes the failure to the shared RxErrorHandler first, and then the
            // caller is told false.
            super.onError(t)
            callback(false)
            HToast.show(app.getResources().getString(R.string.comment_fail))
        }
    }
}
