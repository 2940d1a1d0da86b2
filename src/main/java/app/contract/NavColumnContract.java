/*
 * Contract for navigation columns. The model fetches columns for a ColumnParam and saves a
 * column-manager change, and both calls return an Observable of BaseResult<NavColumnResult>. The
 * view has callbacks for loading, showing columns, a completed save and an error.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.params.ColumnParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NavColumnResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface NavColumnContract
{
    interface NavColumnView extends MvpView
    {

        void showColumnsLoading();

        void showNavColumns(NavColumnResult result);

        void onColumnManagerSaved();

        void onColumnsError();
    }

    interface NavColumnModel extends MvpPresenter
    {
        Observable<BaseResult<NavColumnResult>> fetchNavColumns(ColumnParam param);

        Observable<BaseResult<NavColumnResult>> saveColumnManager(ColumnManagerParam managerParam);
    }
}
