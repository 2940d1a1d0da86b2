/*
 * Declares the special theme MVP pair: the model fetches a generic paged list or special theme
 * info, both as NormalListData, and the view gets a first list or further pages.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NormalListData;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 专题
 */
public interface SpecialThemeContract {

    interface SpecialThemeView extends MvpView {

        /**
         * 加载列表
         */
        void onListLoaded(NormalListData data);

        /**
         * This takes the same NormalListData as onListLoaded but marks a page added after the
         * first.
         */
        void onMoreLoaded(NormalListData data);
    }

    /**
     * Both calls emit NormalListData, so either result can go to either view callback.
     */
    interface SpecialThemeModel extends MvpModel {

        /**
         * 获取列表
         */
        Observable<BaseResult<NormalListData>> getNormalList(BasePageParam basePageParam);

        /**
         * 获取专题信息
         */
        Observable<BaseResult<NormalListData>> getSpecialTheme(SpecialThemeParam specialThemeParam);

    }
}
