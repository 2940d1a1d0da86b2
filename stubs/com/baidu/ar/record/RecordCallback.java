// Stand-in for Baidu DuMix AR's RecordCallback: progress of a screen recording.
package com.baidu.ar.record;

public interface RecordCallback {
    void onRecorderStart(boolean success);

    void onRecorderProcess(int millis);

    void onRecorderComplete(boolean success, String errInfo);
}
