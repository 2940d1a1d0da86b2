/*
 * Receives the outcome of a save request for one list row and moves it to the UI by posting a
 * runnable onto that row's ivSave view. The adapter, holder and item are kept so the success
 * runnable can restyle the row and update its data.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.app.utils.JsonRequestHelper;
import net.dravator.dao.model.entity.news.NewsData;

class SaveResultCallback implements JsonRequestHelper.ResultCallback {
    final WarehouseAdapter warehouseAdapter;
    final BaseViewHolder viewHolder;
    final NewsData item;

    SaveResultCallback(final WarehouseAdapter warehouseAdapter, final BaseViewHolder viewHolder, final NewsData item) {
        this.warehouseAdapter = warehouseAdapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onError(String respanse) {
        // View.post queues the runnable on the UI thread, so the message and image changes run
        // there whatever thread the request helper calls back on.
        this.viewHolder.getView(R.id.ivSave).post(new SaveFailureRunnable(this));
    }

    @Override
    public void onSuccess(String response) {
        this.viewHolder.getView(R.id.ivSave).post(new SaveSuccessRunnable(this));
    }
}
