// Stand-in for the Youdao SDK's debug log (support.DebugLog): errors go to the system log.
package support;

import android.util.Log;

public class DebugLog {
    public static void e(String message) {
        Log.e("Youdao", message);
    }
}
