/*
 * Checks that IntegrationManager.cachedService gives an RxCache-backed implementation of an
 * annotated provider interface. A call returns the stored value for its provider key and dynamic
 * key, and it subscribes to the source observable on a miss or when eviction is asked for.
 */
package com.dravator.xinhuasdk.integration;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;

public class IntegrationManagerTest {

    interface Cache {
        @LifeCache(duration = 5, timeUnit = TimeUnit.MINUTES)
        @ProviderKey("list")
        Observable<String> list(Observable<String> fromNet, EvictProvider evict, DynamicKey page);
    }

    @Test
    public void cachedServiceAnswersFromCacheUntilEvicted() {
        Cache cache = new IntegrationManager(() -> null).cachedService(Cache.class);
        AtomicInteger loads = new AtomicInteger();
        // Each subscription increments the counter, so its value counts how many times the cache
        // fell through to the source.
        Observable<String> net = Observable.fromCallable(() -> "v" + loads.incrementAndGet());

        // Page 1 loads v1 and a repeat of page 1 is served from cache. Page 2 is a new key and
        // loads v2, and eviction on page 1 forces v3: three loads in all.
        assertEquals("v1", cache.list(net, new EvictProvider(false), new DynamicKey(1)).blockingFirst());
        assertEquals("v1", cache.list(net, new EvictProvider(false), new DynamicKey(1)).blockingFirst());
        assertEquals("v2", cache.list(net, new EvictProvider(false), new DynamicKey(2)).blockingFirst());
        assertEquals("v3", cache.list(net, new EvictProvider(true), new DynamicKey(1)).blockingFirst());
        assertEquals(3, loads.get());
    }
}
