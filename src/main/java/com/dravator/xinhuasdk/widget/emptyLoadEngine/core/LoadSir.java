/*
 * Entry point that turns a target into a LoadService using a LoadServiceBuilder's callbacks and
 * default status. The lazily created default instance starts with an empty builder; commit
 * replaces that builder, while build makes a separate instance with its own.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.core;

import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import app.loading.LoadSirHelper;

/**
 * 状态视图的注册入口。默认实例的状态由 {@link #beginBuilder()} ... commit() 设定
 */
public class LoadSir {
    private static volatile LoadSir loadSir;
    private LoadServiceBuilder builder;

    public static LoadSir getDefault() {
        // Double-checked locking on a volatile field creates the default instance once, even with
        // concurrent first calls.
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    private LoadSir() {
        this.builder = new LoadServiceBuilder();
    }

    private LoadSir(LoadServiceBuilder builder) {
        this.builder = builder;
    }

    private void setBuilder(LoadServiceBuilder builder) {
        this.builder = builder;
    }

    /**
     * 目标为 Activity 或 View
     */
    public LoadService register(Object target, Callback.EmptyRetryListener retryListener) {
        // The builder is read when the LoadService is built, so a later commit affects only later
        // registrations.
        TargetContext targetContext = LoadSirHelper.register(target);
        return new LoadService(targetContext, retryListener, builder);
    }

    public static LoadServiceBuilder beginBuilder() {
        return new LoadServiceBuilder();
    }

    public static class LoadServiceBuilder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public LoadServiceBuilder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public LoadServiceBuilder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        List<Callback> getCallbacks() {
            return callbacks;
        }

        Class<? extends Callback> getDefaultCallback() {
            return defaultCallback;
        }

        /**
         * 设为默认实例的配置
         */
        public void commit() {
            // The builder itself is stored, not a copy, so callbacks added to it after commit
            // reach later registrations too. Example: beginBuilder().addCallback(new
            // ErrorCallback()).setDefaultCallback(LoadingCallback.class).commit() makes register
            // fail in showCallback, since LoadingCallback was never added.
            getDefault().setBuilder(this);
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
