package com.dravator.zxing.analyze;

/**
 * What an analyzer found in a camera frame.
 */
public class ScanResult<T> {
    private final T result;

    public ScanResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
