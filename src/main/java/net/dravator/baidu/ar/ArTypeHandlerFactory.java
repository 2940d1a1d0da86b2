package net.dravator.baidu.ar;

import com.baidu.ar.ARProxyManager;
import com.baidu.ar.ARType;

/**
 * Only the image-recognition types need a handler; a tracking case runs on its own.
 */
public class ArTypeHandlerFactory {

    public static ArTypeHandler create(ARType type, ARProxyManager proxyManager) {
        if (type == ARType.CLOUD_IR || type == ARType.ON_DEVICE_IR) {
            return new ArTypeHandler(type, proxyManager);
        }
        return null;
    }
}
