package com.dravator.xinhuasdk.integration;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;
import io.reactivex.Observable;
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
            Observable<Object> source = null;
            boolean evict = false;
            StringBuilder key = new StringBuilder(method.getName());
            long lifeMillis = Long.MAX_VALUE;
            for (Annotation annotation : method.getAnnotations()) {
                String name = annotation.annotationType().getSimpleName();
                if (name.equals("ProviderKey")) {
                    key = new StringBuilder(String.valueOf(call(annotation, "value")));
                } else if (name.equals("LifeCache")) {
                    long duration = ((Number) call(annotation, "duration")).longValue();
                    lifeMillis = ((TimeUnit) call(annotation, "timeUnit")).toMillis(duration);
                }
            }
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Observable) {
                    source = (Observable<Object>) arg;
                } else if (arg != null && has(arg, "evict")) {
                    evict |= Boolean.TRUE.equals(call(arg, "evict"));
                } else if (arg != null && has(arg, "getDynamicKey")) {
                    key.append('$').append(call(arg, "getDynamicKey"));
                }
            }
            final String cacheKey = key.toString();
            final long life = lifeMillis;
            synchronized (IntegrationManager.this) {
                Entry entry = cacheEntries.get(cacheKey);
                if (!evict && entry != null && entry.expiresAt > System.currentTimeMillis()) {
                    return Observable.just(entry.value);
                }
            }
            if (source == null) {
                throw new IllegalArgumentException(method.getName() + " takes no Observable to load from");
            }
            return source.doOnNext(value -> {
                synchronized (IntegrationManager.this) {
                    long now = System.currentTimeMillis();
                    cacheEntries.put(cacheKey, new Entry(value, life > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + life));
                }
            });
        }

        private boolean has(Object target, String name) {
            try {
                target.getClass().getMethod(name);
                return true;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }

        private Object call(Object target, String name) throws Exception {
            Method m = target instanceof Annotation
                    ? ((Annotation) target).annotationType().getMethod(name)
                    : target.getClass().getMethod(name);
            return m.invoke(target);
        }
    }
}
