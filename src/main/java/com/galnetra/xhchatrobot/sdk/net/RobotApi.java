/*
 * Retrofit endpoints for the robot service. Each one sends its params map as URL query parameters
 * and its fields map as a form-encoded body, and returns the reply as a Gson JsonObject.
 */
package com.galnetra.xhchatrobot.sdk.net;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit rejects null values in these maps. If init has not set the keys, the signed params
 * hold nulls and the call fails.
 */
public interface RobotApi {

    /**
     * Relative path, resolved against the base URL that RobotApiHolder passes when it builds
     * Retrofit.
     */
    @POST("ask")
    @FormUrlEncoded
    @NonNull
    Call<JsonObject> askQuestion(
            @QueryMap Map<String, Object> params,
            @FieldMap Map<String, Object> fields
    );

    @POST
    @FormUrlEncoded
    @NonNull
    Call<JsonObject> postToUrl(@Url String url,
                               @QueryMap Map<String, Object> params,
                               @FieldMap Map<String, Object> fields);

    @POST
    @FormUrlEncoded
    @NonNull
    Call<JsonObject> postFormData(@Url String url,
                                  @QueryMap Map<String, Object> params,
                                  @FieldMap Map<String, Object> fields);

    @POST
    @FormUrlEncoded
    @NonNull
    Call<JsonObject> postStsRequest(@Url String url,
            @QueryMap Map<String, Object> params,
                                  @FieldMap Map<String, Object> fields);
}
