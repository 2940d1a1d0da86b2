/*
 * Contract for a special topic. The model fetches the topic by SpecialDetailParam and its reporter
 * news by an int zbtId, each as an Observable of BaseResult. The view shows the topic with a
 * refresh flag, reports a follow change and ends loading.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.SpecialDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.SpecialDetailResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface SpecialDetailContract
{
    interface SpecialDetailView extends MvpView
    {
        /**
         * Unlike showSpecialDetail, this no-op default takes the whole BaseResult wrapper, exactly
         * as fetchSpecialReporterNews emits it. onLoadError below is also a no-op default.
         */
        default void onSpecialNewsLoaded(BaseResult<ReporterNewsResult> result)
        {

        }

        void showSpecialDetail(boolean isRefresh, SpecialDetailResult result);

        void onFollowChanged(Boolean follow);

        /**
         * 专题加载失败
         */
        default void onLoadError() {}

        void hideLoading();
    }

    interface SpecialDetailModel extends MvpPresenter
    {
        Observable<BaseResult<SpecialDetailResult>> fetchSpecialDetail(SpecialDetailParam specialParam);

        Observable<BaseResult<ReporterNewsResult>> fetchSpecialReporterNews(int zbtId);
    }
}
