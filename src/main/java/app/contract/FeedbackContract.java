/*
 * Declares the feedback MVP pair: the model submits an AddFeedbackParam and the view receives the
 * outcome.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.AddFeedbackParam;
import net.dravator.dao.model.entity.response.BaseResult;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 意见反馈
 */
public interface FeedbackContract {

    interface FeedbackView extends MvpView {
        /**
         * The view gets the full BaseResult<String> that submitFeedback emits, so it can inspect
         * the response itself.
         */
        void onFeedbackSubmitted(BaseResult<String> result);
    }

    interface FeedbackModel extends MvpModel {
        /**
         * 添加意见反馈
         */
        Observable<BaseResult<String>> submitFeedback(AddFeedbackParam addFeedbackParam);
    }
}
