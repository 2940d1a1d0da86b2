// Stands in for the event bus of the vendored picture-selector module (rxbus2), which is not served:
// register() finds the subscriber's @Subscribe methods, post() hands each event to the methods whose
// parameter type it matches, on the main thread for ThreadMode.MAIN.
package com.dravator.luck.picture.lib.rxbus2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, List<Disposable>> subscribers = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** A second register of the same object is ignored. */
    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Disposable> list = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                method.setAccessible(true);
                Observable<Object> events = bus.filter(type::isInstance);
                if (subscribe.threadMode() == ThreadMode.MAIN) {
                    events = events.observeOn(AndroidSchedulers.mainThread());
                }
                list.add(events.subscribe(event -> {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
            }
        }
        subscribers.put(subscriber, list);
    }

    public synchronized void unregister(Object subscriber) {
        List<Disposable> list = subscribers.remove(subscriber);
        if (list != null) {
            for (Disposable d : list) {
                d.dispose();
            }
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
