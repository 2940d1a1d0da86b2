/*
 * Declares the advert screen's MVP pair. The model loads advert data and runs app initialisation,
 * each as an RxJava Observable of a BaseResult wrapper.
 */
package app.contract;

import io.reactivex.Observable;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;

/**
 * 广告
 */
public interface AdvertContract {

    interface AdvertModel extends MvpModel {
        /**
         * 获取广告信息
         */
        Observable<BaseResult<LoadAdvertResult>> loadAdvert(AdvertParam advertParam);

        /**
         * 初始化应用
         */
        Observable<BaseResult<String>> initApp(InitParam initParam);
    }

    /**
     * The view only exposes dismissal; no callback here hands loaded advert data to it.
     */
    interface AdvertView extends MvpView {
        /**
         * 关闭广告
         */
        void dismissAdvert();

    }
}
