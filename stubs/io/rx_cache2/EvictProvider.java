// Stand-in for RxCache 2 (io.rx_cache2), which no registry serves: whether a provider's cached data
// is dropped before the call.
package io.rx_cache2;

public class EvictProvider {
    protected final boolean evict;

    public EvictProvider(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
