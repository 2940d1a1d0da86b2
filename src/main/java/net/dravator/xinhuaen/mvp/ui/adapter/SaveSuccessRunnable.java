/*
 * Runs on the UI thread after a save request succeeds. It shows a message, stores the item's saved
 * state in shared preferences when the holder's position is 0, and sets the save icon from the
 * negation of getNewsCollectSafe(). It then toggles newsCollect on the adapter item at the
 * holder's current position.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.view.dialog.DialogUtils;

class SaveSuccessRunnable implements Runnable {
    final SaveResultCallback callback;

    SaveSuccessRunnable(final SaveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogUtils.showMessage("Success");
        if(this.callback.viewHolder.getPosition()==0){
            // Two preference entries per item: the key is the string form of the id's hash code
            // with the id as its value, and the key is the id itself with the new boolean state as
            // its value.
            SharedPrefUtils.putString(EnApp.getInstance(),this.callback.item.id.hashCode()+"",this.callback.item.id);
            SharedPrefUtils.putBoolean(EnApp.getInstance(),this.callback.item.id+"",!this.callback.item.getNewsCollectSafe());
        }
        this.callback.viewHolder.setImageResource(R.id.ivSave,!this.callback.item.getNewsCollectSafe() ? R.drawable.recommend_video_saved : R.drawable.recommend_video_save);
        // getAdapterPosition is -1 when the holder is no longer bound to the adapter, and the size
        // check keeps it inside getData(), so the toggle is skipped instead of indexing out of
        // range.
        if(this.callback.viewHolder.getAdapterPosition()>=0 && this.callback.warehouseAdapter.getData().size()>this.callback.viewHolder.getAdapterPosition()){
            this.callback.warehouseAdapter.getNewsItem(callback.viewHolder.getAdapterPosition()).newsCollect ^= true;
        }
    }
}
