/*
 * Static endpoint and speech-default constants shared across the SDK; the base URL is the one
 * value that changes at run time, through testMode.
 */
package com.galnetra.xhchatrobot.sdk;

import com.baidu.tts.client.TtsMode;

public class ApiConfig {

    public static boolean testMode = false;

    /**
     * Reads testMode on every call, so setting the flag changes later calls but not URLs that
     * callers already built and kept.
     */
    public static String getBaseUrl(){
       return testMode ? "http://test.chatbot.example/chatbot/api/" : "https://api.chatbot.example/chatbot/";
    }

    public static final String FETCH_STS_URL = "https://api.chatbot.example/voice/recognize/fetchsts";
    public static final String CREATE_TASK_URL = "https://api.chatbot.example/voice/recognize/createtask";
    public static final String RESULT_URL = "https://api.chatbot.example/voice/recognize/result";
    public static final String OSS_ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com";
    public static final String OSS_BUCKET = "smart-voice";

    public static class TtsDefaults{

        public static final TtsMode TTS_MODE = TtsMode.ONLINE;
        public static final int TIMEOUT_MS = 500;
    }
}
