/*
 * Declares the user info MVP pair. The model logs out, loads and updates user and reporter info,
 * binds an email, updates the avatar and a frame. The view gets mostly wrapped BaseResult
 * callbacks plus unwrapped user info, an email message and a code-sent signal.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.ReporterInfoParam;
import net.dravator.dao.model.entity.params.UpdateFrameParam;
import net.dravator.dao.model.entity.params.UpdateHeadParam;
import net.dravator.dao.model.entity.params.UpdateUserEmailParam;
import net.dravator.dao.model.entity.params.UpdateUserInfoParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 用户信息更新
 */
public interface UserInfoContract {

    interface UserInfoView extends MvpView {
        void onLoggedOut(BaseResult<String> result);

        void onAvatarUpdated(BaseResult<String> result);

        void onUserInfoUpdated(BaseResult<String> result);

        /**
         * clear is passed with the wrapped reporter result to tell the view whether to reset what
         * it shows first.
         */
        void onReporterInfoLoaded(BaseResult<ReporterResult> result, boolean clear);

        /**
         * Unlike the sibling callbacks, this takes the unwrapped UserInfoResult, so BaseResult is
         * removed before the call.
         */
        void onUserInfoLoaded(UserInfoResult result);

        /**
         * Only a message reaches the view, though updateUserEmail emits a UserInfoResult payload.
         */
        void onEmailUpdated(String msg);

        void onCodeSent();
    }

    interface UserInfoModel extends MvpModel {

        /**
         * logout takes no parameter and emits a String payload, the type onLoggedOut receives.
         */
        Observable<BaseResult<String>> logout();

        /**
         * 获取记者信息
         */
        Observable<BaseResult<ReporterResult>> getReporterResult(ReporterInfoParam infoParam);

        /**
         * 绑定邮箱
         */
        Observable<BaseResult<UserInfoResult>> updateUserEmail(UpdateUserEmailParam emailParam);

        /**
         * updateFrame returns a raw BaseResult, and no view callback here takes its result.
         */
        Observable<BaseResult> updateFrame(UpdateFrameParam frameParam);

        /**
         * 更新用户信息
         */
        Observable<BaseResult<String>> updateUserInfo(UpdateUserInfoParam userInfoParam);

        /**
         * 获取用户信息
         */
        Observable<BaseResult<UserInfoResult>> getUserInfo(UserInfoParam userInfoParam);

        /**
         * 上传头像
         */
        Observable<BaseResult<String>> updateHeadImage(UpdateHeadParam updateHeadParam);
    }
}
