/*
 * Pairs the view and data interfaces for the AR news detail. The data side returns an Observable
 * of the wrapped detail for a param, and the view receives the detail to show.
 */
package net.dravator.baidu.ar;

import com.dravator.xinhuasdk.mvp.IModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

public interface BaiDuArContract {
   public interface View2 extends MvpView {
       void showNewsDetail(NewDetailData data);
   }

    public interface Presenter extends IModel {

        Observable<BaseResult<NewDetailData>> getNewsDetail(NewsDetailParam params);

    }
}
