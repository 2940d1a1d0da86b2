package com.dravator.xinhuasdk.utils;

/**
 * <br> ClassName:   Preconditions
 * <br> Description: 参数检查
 */
public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
