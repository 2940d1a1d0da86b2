/*
 * Static holder for the single KeyValueStore instance, set once through init and read through
 * getStore.
 */
package storage;

import android.app.Application;

public class KeyValueStoreHolder {
    private static KeyValueStore store;

    public static KeyValueStore getStore() {
        return store;
    }

    /**
     * The reference is assigned before store.init runs, so a null store is recorded and then
     * throws a NullPointerException. Before init, getStore returns null.
     */
    public static void init(Application application, KeyValueStore store) {
        KeyValueStoreHolder.store = store;
        store.init(application);
    }
}
