package net.dravator.xinhuaen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.mvp.event.RefreshCid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 59: what a network change does. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<RefreshCid> refreshes = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCid(RefreshCid event) {
        refreshes.add(event);
    }

    @After
    public void unregister() {
        RxBus.getDefault().unregister(this);
    }

    private void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void losingTheNetworkWarnsAndItsReturnRepeatsTheInit() {
        RxBus.getDefault().register(this);
        app.registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        network(NetworkInfo.State.CONNECTED);
        assertEquals(0, ShadowToast.shownToastCount());

        network(NetworkInfo.State.DISCONNECTED);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.dravator.xinhuasdk.R.id.tv_toast_text);
        assertEquals(app.getString(net.dravator.dao.R.string.disconnected_network), text.getText().toString());
        assertTrue(refreshes.isEmpty());

        network(NetworkInfo.State.CONNECTED);
        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0).isRefreshCid);
    }
}
