/*
 * Entry points that choose a fixed set of product numbers and record the caller's keys, device ID
 * type and application context in static fields. They then start activation through OnlineAuth.
 * activateProducts turns the list into the product string OnlineAuth expects, and the getters
 * expose the stored state. OnlineAuth reads getSecretKey for each native activation and encryption
 * call, so an activate method must run first for those calls to use the caller's key.
 */
package com.youdao.zhiyun.sdk.online_auth;

import android.content.Context;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductActivator {

  private static String appKey = "";
  private static String secretKey = "";
  private static Context appContext;


  private static final int PRODUCT_ID_40 = 40;
  private static final int PRODUCT_ID_41 = 41;
  private static final int PRODUCT_ID_29 = 29;
  private static final int PRODUCT_ID_30 = 30;
  private static final int PRODUCT_ID_33 = 33;

  /**
   * Replaced by each activate call and sorted in place by activateProducts.
   */
  private static List<Integer> productIds;
  private static final String API_VERSION = "v1";

  private static DeviceIdType deviceIdType;

  public static void activateBasic(Context context, final String key, final String secret,
                                   DeviceIdType idType, final OnlineAuth.ActivationCallback callback) {
    productIds = new ArrayList<>();
    productIds.add(PRODUCT_ID_29);
    productIds.add(PRODUCT_ID_30);
    activateProducts(context,key,secret,productIds,idType,API_VERSION,callback);
  }


  public static void activateExtended(Context context, final String key,
                                      final String secret, DeviceIdType idType, OnlineAuth.ActivationCallback callback) {
    productIds = new ArrayList<>();
    productIds.add(PRODUCT_ID_29);
    productIds.add(PRODUCT_ID_30);
    productIds.add(PRODUCT_ID_40);
    productIds.add(PRODUCT_ID_41);
    activateProducts(context,key,secret,productIds,idType,API_VERSION,callback);
  }

  private static void activateProducts(Context context, final String apKey,
                                       final String secKey, List<Integer> productIds, DeviceIdType idType, String subProduct, final OnlineAuth.ActivationCallback callback) {
    // Keeps the application context rather than the caller's, since it is held in static fields;
    // context must be non-null.
    Context appContext = context.getApplicationContext();
    ProductActivator.appKey = apKey;
    ProductActivator.secretKey = secKey;
    ProductActivator.deviceIdType = idType;
    ProductActivator.appContext = appContext;
    SecurityUtil.init(appContext);
    // Reached only with a null or empty list; the failure goes through OnlineAuth.notifyResult,
    // which delivers only to a callback OnlineAuth already holds.
    if(productIds ==null || productIds.isEmpty()) {
        OnlineAuth.notifyResult(false, "-1", OnlineAuth.ERROR_INVALID_PARAM, " productIds is null");
        return;
    }

    StringBuilder sb = new StringBuilder();
    // Sorting and adding PRODUCT_ID_OFFSET gives a stable string: the extended set 29, 30, 40, 41
    // becomes 1029-1030-1040-1041, and the single product 33 becomes 1033.
    Collections.sort(productIds);
    sb.append(productIds.get(0) + OnlineAuth.PRODUCT_ID_OFFSET);
    if(productIds.size() > 1){
      for(int i = 1;i < productIds.size(); ++i){
        sb.append("-").append(productIds.get(i)+ OnlineAuth.PRODUCT_ID_OFFSET);
      }
    }
    System.out.println("productJoinStr = " + sb.toString());

    OnlineAuth.activate(appContext, apKey, sb.toString(), idType, API_VERSION, callback);
  }


  public static void activateSingleProduct(Context context,final String apKey,
                                                final String secKey,DeviceIdType idType,
                                                 OnlineAuth.ActivationCallback callback){
    productIds = new ArrayList<>();
    productIds.add(PRODUCT_ID_33);
    activateProducts(context,apKey,secKey,productIds, idType,API_VERSION,callback);
  }

    public static String getAppKey() {
        return appKey;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static Context getAppContext() {
        return appContext;
    }

  public static DeviceIdType getDeviceIdType(){
    return deviceIdType;
  }
}
