/*
 * Enum singleton holding one RobotApi. Retrofit is built the first time the enum is used, so
 * ApiConfig's base URL is read only then, and Gson turns replies into JsonObject.
 */
package com.galnetra.xhchatrobot.sdk.net;

import com.galnetra.xhchatrobot.sdk.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RobotApiHolder {

    INSTANCE;

    private RobotApi api;

    RobotApiHolder() {
        api = new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RobotApi.class);
    }

    public static RobotApi getApi() {
        return INSTANCE.api;
    }
}
