// Stand-in for Baidu DuMix AR's DuMixARConfig: the app's AR credentials.
package com.baidu.ar.bean;

public class DuMixARConfig {
    private static String appId;
    private static String apiKey;
    private static String secretKey;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAPIKey(String key) {
        apiKey = key;
    }

    public static String getAPIKey() {
        return apiKey;
    }

    public static void setSecretKey(String key) {
        secretKey = key;
    }

    public static String getSecretKey() {
        return secretKey;
    }
}
