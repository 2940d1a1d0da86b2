package contract;

import android.content.Intent;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.xinhuaen.mvp.model.entity.InterestData;
import net.dravator.xinhuaen.mvp.model.entity.params.AddInterestParam;

/**
 * The first-run interest choice: the tags offered, and the user's choice sent back.
 */
public interface InterestContract {

    interface View extends MvpView {
        void closePage();

        void startIntent(Intent intent);

        /** Null or empty: the load failed. */
        void showInterests(List<InterestData> interestData);

        void saveFirstEnter(boolean reset);
    }

    interface Model extends MvpModel {
        Observable<BaseResult<List<InterestData>>> getInterests(BaseCommParam param);

        Observable<BaseResult<String>> addInterests(AddInterestParam param);
    }
}
