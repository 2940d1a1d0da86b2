/*
 * Turns the server's reply to an activation request into a status code, routes it to a per-product
 * callback and persists the returned data through OfflineStore. init supplies the context that
 * persisting needs, and setCallbackByProductId registers who hears the outcome. activate posts the
 * request; on reply it parses it, maps the server code to one of the constants below and hands the
 * result to handleActivationResult. Callbacks and the context are static and shared by every
 * product, and the remaining helpers wrap URI encoding and random UUIDs.
 */
package com.youdao.zhiyun.sdk.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.zhiyun.sdk.common.network.HttpUtil;
import com.youdao.zhiyun.sdk.common.network.NetworkError;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SecurityUtil {

  private static final String AUTH_HELP_NAME = "youdao_auth_help";
  private static final String OFFLINE_URL = "https://openapi.youdao.com/v1/offline";
  private static final String LOG_ACTION = "log";
  private static final String UPDATE_ACTION = "update";
  public static final int SUCCESS = 0;
  //内部异常
  public static final int ERROR_INTERNAL = -1;
  //未授权，包名或签名验证未通过
  public static final int ERROR_NOT_AUTHORIZED = -3;
  //授权时间过期
  public static final int ERROR_EXPIRED = -4;
  //单设备授权次数达到上限
  public static final int ERROR_DEVICE_LIMIT = -5;
  //总授权次数达到上限
  public static final int ERROR_TOTAL_LIMIT = -6;
  //网络错误，需要重试
  public static final int ERROR_NETWORK = -7;
  //服务器错误
  public static final int ERROR_SERVER = -8;

  private static Context appContext;
  /**
   * One callback per product number; registering again for the same number replaces the earlier
   * one, and notifyCallback skips products that have none.
   */
  private static Map<Integer, AuthCallback> productCallbacks = new HashMap<>();

  public static void activate(final String action, final int productId, String appKey) {
    // Only the update action counts as a first initialization; for any other action a server-side
    // success or error is handled without notifying, though transport failures are still reported.
    final boolean isFirstInit = UPDATE_ACTION.equals(action);
    HttpUtil.postRequest(OFFLINE_URL, appKey, new HttpUtil.PostCallback() {
      @Override
      public void onError(NetworkError networkError) {
        String msg = "无法连接服务器，激活失败，http error code(" + networkError.getCode() + "), message: " + networkError.toString();
        notifyCallback(productId, false, ERROR_NETWORK, msg);
      }

      @Override
      public void onResult(String result) {
        int errorCode = ERROR_SERVER;
        String msg = "";
        String dataJson = null;
        if (TextUtils.isEmpty(result) || !result.contains("errorCode")) {
          msg = "返回结果格式不正确";
        } else {
          //response format: result=<encrypted>&errorCode=<code>
          String errorCodeStr = "";
          String encrypted = "";
          // Splits on '&' and then '=', keeping the text between the first and any second '=' of
          // each pair, and ignores pairs without a value and unknown keys; for example
          // result=abc&errorCode=0 yields encrypted abc and code 0.
          String[] sl = result.split("&");
          for (int i = 0;i < sl.length; ++i) {
            String[] kv = sl[i].split("=");
            if (kv.length < 2) {
              continue;
            }
            String key = kv[0];
            String value = kv[1];
            if ("errorCode".equals(key)) {
              errorCodeStr = value;
            } else if ("result".equals(key)) {
              encrypted = value;
            }
          }
          // Codes 905 and 907 map to the retryable network code. Any unlisted code, including the
          // empty string left when no errorCode pair was found, falls to the default and becomes
          // ERROR_SERVER.
          switch (errorCodeStr) {
          case "0":
            errorCode = SUCCESS;
            break;
          case "202":
            msg = "包名或签名验证不通过，激活失败";
            errorCode = ERROR_NOT_AUTHORIZED;
            break;
          case "108":
            msg = "appKey不存在，激活失败";
            errorCode = ERROR_NOT_AUTHORIZED;
            break;
          case "900":
            msg = "序列号已过期，激活失败";
            errorCode = ERROR_EXPIRED;
            break;
          case "901":
          case "903":
            msg = "序列号无效，激活失败, 服务器错误码" + errorCodeStr;
            errorCode = ERROR_NOT_AUTHORIZED;
            break;
          case "902":
            msg = "总激活次数到达上限，激活失败";
            errorCode = ERROR_TOTAL_LIMIT;
            break;
          case "905":
          case "907":
            msg = "errorCode " + errorCode + "，激活失败，需要重试";
            errorCode = ERROR_NETWORK;
            break;
          case "906":
            msg = "单个设备激活次数到达上限，激活失败";
            errorCode = ERROR_DEVICE_LIMIT;
            break;
          case "908":
            msg = "序列号无效，激活失败, 服务器错误码" + errorCodeStr;
            errorCode = ERROR_NOT_AUTHORIZED;
            break;
          default:
            msg = "服务器返回错误码" + errorCodeStr;
            if (errorCodeStr.equals("206")) {
              msg = "设备时钟错误";
            }
            msg += "，激活失败";
            errorCode = ERROR_SERVER;
            break;
          }
          if (errorCode == SUCCESS) {
            // An update reply must carry data to count as a success; other actions may succeed
            // with an empty result, and then no new ID is stored.
            if (isFirstInit && TextUtils.isEmpty(encrypted)) {
              msg = "服务器返回空result, 激活失败";
              errorCode = ERROR_SERVER;
            } else {
              dataJson = encrypted;
              msg = "获取激活结果成功, isFirstInit: " + isFirstInit;
            }
          }
        }
        handleActivationResult(isFirstInit, productId, dataJson, errorCode, msg);
      }
    }, 10000);
  }

  private static void notifyCallback(int productId, boolean success, int errorCode, String errorMessage) {
    AuthCallback cb = productCallbacks.get(productId);
    if (cb != null) {
      cb.onAuthResult(success, errorCode, errorMessage);
    }
  }

  private static void handleActivationResult(boolean isFirstInit, int productId,
                                             String signedInfo, int errorCode,
                                             String errorMessage) {
    // On success the current time is saved whenever a context exists, and the ID only when data
    // came back. A success without a context is reported as ERROR_INTERNAL, even for non-update
    // actions.
    if (errorCode == SUCCESS) {
      if (appContext != null) {
        OfflineStore.saveOfflineTime(appContext, productId, DateUtil.formatDate(new Date()));
        if (!TextUtils.isEmpty(signedInfo)) {
          OfflineStore.saveOfflineId(appContext, productId, signedInfo);
        }
        if (isFirstInit) {
          notifyCallback(productId, true, SUCCESS, "");
        }
      } else {
        notifyCallback(productId, false, ERROR_INTERNAL, "authFromServer success could not save result: empty context");
      }
    } else if (isFirstInit) {
      notifyCallback(productId, false, errorCode, errorMessage);
    }
  }

  public static void setCallbackByProductId(int productId, AuthCallback cb) {
    productCallbacks.put(productId, cb);
  }

  /**
   * Must run before a successful reply arrives, or the result cannot be stored; ProductActivator
   * passes the application context.
   */
  public static void init(Context context) {
    appContext = context;
  }

  public static String urlDecode(String url) {
    return Uri.decode(url);
  }

  public static String urlEncode(String url) {
    return Uri.encode(url);
  }

  public static String generateUuid() {
    return UUID.randomUUID().toString();
  }

  public interface AuthCallback {
    void onAuthResult(boolean success, int errorCode, String errorMessage);
  }
}
