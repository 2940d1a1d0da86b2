// Stand-in for Baidu DuMix AR's proxy manager: the handle the app passes to its per-type handlers;
// it gives back the controller it belongs to.
package com.baidu.ar;

public class ARProxyManager {
    private final DuMixController controller;

    ARProxyManager(DuMixController controller) {
        this.controller = controller;
    }

    public DuMixController getController() {
        return controller;
    }
}
