package contract;

import com.dravator.xinhuasdk.mvp.MvpView;

import net.dravator.dao.model.entity.response.ColumnNewsResult;

/**
 * A column's pages as VerticalVideoColumnActivity shows them; the model is
 * app.contract.ColumnNewsContract.ColumnNewsModel.
 */
public interface ColumnContract {

    interface ColumnView extends MvpView {
        void onColumnNewsLoaded(boolean firstPageIsNoHeadline, ColumnNewsResult result);

        /** A request ended, whatever its outcome. */
        void onLoadFinished();

        /** A request failed; isPull asks for the same page again next time. */
        void onLoadComplete(boolean isPull);

        void onError(String msg);

        void onNoMoreData();
    }
}
