/*
 * Contract for reporter news. The model fetches a ReporterNewsResult for a ReporterNewsParam as an
 * Observable of BaseResult. The view shows that result and controls loading through
 * setLoadingState and a separate hideLoading.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.ReporterNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface ReporterNewsContract
{
    interface ReporterNewsView extends MvpView
    {
        void showReporterNews(ReporterNewsResult result);

        void setLoadingState(boolean isLoading);

        void hideLoading();
    }

    interface ReporterNewsModel extends MvpPresenter
    {
        Observable<BaseResult<ReporterNewsResult>> fetchReporterNews(ReporterNewsParam newsParam);
    }
}
