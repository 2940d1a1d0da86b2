// Stand-in for Alibaba UTDID (com.ta.utdid2), which no registry serves: a random device id, made on
// first use and kept in the app's preferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class a_2 {
    private static final String PREFS = "utdid";
    private static final String KEY = "utdid";

    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY, null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString(KEY, utdid).apply();
        }
        return utdid;
    }
}
