/*
 * Declares the column news MVP pair. The model fetches special-theme lists and column news as
 * Observables of BaseResult, and the view receives refresh state, loading state and the loaded
 * column news.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 栏目新闻
 */
public interface ColumnNewsContract {

    interface ColumnNewsView extends MvpView {
        /**
         * 设置刷新状态
         *
         * @param refreshing 是否正在刷新
         */
        void setRefreshing(boolean refreshing);

        /**
         * 加载栏目新闻集
         *
         * @param newsData 新闻集
         */
        void onColumnNewsLoaded(boolean show, ColumnNewsResult newsData);

        void showLoading();
    }

    /**
     * The two feeds parse into different payload types: getSpecialTheme yields the generic
     * NormalListData, while getColumnNews yields ColumnNewsResult, the type the view receives.
     */
    interface ColumnNewsModel extends MvpModel {

        /**
         * 专题
         */
        Observable<BaseResult<NormalListData>> getSpecialTheme(SpecialThemeParam specialThemeParam);

        /**
         * 栏目新闻
         */
        Observable<BaseResult<ColumnNewsResult>> getColumnNews(ColumnNewsParam getColumnNewsBean);
    }
}
