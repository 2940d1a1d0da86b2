/*
 * Java front end to a native library that activates products for this device, encrypts request
 * parameters and signs requests. activate stores a single caller callback and rejects the call
 * when the library failed to load or product IDs are null. It then registers a SecurityUtil
 * callback that forwards the server outcome and starts native activation; notifyResult delivers
 * one result and clears the callback. encryptParams and sign validate their arguments and wrap
 * native output, raising AuthException, which carries a numeric code and a message taken from
 * ERROR_MESSAGES when none is given.
 */
package com.youdao.zhiyun.sdk.online_auth;

import android.content.Context;
import android.text.TextUtils;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OnlineAuth {

  private static String PREF_NAME = "youdao_online_auth";
  private static String LIBRARY_NAME = "yauth";

  static final int PRODUCT_ID_OFFSET = 1000;

  /**
   * Declared before the static block so that its initializer runs first; in the opposite order,
   * this false would overwrite the true set by loadNativeLibrary.
   */
  private static boolean nativeLoaded = false;

  static {
    loadNativeLibrary();
  }

  private static final String PLAIN_ENCRYPT_TYPE = "0";
  private static final String AUTH_ENCRYPT_TYPE = "3";
  private static final int SUCCESS_CODE = 0;
  public static final int ERROR_INTERNAL = -1;
  public static final int ERROR_LIBRARY_NOT_LOADED = -2;

  public static final int ERROR_NOT_AUTHORIZED = -3;

  public static final int ERROR_EXPIRED = -4;

  public static final int ERROR_DEVICE_LIMIT = -5;

  public static final int ERROR_TOTAL_LIMIT = -6;

  public static final int ERROR_TIMEOUT = -7;

  public static final int ERROR_SERVER = -8;

  public static final int ERROR_INVALID_PARAM = -9;

  public static final int ERROR_NATIVE = -10;

  private static final Map<Integer,String> ERROR_MESSAGES = new HashMap<Integer, String>(){
    {
      put(ERROR_INTERNAL,"内部错误");
      put(ERROR_LIBRARY_NOT_LOADED,"TTS so文件未成功加载");
      put(ERROR_NOT_AUTHORIZED,"未授权");
      put(ERROR_EXPIRED,"授权已过期");
      put(ERROR_DEVICE_LIMIT,"本设备激活次数已达到上限");
      put(ERROR_TOTAL_LIMIT,"总激活次数已达到上限");
      put(ERROR_TIMEOUT,"请求鉴权服务超时");
      put(ERROR_SERVER,"请求鉴权服务返回错误");
      put(ERROR_INVALID_PARAM,"参数非法");
      put(ERROR_NATIVE,"native层异常");
    }
  };

  /**
   * Shared by every activation: a new activate call replaces it, and notifyResult clears it after
   * one delivery, so only the first result of a request reaches the caller.
   */
  private static ActivationCallback activationCallback = null;
  private static int pendingCount = 0;
  private static Lock stateLock = new ReentrantLock();;

  //使用device_id激活产品
  private static void activateByDevice(Context context,String appkey,String productIds,
      DeviceIdType idType,String sub_product){
      try {
          nativeActivateByDevice(context, appkey, productIds, idType.getValue(),
                  ProductActivator.getSecretKey(), "v7", sub_product);
      }catch (Exception e){
          notifyResult(false,productIds,ERROR_INTERNAL,e.getMessage());
      }
  }

  protected static void activate(Context context, String appkey, final String productIds,
                                 DeviceIdType idType, String sub_product,final ActivationCallback activationCallback) {
    // Stored before any check so that the early failures below still reach this caller.
    OnlineAuth.activationCallback = activationCallback;
    if (!nativeLoaded) {
        notifyResult(false,"-1",ERROR_LIBRARY_NOT_LOADED,"");
        return;
    }
    if(productIds == null) {
        notifyResult(false,"-1",ERROR_INVALID_PARAM,"empty productIds");
        return;
    }

    try{
      // The product string is parsed as one integer to key the callback, so 1033 registers under
      // 1033. A string that does not parse lands in the catch and is reported as ERROR_INTERNAL
      // with product -1.
      SecurityUtil.setCallbackByProductId(Integer.parseInt(productIds), new SecurityUtil.AuthCallback() {
        @Override
        public void onAuthResult(boolean success, int errorCode, String errorMessage) {
          if (success) {
            notifyResult(true,productIds,SUCCESS_CODE,"");
          } else {
            notifyResult(false,productIds,errorCode,errorMessage);
          }
        }
      });
      nativeActivateByDevice(context, appkey, productIds, idType.getValue(),
              ProductActivator.getSecretKey(), "v7", sub_product);
    }catch(Exception ex){
        notifyResult(false,"-1",ERROR_INTERNAL,ex.getMessage());
    }


  }


  static Map<String, String> encryptParams(Context context, String jsonParams,
                                   String appKey, String secretKey, boolean hasAuth, DeviceIdType idType) throws AuthException {
    // jsonParams is always required; context, secretKey and appKey are required only when hasAuth
    // is set, which is why the offline variant can pass null for them.
    if (TextUtils.isEmpty(jsonParams) || hasAuth && (context == null || secretKey == null || TextUtils.isEmpty(appKey))) {
      throw new AuthException(ERROR_INVALID_PARAM);
    }

    Map<String, String> retMap = new HashMap<>();
    String s = nativeEncryptParam(context, jsonParams, secretKey, hasAuth, idType.getValue(), ProductActivator.getSecretKey());

    retMap.put("s", s);
    // Encryption type 3 marks authenticated parameters and 0 plain ones; appKey is added only in
    // the authenticated case.
    retMap.put("et", hasAuth ? AUTH_ENCRYPT_TYPE : PLAIN_ENCRYPT_TYPE);
    if (hasAuth) {
      retMap.put("appKey", appKey);
    }

    return retMap;
  }

  public static Map<String, String> encryptParamsWithAppKey(Context context, String jsonParams,
                                                    String appKey, String secretKey, DeviceIdType idType) throws AuthException {
    Map<String, String> retMap = encryptParams(context, jsonParams, appKey, secretKey, true, idType);
    return retMap;
  }

  public static Map<String, String> encryptParamsOffline(String jsonParams, DeviceIdType idType) throws AuthException {
    // Without auth only jsonParams is checked, so a null context and appKey pass validation.
    Map<String, String> retMap = encryptParams(null, jsonParams, null, "-1", false, idType);
    return retMap;
  }

  public static interface ActivationCallback {
      void onActivationResult(boolean success,AuthException exp);
  }

  public static class AuthException extends Exception {
    protected int errorCode;
    protected String errorMessage;

    AuthException(int errorCode) {
      String message = getErrorMessage(errorCode);
      this.errorCode = errorCode;
      this.errorMessage = message;
    }

    public int getErrorCode() {
      return errorCode;
    }

    @Override
    public String getMessage() {
      return errorMessage;
    }

    AuthException(int productId, int errorCode) {
      String message = getErrorMessage(errorCode);
      this.errorCode = errorCode;
      if (productId >= 0) {
        message = "productId " + productId + ": " + message;
      }
      this.errorMessage = message;
    }

    AuthException(String productId, int errorCode, String message) {
      this.errorCode = errorCode;
      if (TextUtils.isEmpty(message)) {
        message = getErrorMessage(errorCode);
      }
      if (productId != null) {
        message = "productId " + productId + ": " + message;
      }
      this.errorMessage = message;
    }

    /**
     * Parses a message of the form code|text: '-5|' gives code -5 with the table text, and
     * '-3|abc' gives code -3 with text abc. The regex strips every segment ending in '|', so
     * 'a|b|c' keeps c. A code that does not parse, or a null message, leaves ERROR_INTERNAL and
     * the message as given.
     */
    AuthException(String message) {
        int errorCode = ERROR_INTERNAL;
      try {
        String code = message.split("\\|")[0];
        errorCode = Integer.parseInt(code);
        String msg = message.replaceAll("[^|]*\\|","");
        if(TextUtils.isEmpty(msg) && ERROR_MESSAGES.containsKey(errorCode)){
          msg = ERROR_MESSAGES.get(errorCode);
        }
        message = msg;
      } catch (Exception e) {
        errorCode = ERROR_INTERNAL;
      }

        this.errorCode = errorCode;
        this.errorMessage = message;
    }
  }

  /**
   * Code 0 gives the success text; any code not in the table falls back to the ERROR_INTERNAL
   * text, so the result is never null.
   */
  public static final String getErrorMessage(int errorCode){
      if(errorCode == SUCCESS_CODE){
          return "成功";
      }
      if(!ERROR_MESSAGES.containsKey(errorCode)){
        errorCode = ERROR_INTERNAL;
      }
      return ERROR_MESSAGES.get(errorCode);
  }

  /**
   * A NoSuchMethodError from loading still marks the library loaded. Any other Error is printed
   * and leaves nativeLoaded false, which activate later reports as ERROR_LIBRARY_NOT_LOADED.
   */
  private static boolean loadNativeLibrary() {

    try {
      System.loadLibrary(LIBRARY_NAME);
      nativeLoaded = true;
    } catch (NoSuchMethodError e) {
      // treated as loaded
      nativeLoaded = true;
    } catch (java.lang.Error e) {
      e.printStackTrace();
    }

    return nativeLoaded;
  }

  /**
   * Does nothing when no callback is stored. On failure the exception message is prefixed with the
   * product string, for example "productId -1: " followed by the message.
   */
  static void notifyResult(boolean success,String productIds,int errorCode,String errorMsg) {
      if (activationCallback != null) {
        AuthException exp = null;
        if (!success) {
         exp = new AuthException(productIds,errorCode, errorMsg);
        }
        activationCallback.onActivationResult(success,exp);
        activationCallback = null;
      }
  }

  private static native void nativeActivateByDevice(Context context,
      String appkey, String productIds, int idType, String secretKey,
      String sign_version, String sub_product);

  private static native String nativeEncryptParam(Context context, String jsonParams,
                                                  String appKey, boolean hasAuth, int idType, String secretKey);

   public static native String nativeFingerPrintHash(Context context,int idType);

    public static String sign(Context context, String appkey, String productIds,
                                String idType, String mode,
                                String type, String timestamp, String s, int productId, boolean isNative) throws AuthException {
        // timestamp and s are not checked here and are passed to native code as given.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(productIds) ||
                TextUtils.isEmpty(idType) || TextUtils.isEmpty(mode) ||
                TextUtils.isEmpty(type)) {
            throw new AuthException(ERROR_INVALID_PARAM);
        }
        return
                nativeSign(context,appkey,productIds,idType,mode,type,timestamp,s,productId,isNative);
    }
    private static native String nativeSign(Context context, String appkey, String productIds,
                                            String idType, String mode,
                                            String type, String timestamp, String s, int productId, boolean isNative);
}
