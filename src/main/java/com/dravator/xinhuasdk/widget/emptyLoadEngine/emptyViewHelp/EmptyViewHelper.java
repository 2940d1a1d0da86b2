/*
 * Implements the empty-state controller on top of a LoadSir LoadService: each show method picks
 * the EmptyCallback stored for its state, optionally installs a Convertor that writes a custom
 * image and text into that callback's view, then asks the service to show it. Callbacks are looked
 * up first in the instance map, then in the static globalCallbacks map, which GlobalBuilder fills
 * and pushes to the default LoadSir through apply. Builder either merges globals into its own map
 * when any per-instance callback is set, or registers with the default LoadSir, so global setup
 * should run before building helpers that rely on it.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.EmptyCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.SuccessCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.Convertor;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.LoadLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.LoadService;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.LoadSir;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.LoadSir.LoadServiceBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 空布局辅助类
 */
public class EmptyViewHelper implements EmptyViewController {

    /**
     * Null-checked in every show method and in setCallback, so a helper without a service ignores
     * all calls.
     */
    protected LoadService loadService;

    /**
     * Per-instance callbacks keyed by TYPE value; null when built through the default LoadSir
     * path, so every lookup then falls through to globalCallbacks. It is the Builder's own map,
     * not a copy, so Builder setters called after build change it.
     */
    protected HashMap<Integer, EmptyCallback> callbacks;

    /**
     * Shared by every helper and written directly by each GlobalBuilder setter as soon as it is
     * called, not when apply runs.
     */
    public static Map<Integer, EmptyCallback> globalCallbacks = new HashMap<>();

    public static Builder builder() {

        return new Builder();
    }

    public static GlobalBuilder globalBuilder() {

        return new GlobalBuilder();
    }

    /**
     * Sets the loading text only when the layout has a tvEmptyLoading view and a string was given;
     * a null string leaves the layout's text unchanged.
     */
    private static void fillLoading(String loadingStr, Context context, View view) {
        TextView tvLoading = view.findViewById(R.id.tvEmptyLoading);
        if (null != tvLoading && null != loadingStr) {
            tvLoading.setText(loadingStr);
        }
    }

    /**
     * Runs as a Convertor body: -1 is the value the text-only overloads pass to keep the layout's
     * image, and null keeps the text, so each widget is touched only when it exists in the
     * callback's layout and a value was supplied.
     */
    private static void fillNoData(@DrawableRes int resImg, String noDataStr, Context context, View view) {
        ImageView ivNoData = view.findViewById(R.id.ivEmptyNoData);
        TextView tvNoData = view.findViewById(R.id.tvEmptyNoData);
        if (null != ivNoData && resImg != -1) {
            ivNoData.setImageResource(resImg);
        }
        if (null != tvNoData && null != noDataStr) {
            tvNoData.setText(noDataStr);

        }
    }


    /**
     * Follows the same -1 and null rules as fillNoData, using the no-network layout ids.
     */
    private static void fillNoNetwork(@DrawableRes int resImg, String noNetStr, Context context, View view) {
        ImageView ivNoNetwork = view.findViewById(R.id.ivEmptyNoNetWork);
        TextView tvNoNetworke = view.findViewById(R.id.tvEmptyNoNetWork);
        if (null != ivNoNetwork && resImg != -1) {
            ivNoNetwork.setImageResource(resImg);
        }
        if (null != tvNoNetworke && null != noNetStr) {
            tvNoNetworke.setText(noNetStr);
        }
    }

    private static void fillError(@DrawableRes int resImg, String errStr, Context context, View view) {
        ImageView ivError = view.findViewById(R.id.ivEmptyError);
        TextView tvError = view.findViewById(R.id.tvEmptyError);
        if (null != ivError && resImg != -1) {
            ivError.setImageResource(resImg);
        }
        if (null != tvError && null != errStr) {
            tvError.setText(errStr);
        }
    }

    /**
     * Returns the service to its success state, which shows the wrapped content.
     */
    @Override
    public void showContent() {
        if (null != loadService) {
            loadService.showSuccess();
        }
    }

    @Override
    public void showNoData(String noDateStr) {
        this.showNoData(-1, noDateStr);
    }

    /**
     * Key 0 is TYPE_NO_DATA; the instance callback wins only when the map exists and holds a
     * non-null entry, else the global one is used. The Convertor is registered on the callback's
     * class before showCallback so the custom values land in that view, e.g. showNoData("Empty")
     * arrives as (-1, "Empty") and only the text changes.
     */
    @Override
    public void showNoData(int resImg, String noDataStr) {
        EmptyCallback emptyCallback = null;
        if (null != callbacks && null != callbacks.get(0)) {
            emptyCallback = callbacks.get(0);
        } else {
            emptyCallback = globalCallbacks.get(0);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.setCallback(emptyCallback.getClass(),
                        (context, view) -> fillNoData(resImg, noDataStr, context, view));
                loadService.showCallback(emptyCallback.getClass());
            }
        }
    }

    @Override
    public void showNoData(@DrawableRes int resId) {
        this.showNoData(resId, null);
    }

    /**
     * Shows the no-data callback without installing a Convertor, so no image or text is set by
     * this call.
     */
    @Override
    public void showNoData() {
        EmptyCallback emptyCallback = null;
        if (null != callbacks && null != callbacks.get(0)) {
            emptyCallback = callbacks.get(0);
        } else {
            emptyCallback = globalCallbacks.get(0);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.showCallback(emptyCallback.getClass());
            }
        }
    }

    @Override
    public void showNoNetwork(@DrawableRes int resId) {
        this.showNoNetwork(resId, null);
    }

    @Override
    public void showNoNetwork(String noNetStr) {
        this.showNoNetwork(-1, noNetStr);
    }

    @Override
    public void showNoNetwork(@DrawableRes int resImg, String noNetStr) {
        EmptyCallback emptyCallback = null;
        // Key 2 is TYPE_NO_NETWORK; lookup and install order match showNoData(int, String).
        if (null != callbacks && null != callbacks.get(2)) {
            emptyCallback = callbacks.get(2);
        } else {
            emptyCallback = globalCallbacks.get(2);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.setCallback(emptyCallback.getClass(),
                        (context, view) -> fillNoNetwork(resImg, noNetStr, context, view));
                loadService.showCallback(emptyCallback.getClass());
            }

        }
    }

    @Override
    public void showNoNetwork() {
        EmptyCallback emptyCallback = null;
        if (null != callbacks && null != callbacks.get(2)) {
            emptyCallback = callbacks.get(2);
        } else {
            emptyCallback = globalCallbacks.get(2);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.showCallback(emptyCallback.getClass());
            }
        }
    }

    @Override
    public void showError(String errStr) {
        this.showError(-1, errStr);
    }

    @Override
    public void showError(@DrawableRes int resId) {
        this.showError(resId, null);
    }

    @Override
    public void showError(@DrawableRes int resImg, String errStr) {
        EmptyCallback emptyCallback = null;
        // Key 1 is TYPE_ERROR; lookup and install order match showNoData(int, String).
        if (null != callbacks && null != callbacks.get(1)) {
            emptyCallback = callbacks.get(1);
        } else {
            emptyCallback = globalCallbacks.get(1);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.setCallback(emptyCallback.getClass(),
                        (context, view) -> fillError(resImg, errStr, context, view));
                loadService.showCallback(emptyCallback.getClass());
            }
        }
    }

    @Override
    public void showError() {
        EmptyCallback emptyCallback = null;
        if (null != callbacks && null != callbacks.get(1)) {
            emptyCallback = callbacks.get(1);
        } else {
            emptyCallback = globalCallbacks.get(1);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.showCallback(emptyCallback.getClass());
            }
        }
    }


    @Override
    public void showLoading(String loadingStr) {
        EmptyCallback emptyCallback = null;
        // Key 3 is TYPE_LOADING; this overload carries only text, so fillLoading has no image
        // value to skip.
        if (null != callbacks && null != callbacks.get(3)) {
            emptyCallback = callbacks.get(3);
        } else {
            emptyCallback = globalCallbacks.get(3);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.setCallback(emptyCallback.getClass(),
                        (context, view) -> fillLoading(loadingStr, context, view));
                loadService.showCallback(emptyCallback.getClass());
            }
        }

    }

    @Override
    public void showLoading() {
        EmptyCallback emptyCallback = null;
        if (null != callbacks && null != callbacks.get(3)) {
            emptyCallback = callbacks.get(3);
        } else {
            emptyCallback = globalCallbacks.get(3);
        }
        if (null != emptyCallback) {
            if (null != loadService) {
                loadService.showCallback(emptyCallback.getClass());
            }
        }
    }

    /**
     * Passes straight to the service; ignored when there is no service.
     */
    @Override
    public void setCallback(Class<? extends EmptyCallback> callback, Convertor convertor) {
        if (null != loadService) {
            loadService.setCallback(callback, convertor);
        }
    }

    public LoadService getLoadService() {

        return loadService;
    }

    /**
     * Null when the helper has no service.
     */
    public LoadLayout getLoadLayout() {
        return null != loadService ? loadService.getLoadLayout() : null;
    }

    private EmptyViewHelper(LoadService loadService, HashMap<Integer, EmptyCallback> callbacks) {
        this.loadService = loadService;
        this.callbacks = callbacks;
    }

    /**
     * Leaves callbacks null, so all lookups use globalCallbacks.
     */
    private EmptyViewHelper(LoadService loadService) {
        this.loadService = loadService;
    }

    /**
     * Collects per-instance callbacks, a default state, a reload listener and a target object;
     * build then registers the target with a LoadService.
     */
    public static class Builder {

        private EmptyCallback.EmptyRetryListener reloadListener;
        private HashMap<Integer, EmptyCallback> callbacks = new HashMap<>();
        /**
         * TYPE_CONTENT by default, which build maps to SuccessCallback.
         */
        private int defaultType = TYPE_CONTENT;

        /**
         * Held as Object because it is handed unchanged to register.
         */
        private Object context;

        public Builder setContext(Object context) {
            this.context = context;
            return this;
        }

        public EmptyViewHelper build() {
            EmptyViewHelper emptyViewHelper = null;
            LoadService loadService;
            // Any per-instance callback switches to a dedicated LoadServiceBuilder; with none, the
            // default LoadSir is used and the helper keeps no map.
            if (callbacks.size() > 0) {
                // Global entries fill only the types the builder did not set, e.g. instance {0: A}
                // with globals {0: G, 1: E} becomes {0: A, 1: E}. They are copied now, so later
                // global changes for these types do not reach this helper.
                for (Integer callBackType : globalCallbacks.keySet()) {
                    if (!callbacks.containsKey(callBackType)) {
                        callbacks.put(callBackType, globalCallbacks.get(callBackType));
                    }
                }
                LoadServiceBuilder loadBuilder = new LoadServiceBuilder();
                if (null != callbacks) {
                    Collection<EmptyCallback> values = callbacks.values();
                    if (null != values && values.size() > 0) {
                        for (EmptyCallback callback : values) {
                            loadBuilder.addCallback(callback);
                        }
                    }
                }

                // SuccessCallback stays the default when defaultType is TYPE_CONTENT or has no
                // callback in either map, e.g. setDefaultType(1) with no error callback anywhere
                // still starts on content.
                Class callback = SuccessCallback.class;
                if (defaultType == TYPE_CONTENT) {
                    loadBuilder.setDefaultCallback(callback);
                } else {
                    if (null != callbacks.get(defaultType)) {
                        callback = callbacks.get(defaultType).getClass();
                    } else if (null != globalCallbacks.get(defaultType)) {
                        callback = globalCallbacks.get(defaultType).getClass();
                    }
                    loadBuilder.setDefaultCallback(callback);
                }
                // reloadListener is passed as is and stays null if setOnReloadListener was never
                // called.
                loadService = loadBuilder.build().register(context, reloadListener);
                emptyViewHelper = new EmptyViewHelper(loadService, callbacks);
            } else {
                loadService = LoadSir.getDefault().register(context, reloadListener);
                emptyViewHelper = new EmptyViewHelper(loadService);
            }

            return emptyViewHelper;
        }

        /**
         * Accepts any int; a value without a matching callback falls back to SuccessCallback in
         * build.
         */
        public Builder setDefaultType(int defaultType) {
            this.defaultType = defaultType;

            return this;
        }

        public Builder setNoDataCallback(EmptyCallback noDataCallback) {
            callbacks.put(TYPE_NO_DATA, noDataCallback);

            return this;
        }

        public Builder setLoadingCallback(EmptyCallback loadingCallback) {
            callbacks.put(TYPE_LOADING, loadingCallback);

            return this;
        }

        public Builder setErrorCallback(EmptyCallback errorCallback) {
            callbacks.put(TYPE_ERROR, errorCallback);

            return this;
        }

        public Builder setNoNetworkCallback(EmptyCallback noNetworkCallback) {
            callbacks.put(TYPE_NO_NETWORK, noNetworkCallback);

            return this;
        }

        public Builder setOnReloadListener(EmptyCallback.EmptyRetryListener reloadListener) {
            this.reloadListener = reloadListener;

            return this;
        }
    }


    /**
     * Setters write into the static globalCallbacks at once; only apply reads defaultType, which
     * is kept nowhere else.
     */
    public static class GlobalBuilder {

        private int defaultType = TYPE_CONTENT;

        public GlobalBuilder setDefaultType(int defaultType) {
            this.defaultType = defaultType;

            return this;
        }

        public GlobalBuilder setNoDataCallback(EmptyCallback noDataCallback) {

            globalCallbacks.put(TYPE_NO_DATA, noDataCallback);

            return this;
        }

        public GlobalBuilder setLoadingCallback(EmptyCallback loadingCallback) {
            globalCallbacks.put(TYPE_LOADING, loadingCallback);

            return this;
        }

        public GlobalBuilder setErrorCallback(EmptyCallback errorCallback) {
            globalCallbacks.put(TYPE_ERROR, errorCallback);

            return this;
        }

        public GlobalBuilder setNoNetworkCallback(EmptyCallback noNetworkCallback) {
            globalCallbacks.put(TYPE_NO_NETWORK, noNetworkCallback);

            return this;
        }

        /**
         * Adds every global callback to LoadSir's builder and commits it, which the no-callback
         * path of Builder.build then reaches through LoadSir.getDefault().
         */
        public void apply() {
            LoadServiceBuilder loadServiceBuilder = LoadSir.beginBuilder();
            if (null != globalCallbacks) {
                Collection<EmptyCallback> values = globalCallbacks.values();
                // With no global callbacks it returns before commit, so nothing is committed.
                if (null == values || values.size() == 0) {
                    return;
                }
                for (EmptyCallback callback : values) {
                    loadServiceBuilder.addCallback(callback);
                }
            }
            // Unlike Builder.build, a defaultType with no matching global callback sets no default
            // at all here.
            if (defaultType == TYPE_CONTENT) {
                loadServiceBuilder.setDefaultCallback(SuccessCallback.class);
            } else if (null != globalCallbacks && null != globalCallbacks.get(defaultType)) {
                loadServiceBuilder.setDefaultCallback(globalCallbacks.get(defaultType).getClass());
            }
            loadServiceBuilder.commit();
        }

    }
}
