/*
 * Tracks one app-wide fold posture from WindowManager layout updates. register attaches a listener
 * for each Activity through a callback adapter that runs on a single background thread. Each
 * update recomputes the posture and writes it to a static volatile field, which isFlatOrHalfOpened
 * reads. register calls unregister first, so registering again replaces the earlier listener, and
 * the last update from any registered Activity wins.
 */
package net.dravator.common.utils;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FoldingStateObserver {
    private static volatile FoldingStateObserver instance;

    /**
     * Shared by all Activities and left at NONE until the first layout update arrives.
     */
    private static volatile FoldState state = FoldState.NONE;
    /**
     * All listener callbacks run on this one thread, so writes to state happen one at a time.
     * Because state is volatile, readers on the UI thread see each write.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Both maps hold strong references to each Activity until unregister removes them.
     */
    private final Map<Activity, Consumer<WindowLayoutInfo>> listeners = new HashMap<>();
    private final Map<Activity, WindowInfoTrackerCallbackAdapter> adapters = new HashMap<>();

    /**
     * 折叠状态枚举
     */
    public enum FoldState {
        FLAT,        // 平板模式
        HALF_OPENED, // 半开模式
        FOLDED,      // 折叠模式
        NONE         // 无折叠特性
    }

    private FoldingStateObserver() {
    }

    /**
     * Double-checked locking; the volatile field ensures other threads never see a half-built
     * instance.
     */
    public static FoldingStateObserver getInstance() {
        if (instance == null) {
            synchronized (FoldingStateObserver.class) {
                if (instance == null) {
                    instance = new FoldingStateObserver();
                }
            }
        }
        return instance;
    }

    public static boolean isFlatOrHalfOpened() {
        return state == FoldState.FLAT || state == FoldState.HALF_OPENED;
    }

    /**
     * Tests only the value passed in, not the stored state.
     */
    public static boolean isHalfOpened(FoldState state) {
        return state == FoldState.HALF_OPENED;
    }

    /**
     * 更新折叠状态
     */
    private void updateState(WindowLayoutInfo info) {
        // Runs on the executor thread for every layout update from any registered Activity.
        FoldState newState = computeState(info);
        state = newState;
    }

    /**
     * 计算当前折叠状态
     */
    private FoldState computeState(WindowLayoutInfo info) {
        // No display features gives NONE. Otherwise the first FoldingFeature reporting FLAT or
        // HALF_OPENED decides. Features that are not folds, or folds in neither of those states,
        // end as FOLDED.
        if (info.getDisplayFeatures().isEmpty()) {
            return FoldState.NONE;
        }

        for (Object feature : info.getDisplayFeatures()) {
            if (feature instanceof FoldingFeature) {
                FoldingFeature foldingFeature = (FoldingFeature) feature;
                FoldingFeature.State foldState = foldingFeature.getState();
                if (foldState == FoldingFeature.State.FLAT) {
                    return FoldState.FLAT;
                } else if (foldState == FoldingFeature.State.HALF_OPENED) {
                    return FoldState.HALF_OPENED;
                }
            }
        }

        return FoldState.FOLDED;
    }

    /**
     * 注册Activity监听折叠状态变化
     */
    public void register(Activity activity) {
        // A null Activity is ignored. The new adapter and listener are built before the old pair
        // is removed.
        if (activity == null) {
            return;
        }
        WindowInfoTrackerCallbackAdapter adapter = new WindowInfoTrackerCallbackAdapter(
                WindowInfoTracker.getOrCreate(activity));
        Consumer<WindowLayoutInfo> listener = info -> {
            updateState(info);
        };
        // Dropping any earlier pair for this Activity first means repeated register calls leave
        // only one listener attached.
        unregister(activity);
        listeners.put(activity, listener);
        adapters.put(activity, adapter);
        // Both maps already hold the pair before this call, so unregister can find them even if a
        // callback arrives right away.
        adapter.addWindowLayoutInfoListener(activity, executor, listener);
    }

    /**
     * 取消监听
     */
    public void unregister(Activity activity) {
        if (activity == null) {
            return;
        }
        // Both entries are removed before detaching, so a second unregister finds nothing and does
        // nothing.
        Consumer<WindowLayoutInfo> listener = listeners.remove(activity);
        WindowInfoTrackerCallbackAdapter adapter = adapters.remove(activity);
        if (listener != null && adapter != null) {
            adapter.removeWindowLayoutInfoListener(listener);
        }
    }
}
