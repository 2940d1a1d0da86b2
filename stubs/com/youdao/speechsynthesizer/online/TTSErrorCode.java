// Stand-in for the Youdao online TTS SDK's TTSErrorCode: why a synthesis request was refused.
package com.youdao.speechsynthesizer.online;

public enum TTSErrorCode {
    INPUT_PARAM_ILLEGAL_MUST, INPUT_PARAM_ILLEGAL_KEY_INVALID, HTTP_REQUEST_ERROR, SYNTHESIZE_FAILED
}
