// Stand-in for the Youdao SDK's application set-up (the code names it config.SdkConfig and
// translate.SdkConfig): the context and the app key and secret the SDK's requests are signed with.
package config;

import android.content.Context;

public class SdkConfig {
    public static String appKey;
    private static String appSecret;
    private static Context context;

    public static void initialize(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
