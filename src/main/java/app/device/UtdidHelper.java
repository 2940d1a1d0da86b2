package app.device;

import android.content.Context;

/**
 * Values are stored per device. Both the read and the write pass the id from getUtdid along with
 * the namespace and key.
 */
public class UtdidHelper {
    public static String getStoredValue(String namespace, String key, Context context) {
        return com.ta.utdid2.core.persistent.PersistentConfiguration.getInstance(context).getValue(namespace, key, getUtdid(context));
    }

    public static void setStoredValue(String namespace, String key, Context context, StorePolicy storePolicy) {
        com.ta.utdid2.core.persistent.PersistentConfiguration.getInstance(context).setValue(namespace, key, getUtdid(context), storePolicy);
    }

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
