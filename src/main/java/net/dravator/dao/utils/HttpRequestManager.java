/*
 * Sends HTTP requests through one shared OkHttp client with 10-second connect, write and read
 * timeouts, and adds token and clientLable headers to each request. The public get and post
 * methods check the URL, build a Request and pass it to executeAsync, which enqueues it and hands
 * the body or error message to the callback captured at call time. Their String return never
 * carries the response. requestInit posts device parameters to config/inits, and executeInitAsync
 * decodes the reply with the sign made when the singleton was created, then stores the token and
 * applies the result. postNews and postVote join the stored base URL with base parameters before
 * posting.
 */
package net.dravator.dao.utils;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.dravator.common.service.OssService;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.Logger;
import net.dravator.dao.R;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.InitResult;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HttpRequestManager {
    /**
     * One callback serves all requests, and each response or failure clears it unless another
     * callback has been set since. Set it right
     * before the request whose result it should receive.
     */
    private HttpCallback callback;
    /**
     * Built once in the constructor and shared by all requests, so its timeouts apply to every
     * call.
     */
    private OkHttpClient client;
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built object.
     */
    private static volatile HttpRequestManager instance;
    private static final MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Set once inside getInstance, then sent in the init parameters and used to decode the init
     * reply. Each JSON post instead gets a fresh sign header from generateSign.
     */
    private static String sign;

    private HttpRequestManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance and a different sign.
     */
    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    sign = generateSign();
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true when the device is offline, after showing a toast, so callers return early on
     * true.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils2.isConnected(AppContext.getApplication())) {
            HToast.show(AppContext.getApplication().getResources().getString(R.string.disconnected_network));
            return true;
        }
        return false;
    }

    /**
     * Logs and returns true for a null or empty URL; the public request methods then return null
     * instead of sending anything.
     */
    private Boolean isUrlBlank(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.logMessage("url is blank");
            return true;
        }
        return false;
    }

    /**
     * When no token is stored, the token header is sent as an empty string, so the header is still
     * present on the request.
     */
    private Request buildGetRequestWithParams(String url, HashMap<String, String> params) {
        String clientLable = BaseCommParam.getClientLable(AppContext.getApplication());
        return new Request.Builder()
                .addHeader("token", TextUtils.isEmpty(BaseCommParam.getToken()) ? "" : BaseCommParam.getToken())
                .addHeader("clientLable", clientLable)
                .url(buildQueryUrl(url, params)).build();
    }

    private Request buildGetRequest(String url) {
        String clientLable = BaseCommParam.getClientLable(AppContext.getApplication());
        return new Request.Builder()
                .addHeader("token", TextUtils.isEmpty(BaseCommParam.getToken()) ? "" : BaseCommParam.getToken())
                .addHeader("clientLable", clientLable)
                .url(url).build();
    }

    /**
     * A null map becomes an empty one, which gives an empty form body. Each value is turned into
     * text with + "", so a null value is sent as the word null. addEncoded passes keys and values
     * as given, without percent-encoding them.
     */
    private Request buildPostFormRequest(String url, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addEncoded(entry.getKey(), entry.getValue() + "");
            }
        }
        String clientLable = BaseCommParam.getClientLable(AppContext.getApplication());
        FormBody body = builder.build();
        return new Request.Builder()
                .addHeader("token", TextUtils.isEmpty(BaseCommParam.getToken()) ? "" : BaseCommParam.getToken())
                .addHeader("clientLable", clientLable)
                .url(url).post(body).build();
    }

    /**
     * JSON posts get a sign header computed fresh for each request, and a clientVer header only
     * when a version is set. The other builders add neither header.
     */
    private Request buildPostJsonRequest(String url, String json) {
        String clientLable = BaseCommParam.getClientLable(AppContext.getApplication());
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request.Builder builder = new Request.Builder()
                .addHeader("token", TextUtils.isEmpty(BaseCommParam.getToken()) ? "" : BaseCommParam.getToken())
                .addHeader("clientLable", clientLable)
                .addHeader("sign", generateSign())
                .url(url)
                .post(body);
        String clientVer = BaseCommParam.getClientVer();
        if (!TextUtils.isEmpty(clientVer)) {
            builder.addHeader("clientVer", clientVer);
        }
        return builder.build();
    }

    /**
     * Captures the current callback before enqueueing, so a later setCallback does not redirect
     * this response. After delivering, it clears the shared field only if that field still holds
     * the captured callback, which leaves a callback set for a newer request in place. The
     * callbacks run on OkHttp's background thread. The method always returns an empty string at
     * once.
     */
    private String executeAsync(Request request) {
        final HttpCallback requestCallback = callback;
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(request.url().toString(), "onFailure");
                    if (requestCallback != null) {
                        requestCallback.onFailure(e.getMessage());
                    }
                    if (callback == requestCallback) {
                        setCallback(null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads and closes the body, so it can be consumed only once here.
                    String result = response.body().string();
                    Logger.debug("request url:{};response:{}", request.url().toString() + result);
                    if (requestCallback != null) {
                        requestCallback.onSuccess(result);
                    }
                    if (callback == requestCallback) {
                        setCallback(null);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("request execute failure", "exception", e);
        }
        return "";
    }

    /**
     * Handles only the init call. It uses no callback, only logs failures, and parses the response
     * as JSON with an integer code.
     */
    private String executeInitAsync(Request request) {
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(request.url().toString(), "onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Logger.debug("request url:{};response:{}", request.url() + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        // Only codes 1000 and 6008 are acted on. Any other code, or a body that is
                        // not JSON with code and result fields, leaves the token and init state
                        // untouched.
                        if (code == 1000 || code == 6008) {
                            String string = object.getString("result");
                            // Decodes with the sign made in getInstance, which is the same value
                            // buildInitParams sent, not a fresh one.
                            InitResult initResult = InitResult.decode(sign, string);
                            if (initResult != null) {
                                Timber.tag("test init").d("token received");
                                BaseCommParam.setToken(initResult.token);
                                handleInitResult(initResult);
                            } else {
                                handleInitResult(null);
                            }
                            // For 6008, after the init result is applied, stored user info is
                            // cleared and the settings screen is opened. FLAG_ACTIVITY_NEW_TASK is
                            // needed because the activity is started from outside an activity
                            // context.
                            if (code == 6008) {
                                Application application = AppContext.getApplication();
                                if (application != null) {
                                    AppPrefs.clearUserInfo(application);
                                    ARouter.getInstance().build("/app/settingActivity")
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("request execute failure", "exception", e);
        }
        return "";
    }


    /**
     * Always appends "?" and then puts "&" before every pair. So {id: 5} on "a/list" gives
     * "a/list?&id=5", and no params gives "a/list?". Values are URL-encoded as UTF-8 but keys are
     * not. If encoding throws, the raw value is used instead.
     */
    private String buildQueryUrl(String url, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds the init body from a new BaseCommParam, plus the current token and the sign stored at
     * creation. It returns an empty string if any put throws.
     */
    public String buildInitParams() {
        BaseCommParam baseCommonParam = new BaseCommParam();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", BaseCommParam.getToken());
            jsonObject.put("clientLable", baseCommonParam.clientLable);
            jsonObject.put("userId", baseCommonParam.userId);
            jsonObject.put("appId", baseCommonParam.appId);
            jsonObject.put("clientBundleId", baseCommonParam.clientBundleId);
            jsonObject.put("clientType", baseCommonParam.clientType);
            jsonObject.put("clientVer", baseCommonParam.clientVer);
            jsonObject.put("clientMarket", baseCommonParam.clientMarket);
            jsonObject.put("clientOs", baseCommonParam.clientOs);
            jsonObject.put("clientModel", baseCommonParam.clientModel);
            jsonObject.put("clientNet", baseCommonParam.clientNet);
            jsonObject.put("clientToken", baseCommonParam.clientToken);
            jsonObject.put("clientDev", baseCommonParam.clientDev);
            jsonObject.put("clientPrison", baseCommonParam.clientPrison);
            jsonObject.put("clientWidth", baseCommonParam.clientWidth);
            jsonObject.put("clientHeight", baseCommonParam.clientHeight);
            jsonObject.put("clientLongitude", baseCommonParam.clientLongitude);
            jsonObject.put("clientLatitude", baseCommonParam.clientLatitude);
            jsonObject.put("clientDate", baseCommonParam.clientDate);
            jsonObject.put("province", baseCommonParam.province);
            jsonObject.put("address", baseCommonParam.address);
            jsonObject.put("clientId", baseCommonParam.clientId);
            jsonObject.put("city", baseCommonParam.city);
            jsonObject.put("utdId", baseCommonParam.utdId);
            jsonObject.put("sign", sign);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Has the same fields as buildInitParams but no sign, and it reads the token from the static
     * field rather than getToken. It returns the object itself so callers can add keys, or null if
     * a put throws.
     */
    public JSONObject buildBaseParams() {
        BaseCommParam baseCommonParam = new BaseCommParam();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", BaseCommParam.token);
            jsonObject.put("clientLable", baseCommonParam.clientLable);
            jsonObject.put("userId", baseCommonParam.userId);
            jsonObject.put("appId", baseCommonParam.appId);
            jsonObject.put("clientBundleId", baseCommonParam.clientBundleId);
            jsonObject.put("clientType", baseCommonParam.clientType);
            jsonObject.put("clientVer", baseCommonParam.clientVer);
            jsonObject.put("clientMarket", baseCommonParam.clientMarket);
            jsonObject.put("clientOs", baseCommonParam.clientOs);
            jsonObject.put("clientModel", baseCommonParam.clientModel);
            jsonObject.put("clientNet", baseCommonParam.clientNet);
            jsonObject.put("clientToken", baseCommonParam.clientToken);
            jsonObject.put("clientDev", baseCommonParam.clientDev);
            jsonObject.put("clientPrison", baseCommonParam.clientPrison);
            jsonObject.put("clientWidth", baseCommonParam.clientWidth);
            jsonObject.put("clientHeight", baseCommonParam.clientHeight);
            jsonObject.put("clientLongitude", baseCommonParam.clientLongitude);
            jsonObject.put("clientLatitude", baseCommonParam.clientLatitude);
            jsonObject.put("clientDate", baseCommonParam.clientDate);
            jsonObject.put("province", baseCommonParam.province);
            jsonObject.put("address", baseCommonParam.address);
            jsonObject.put("clientId", baseCommonParam.clientId);
            jsonObject.put("city", baseCommonParam.city);
            jsonObject.put("utdId", baseCommonParam.utdId);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a blank URL without sending. Otherwise it returns executeAsync's empty
     * string before any response arrives.
     */
    public String getUrl(String url) {
        if (isUrlBlank(url)) {
            return null;
        }
        return executeAsync(buildGetRequest(url));
    }

    public String getUrlWithParams(String url, HashMap<String, String> params) {
        if (isUrlBlank(url)) {
            return null;
        }
        return executeAsync(buildGetRequestWithParams(url, params));
    }

    public String postForm(String url, Map<String, Object> params) {
        if (isUrlBlank(url)) {
            return null;
        }
        return executeAsync(buildPostFormRequest(url, params));
    }

    /**
     * An empty body also returns null without sending, unlike postJsonForInit, which sends
     * whatever json it is given.
     */
    public String postJson(String url, String json) {
        if (isUrlBlank(url) || TextUtils.isEmpty(json)) {
            return null;
        }
        return executeAsync(buildPostJsonRequest(url, json));
    }

    public String postJsonForInit(String url, String json) {
        if (isUrlBlank(url)) {
            return null;
        }
        return executeInitAsync(buildPostJsonRequest(url, json));
    }

    /**
     * Reads the base URL stored under "ip_adress", trims it and appends config/inits, so the
     * stored value must end with a slash for the path to join.
     */
    public void requestInit() {
        try {
            String params = buildInitParams();
            String ipAddress = SharedPrefUtils.getString(AppContext.getApplication(), "ip_adress", "https://api.newsapp.example/").trim();
            postJsonForInit(ipAddress + "config/inits", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The millisecond time goes into the inner input and is also appended as plain digits at the
     * end, so calls one millisecond apart give different values.
     */
    public static String generateSign() {
        // 密钥哈希后拼接时间戳再次哈希，末尾附上时间戳
        long time = System.currentTimeMillis();
        return FileNameUtils.encode(FileNameUtils.encode("YOUR_SIGN_SECRET") + time) + time;
    }

    /**
     * Returns the sign fixed when the instance was created, not a new one.
     */
    public String getSign() {
        return sign;
    }

    /**
     * Returns an empty string when newsId or activeId is 0, when the set is null or empty, or when
     * the base params failed. postJson then skips the request. voteType is true for more than one
     * chosen option: {4, 7} gives true and {4} gives false.
     */
    public String buildVoteParams(long newsId, Set<Long> chooseList, long activeId) {
        JSONObject jsonObject = buildBaseParams();
        if (jsonObject == null || 0 == newsId || null == chooseList || 0 == activeId || 0 == chooseList.size()) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (Long with : chooseList) {
                jsonArray.put(with);
            }
            jsonObject.put("newsId", newsId);
            jsonObject.put("optionIds", jsonArray);
            jsonObject.put("voteType", chooseList.size() > 1);
            jsonObject.put("activeId", activeId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Saves and applies the result even when it is null. Only a non-null result starts OSS setup,
     * and only if the router finds an OssService.
     */
    public void handleInitResult(InitResult initResult) {
        SdkInitManager.INSTANCE.saveInitResult(initResult);
        AppConstants.applyInitResult(initResult);
        if (initResult != null) {
            OssService ossService = ARouter.getInstance().navigation(OssService.class);
            if (ossService != null) ossService.initOss();
        }
    }

    /**
     * Shows a toast and stops when offline. Otherwise it joins the stored base URL with url and
     * posts newsId plus the base params through postJson, so the reply goes to the shared
     * callback.
     */
    public void postNews(String url, long newsId) {
        if (checkNetwork()) {
            return;
        }
        try {
            String params = buildNewsParams(newsId);
            String ipAddress = SharedPrefUtils.getString(AppContext.getApplication(), "ip_adress", "https://api.newsapp.example/").trim();
            postJson(ipAddress + url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same offline check and URL joining as postNews, but sends the vote body from
     * buildVoteParams.
     */
    public void postVote(String url, long newsId, Set<Long> chooseList, long activeId) {
        if (checkNetwork()) {
            return;
        }
        try {
            String params = buildVoteParams(newsId, chooseList, activeId);
            String ipAddress = SharedPrefUtils.getString(AppContext.getApplication(), "ip_adress", "https://api.newsapp.example/").trim();
            postJson(ipAddress + url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildNewsParams(Long newsId) {
        JSONObject jsonObject = buildBaseParams();
        if (jsonObject == null) {
            return "";
        }
        try {
            jsonObject.put("newsId", newsId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both methods are called on OkHttp's background thread, so any UI work in them must be posted
     * to the main thread.
     */
    public interface HttpCallback {
        void onFailure(String msg);

        void onSuccess(String result);
    }
}
