/*
 * Reads and writes stored values by namespace and key. Each store call also gets the device
 * identifier from getUtdid as an extra argument, so every lookup is tied to that identifier.
 */
package app.device;

import android.content.Context;

public class UtdidHelper {
    public static String getStoredValue(String namespace, String key, Context context) {
        return com.ta.utdid2.a.a_2.a(context).b(namespace, key, getUtdid(context));
    }

    public static void setStoredValue(String namespace, String key, Context context, StorePolicy storePolicy) {
        com.ta.utdid2.a.a_2.a(context).c(namespace, key, getUtdid(context), storePolicy);
    }

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.a_2.a(context);
    }
}
