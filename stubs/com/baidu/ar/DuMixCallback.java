// Stand-in for Baidu DuMix AR's DuMixCallback: engine set-up, case load/unload, release and errors.
package com.baidu.ar;

public interface DuMixCallback {
    void onSetup(boolean success, DuMixInput input, DuMixOutput output);

    void onCaseCreate(boolean success, String casePath, String caseId);

    void onCaseDestroy();

    void onRelease();

    void onError(DuMixErrorType type, String message, String detail);
}
