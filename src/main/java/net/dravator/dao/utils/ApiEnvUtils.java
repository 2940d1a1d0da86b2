/*
 * Maps the base URL stored under the "ip_adress" preference to per-environment values: a click
 * channel name, an environment label and a column whitelist flag. Each method reads and trims the
 * preference on its own, passing the api.newsapp.example URL as the fallback, so the methods share
 * no state and need no call order. A stored URL that matches none of the four known strings gives
 * an empty string or false.
 */
package net.dravator.dao.utils;

import android.content.Context;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

public class ApiEnvUtils {

    public static String getClickChannel(Context context) {
        String clickChannel = "";
        String siteUrl = SharedPrefUtils.getStringOrDefault(context, "ip_adress", "https://api.newsapp.example/").trim();
        String normalUrl = "https://api.newsapp.example/";
        String testUrl = "https://test.api.newsapp.example/";
        String preUrl = "https://beta.api.newsapp.example/";
        String devUrl = "http://203.0.113.10:8081/";
        if (normalUrl.equals(siteUrl)) {
            clickChannel = "xhnewsapi-click-android";
        } else if (testUrl.equals(siteUrl)) {
            // Each non-default environment appends a suffix to the same base name, e.g. the test
            // URL gives "xhnewsapi-click-android-test".
            clickChannel = "xhnewsapi-click-android" + "-test";
        } else if (preUrl.equals(siteUrl)) {
            clickChannel = "xhnewsapi-click-android" + "-beta";
        } else if (devUrl.equals(siteUrl)) {
            clickChannel = "xhnewsapi-click-android" + "-dev";
        }
        return clickChannel;
    }

    /**
     * Uses the same four URLs as getClickChannel, but the beta URL is labelled "pre" here while
     * its click channel ends in "-beta".
     */
    public static String getEnvName(Context context) {
        String envName = "";
        String httpUrl = SharedPrefUtils.getStringOrDefault(context, "ip_adress", "https://api.newsapp.example/").trim();

        if ("https://api.newsapp.example/".equals(httpUrl)) {
            envName = "normal";
        } else if ("https://test.api.newsapp.example/".equals(httpUrl)) {
            envName = "test";
        } else if ("https://beta.api.newsapp.example/".equals(httpUrl)) {
            envName = "pre";
        } else if ("http://203.0.113.10:8081/".equals(httpUrl)) {
            envName = "dev";
        }
        return envName;


    }

    /**
     * Every branch applies the same test, so the result is true only when the stored URL is one of
     * the four known ones and columnId equals 997. An unknown URL gives false for any column.
     */
    public static boolean isWhitelisted(Context context, long columnId) {
        boolean whitelisted = false;
        String httpUrl = SharedPrefUtils.getStringOrDefault(context, "ip_adress", "https://api.newsapp.example/").trim();
        if ("https://api.newsapp.example/".equals(httpUrl)) {
            whitelisted = columnId==997?true:false;
        } else if ("https://test.api.newsapp.example/".equals(httpUrl)) {
            whitelisted =columnId==997?true:false;
        } else if ("https://beta.api.newsapp.example/".equals(httpUrl)) {
            whitelisted = columnId==997?true:false;
        } else if ("http://203.0.113.10:8081/".equals(httpUrl)) {
            whitelisted = columnId==997?true:false;
        }
        return whitelisted;


    }

}
