// Stand-in for Baidu DuMix AR's DuMixErrorType: what went wrong in the engine.
package com.baidu.ar;

public enum DuMixErrorType {
    SETUP_FAILED, LOAD_CASE_FAILED, RECORD_FAILED
}
