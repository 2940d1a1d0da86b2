/*
 * Contract for popular news. The model's fetchPopularNews takes no parameters and returns an
 * Observable of BaseResult<PopularNewsResult>, whose payload type matches what showPopularNews
 * accepts.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.PopularNewsResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface PopularNewsContract
{
    interface PopularNewsView extends MvpView
    {

        void showPopularNews(PopularNewsResult news);
    }

    interface PopularNewsModel extends MvpPresenter
    {
        Observable<BaseResult<PopularNewsResult>> fetchPopularNews();
    }
}
