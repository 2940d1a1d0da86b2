/*
 * Declares the comment configuration MVP pair. The model fetches the comment configuration and
 * runs an initialisation call; the view adds nothing to MvpView.
 */
package app.contract;

import io.reactivex.Observable;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentConfigResult;

/**
 * 评论配置
 */
public interface CommentConfigContract {

    interface CommentConfigView extends MvpView {
    }

    /**
     * getCommentConfig takes no argument, while initComment needs an InitParam like
     * AdvertModel.initApp does.
     */
    interface CommentConfigModel extends MvpModel {
        /**
         * 获取评论配置
         */
        Observable<BaseResult<CommentConfigResult>> getCommentConfig();

        /**
         * 初始化
         */
        Observable<BaseResult<String>> initComment(InitParam initParam);

    }
}
