/*
 * Contract for integral tasks. The model fetches an IntegralTaskResult for a BaseCommParam as an
 * Observable of BaseResult, and the view shows the unwrapped result and has a separate
 * onTaskLoadFinished callback.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.IntegralTaskResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface IntegralTaskContract
{
    interface IntegralTaskView extends MvpView
    {

        void showIntegralTasks(IntegralTaskResult result);

        void onTaskLoadFinished();
    }

    interface IntegralTaskModel extends MvpPresenter
    {
        Observable<BaseResult<IntegralTaskResult>> fetchIntegralTasks(BaseCommParam commParam);

    }
}
