/*
 * Contract for a recommended-video column. The model turns a RecommendVideoListParam into an
 * Observable of BaseResult<ColumnNewsResult>. The view's showRecommendVideos takes that whole
 * wrapper, not just its payload, together with a refresh flag.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.RecommendVideoListParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface ColumnNewsContract2
{
    interface ColumnNewsView extends MvpView
    {
        void showRecommendVideos(boolean isRefresh, BaseResult<ColumnNewsResult> videos);

        void setLoadingState(boolean isLoading);
    }

    interface ColumnNewsModel extends MvpPresenter
    {
        Observable<BaseResult<ColumnNewsResult>> fetchRecommendVideos(RecommendVideoListParam param);
    }
}
