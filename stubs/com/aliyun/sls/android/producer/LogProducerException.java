// Stand-in for Aliyun SLS producer's LogProducerException: a producer that could not be set up.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
