/*
 * Contract for a user's collections. The model fetches a UserCollectionResult for a
 * UserCollectionParam and deletes collections with a DeleteCollectionParam, both as Observables of
 * BaseResult. The view shows results with a refresh flag, an empty state and loading state.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.DeleteCollectionParam;
import net.dravator.dao.model.entity.params.UserCollectionParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.UserCollectionResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface UserCollectionContract
{
    interface UserCollectionView extends MvpView
    {
        /**
         * No-op by default. It takes the same BaseResult<String> that deleteCollections emits,
         * wrapper included.
         */
        default void onDeleteCollectionResult(BaseResult<String> result)
        {

        }

        void setLoadingState(boolean isLoading);

        void showUserCollections(boolean isRefresh, UserCollectionResult collectResult);

        void showEmptyCollections();
    }

    interface UserCollectionModel extends MvpPresenter
    {
        Observable<BaseResult<UserCollectionResult>> fetchUserCollections(UserCollectionParam param);

        Observable<BaseResult<String>> deleteCollections(DeleteCollectionParam param);
    }
}
