// Stand-in for NetEase InsightAR's ArResourceNotFoundException: the AR resource folder to show is missing.
package com.netease.insightar.exception;

public class ArResourceNotFoundException extends Exception {
    public ArResourceNotFoundException(String message) {
        super(message);
    }
}
