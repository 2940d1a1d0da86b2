package net.dravator.xinhuaen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.utils.HToast;

import net.dravator.dao.R;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.xinhuaen.mvp.event.RefreshCid;

/**
 * Registered by MainActivity for wifi and connectivity changes. Losing the network shows the
 * disconnected toast; getting it back posts RefreshCid, so the main screen repeats the init call
 * that may have failed while offline.
 */
public class NetWorkReceiver extends BroadcastReceiver {
    /**
     * The state of the last broadcast; the sticky broadcast delivered on registration only sets it.
     */
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetworkUtils2.isConnected(context);
        Boolean before = connected;
        connected = now;
        if (before == null || before == now) {
            return;
        }
        if (now) {
            RxBus.getDefault().post(new RefreshCid(true));
        } else {
            HToast.show(context.getString(R.string.disconnected_network));
        }
    }
}
