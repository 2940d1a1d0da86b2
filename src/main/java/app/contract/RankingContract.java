/*
 * Contract for a ranking. The model returns an Observable of BaseResult<RankResult> for a
 * GetRankingParam, and the view's single method takes the unwrapped RankResult.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.GetRankingParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.RankResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface RankingContract
{
    interface RankingView extends MvpView
    {
        void showRanking(RankResult rank);
    }

    interface RankingModel extends MvpPresenter
    {
        Observable<BaseResult<RankResult>> fetchRanking(GetRankingParam param);
    }
}
