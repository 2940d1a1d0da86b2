/*
 * Keeps one shared tracker that forwards analytics events to MobclickAgent, either bare, with a
 * single label, or with a map built by the caller; every call uses the context stored by
 * setContext.
 */
package net.dravator.dao.utils.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * umeng event report tracker
 */
public class UmengEventTracker {
    /**
     * Must be set through setContext before any tracking call, because every event is sent with
     * it.
     */
    private Context context;

    private UmengEventTracker() {
    }

    public static UmengEventTracker getInstance() {
        return SingletonHolder.instance;
    }

    public void trackEvent(String eventName) {
        Map<String, String> map = new HashMap<>();
        MobclickAgent.onEvent(context, eventName);
        map.put("json", eventName);
    }

    /**
     * A null or empty label sends nothing at all, not even the bare event.
     */
    public void trackEventWithLabel(String eventName, String value) {
        Map<String, String> map;
        if (TextUtils.isEmpty(value)) {
            return;
        }

        map = new HashMap<>();
        map.put("label", value);
        MobclickAgent.onEvent(context, eventName, map);
    }

    public void trackEventWithMap(String eventName, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventName, map);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final UmengEventTracker instance = new UmengEventTracker();
    }
}
