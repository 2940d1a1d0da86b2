/*
 * Declares the notification MVP pair: the model deletes a message by id and the view is told which
 * position was removed.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.response.BaseResult;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 通知相关
 */
public interface NotifyContract {

    interface NotifyView extends MvpView {

        void onMessageDeleted(int position);

    }

    interface NotifyModel extends MvpModel {

        /**
         * The response is a raw BaseResult. The view callback takes a list position, not the id
         * sent here.
         */
        Observable<BaseResult> deleteMessage(long id);

    }
}
