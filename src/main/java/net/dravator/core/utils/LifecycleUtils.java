/*
 * Turns an MVP view into an RxLifecycle transformer that ends streams with the view's lifecycle,
 * and throws IllegalArgumentException when the view does not implement LifecycleProvider.
 */
package net.dravator.core.utils;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import com.dravator.xinhuasdk.mvp.MvpView;

public class LifecycleUtils {

    public static <T> LifecycleTransformer<T> bindLifecycle(MvpView mvpView) {
        if (mvpView instanceof LifecycleProvider) {
            return ((LifecycleProvider) mvpView).bindToLifecycle();
        } else {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
    }
}
