/*
 * Contract for a push list. The model fetches a PushListResult for a PushListParam as an
 * Observable of BaseResult. The view takes results with a refresh flag, plus separate loading,
 * empty and error callbacks.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.PushListParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.PushListResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface PushListContract
{
    interface PushListView extends MvpView
    {
        void showPushList(boolean isRefresh, PushListResult pushListResult);

        void showLoading();

        void hideLoading();

        void showEmptyPushList();

        void showPushListError();
    }

    interface PushListModel extends MvpPresenter
    {
        Observable<BaseResult<PushListResult>> fetchPushList(PushListParam param);
    }
}
