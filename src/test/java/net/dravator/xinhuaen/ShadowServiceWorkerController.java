/*
 * Each getInstance call returns a new controller, but every one of them writes the client it is
 * given into one static field, so a test can read the last client registered through any instance.
 * Asking any of them for its settings gives null.
 */
package net.dravator.xinhuaen;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView service-worker controller; this one keeps the client the app registers.
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
    /**
     * Package-visible so tests in this package can read it; nothing in this class clears it.
     */
    static ServiceWorkerClient client;

    @Implementation
    protected static ServiceWorkerController getInstance() {
        return new ServiceWorkerController() {
            @Override
            public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
                return null;
            }

            @Override
            public void setServiceWorkerClient(ServiceWorkerClient c) {
                client = c;
            }
        };
    }
}
