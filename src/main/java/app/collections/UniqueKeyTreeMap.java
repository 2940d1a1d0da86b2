package app.collections;

import java.util.TreeMap;

/**
 * A class that throws a RuntimeException upon calling the {@link #put put} method,
 * on an existing key. The exception message is formatted by a provided String format.
 */
public class UniqueKeyTreeMap<K, V> extends TreeMap<K, V> {

    private String messageFormat;

    public UniqueKeyTreeMap(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    @Override
    public V put(K key, V value) {
        // The format gets the key as its only argument. For example, "dup %s" with key 7 gives
        // "dup 7".
        if (containsKey(key)) {
            throw new RuntimeException(String.format(messageFormat, key));
        }
        return super.put(key, value);
    }
}
