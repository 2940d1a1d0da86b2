// Stand-in for RxCache 2 (io.rx_cache2), which no registry serves: evicts the entry of one dynamic key.
package io.rx_cache2;

public class EvictDynamicKey extends EvictProvider {
    public EvictDynamicKey(boolean evict) {
        super(evict);
    }
}
