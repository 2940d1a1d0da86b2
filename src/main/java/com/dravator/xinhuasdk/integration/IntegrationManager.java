package com.dravator.xinhuasdk.integration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;
import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import retrofit2.Retrofit;

/**
 * Hands out the Retrofit services (one instance per interface, made on first use) and their
 * cached variants. The callers know it under several names (repository manager, service
 * provider); every accessor below returns the same service.
 */
@Singleton
public class IntegrationManager {
    private final Lazy<Retrofit> retrofit;
    private final Map<String, Object> retrofitServiceCache = new HashMap<>();
    private final Map<String, Object> cacheServiceCache = new HashMap<>();
    private final Map<String, Entry> cacheEntries = new HashMap<>();

    @Inject
    public IntegrationManager(Lazy<Retrofit> retrofit) {
        this.retrofit = retrofit;
    }

    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        T retrofitService = (T) retrofitServiceCache.get(service.getName());
        if (retrofitService == null) {
            retrofitService = retrofit.get().create(service);
            retrofitServiceCache.put(service.getName(), retrofitService);
        }
        return retrofitService;
    }

    public <T> T getService(Class<T> service) {
        return obtainRetrofitService(service);
    }

    public <T> T service(Class<T> service) {
        return obtainRetrofitService(service);
    }

    public <T> T obtainService(Class<T> service) {
        return obtainRetrofitService(service);
    }

    /**
     * The cache variant of a service interface: a method takes the network Observable first and
     * answers with its last value while that is younger than the method's LifeCache. The key is
     * the ProviderKey (or method name) plus any dynamic key argument; an evict argument set to
     * true bypasses and refreshes the entry. Entries live in memory only.
     */
    public synchronized <T> T cachedService(Class<T> cache) {
        T cacheService = (T) cacheServiceCache.get(cache.getName());
        if (cacheService == null) {
            cacheService = (T) Proxy.newProxyInstance(cache.getClassLoader(), new Class[]{cache}, new CacheHandler());
            cacheServiceCache.put(cache.getName(), cacheService);
        }
        return cacheService;
    }

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final class CacheHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            ProviderKey providerKey = method.getAnnotation(ProviderKey.class);
            LifeCache lifeCache = method.getAnnotation(LifeCache.class);
            StringBuilder key = new StringBuilder(providerKey != null ? providerKey.value() : method.getName());
            Observable<Object> source = null;
            boolean evict = false;
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Observable) {
                    source = (Observable<Object>) arg;
                } else if (arg instanceof EvictProvider) {
                    evict |= ((EvictProvider) arg).evict();
                } else if (arg instanceof DynamicKey) {
                    key.append('$').append(((DynamicKey) arg).getDynamicKey());
                }
            }
            final String cacheKey = key.toString();
            synchronized (IntegrationManager.this) {
                Entry entry = cacheEntries.get(cacheKey);
                if (!evict && entry != null && entry.expiresAt > System.currentTimeMillis()) {
                    return Observable.just(entry.value);
                }
            }
            if (source == null) {
                throw new IllegalArgumentException(method.getName() + " takes no Observable to load from");
            }
            final long life = lifeCache == null ? Long.MAX_VALUE : lifeCache.timeUnit().toMillis(lifeCache.duration());
            return source.doOnNext(value -> {
                synchronized (IntegrationManager.this) {
                    long now = System.currentTimeMillis();
                    cacheEntries.put(cacheKey, new Entry(value, life > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + life));
                }
            });
        }
    }
}
