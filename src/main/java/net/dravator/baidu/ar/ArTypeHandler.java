/*
 * Pairs one ARType with the engine's proxy and a screen listener. Attaching a listener reports
 * onHandlerStart to it at once.
 */
package net.dravator.baidu.ar;

import android.content.Intent;

import com.baidu.ar.ARProxyManager;
import com.baidu.ar.ARType;

/**
 * Drives one kind of AR case through the engine's proxy and reports to the screen.
 */
public class ArTypeHandler {

    public interface ArTypeListener {
        void onArReady();

        void onArTypeChanged(ARType type, String key);

        void showMessage(String message);

        void onHandlerStart();

        void onArStopped();

        void onTextResult(String text);

        void onIntentReceived(Intent intent);
    }

    private final ARType arType;
    private final ARProxyManager proxyManager;
    private ArTypeListener listener;

    ArTypeHandler(ARType arType, ARProxyManager proxyManager) {
        this.arType = arType;
        this.proxyManager = proxyManager;
    }

    /**
     * Each non-null listener set here fires onHandlerStart again. A null listener detaches with no
     * callback.
     */
    public void setListener(ArTypeListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onHandlerStart();
        }
    }

}
