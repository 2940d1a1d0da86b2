// Stand-in for Alibaba UTDID's key store (com.ta.utdid2), which no registry serves: string values per
// namespace and key, kept in the app's preferences (one file per namespace).
package com.ta.utdid2.a;

import android.content.Context;

import app.device.StorePolicy;

public class a_2 {
    private static a_2 instance;
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2(context);
        return instance;
    }

    /** The value under namespace/key, or defValue when none is stored. */
    public String b(String namespace, String key, String defValue) {
        return context.getSharedPreferences("utdid_" + namespace, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** Stores value under namespace/key. */
    public void c(String namespace, String key, String value, StorePolicy policy) {
        context.getSharedPreferences("utdid_" + namespace, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
