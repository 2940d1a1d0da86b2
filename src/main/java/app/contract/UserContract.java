/*
 * Contract for account actions. The model deletes an account, fetches user info, checks for an
 * update, fetches reply news and runs thirdLogin, each as an Observable of BaseResult. The view
 * has a callback for every one of these outcomes except reply news, plus showLoginState.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.CheckUpdateParam;
import net.dravator.dao.model.entity.params.DeleteAccountParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CheckUpdateResult;
import net.dravator.dao.model.entity.response.ReplyNewsResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface UserContract
{
    interface UserView extends MvpView
    {

        void onAccountDeleted();

        void showUpdateInfo(CheckUpdateResult updateResult);

        /**
         * msg is an int, not a String, so a numeric value is passed here rather than text.
         */
        void showLoginState(boolean isManual, int msg);

        /**
         * Takes the unwrapped ThirdLoginResult plus an int loginType, which the thirdLogin model
         * method does not itself return.
         */
        void onThirdLoginResult(ThirdLoginResult result, int loginType);

        void showUserInfo(UserInfoResult userInfo);
    }

    interface UserModel extends MvpPresenter
    {
        Observable<BaseResult> deleteAccount(DeleteAccountParam param);

        Observable<BaseResult<UserInfoResult>> fetchUserInfo(UserInfoParam userParam);

        Observable<BaseResult<CheckUpdateResult>> checkUpdate(CheckUpdateParam appUpdate);

        Observable<BaseResult<ReplyNewsResult>> fetchReplyNews();

        Observable<BaseResult<ThirdLoginResult>> thirdLogin(ThirdLoginParam thirdParam);
    }
}
