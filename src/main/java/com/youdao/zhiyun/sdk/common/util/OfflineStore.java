/*
 * Persists per-product activation ID strings and their timestamps in one private SharedPreferences
 * file. Keys are a prefix plus the product number, so product 5's ID lives under OFFLINE_ID_KEY_5
 * and its time under OFFLINE_TIME_LOG_KEY_5. Readers return an empty string for a null context or
 * a missing key. Writers commit with apply, so later reads see the new value at once while the
 * disk write happens in the background.
 */
package com.youdao.zhiyun.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class OfflineStore {
  private static final String COMMON_PREFS_NAME = "youdao_common";
  private static String TABLE_NAME = "OFFLINE_TABLE";
  private static String ID_KEY_PREFIX = "OFFLINE_ID_KEY_";
  private static String TIME_KEY_PREFIX = "OFFLINE_TIME_LOG_KEY_";
  /**
   * Products whose ID keys clearAllOfflineIds removes; IDs saved for any other product number
   * survive that call.
   */
  private static List<Integer> ACTIVATION_PRODUCT_IDS = new ArrayList<Integer>() {
    {
      add(0);
      add(1);
      add(2);
      add(5);
      add(7);
    }
  };

  public static String getOfflineId(Context context, int productId) {
    if (context == null) {
      return "";
    }
    SharedPreferences prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    return prefs.getString(ID_KEY_PREFIX + productId,"");
  }

  public static String getOfflineTime(Context context, int productId) {
    if (context == null) {
      return "";
    }
    SharedPreferences prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    return prefs.getString(TIME_KEY_PREFIX + productId,"");
  }

  /**
   * Removes only ID entries and leaves stored times; context must be non-null here, as in the
   * other writers.
   */
  public static void clearAllOfflineIds(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    for (int productId : ACTIVATION_PRODUCT_IDS) {
      editor.remove(ID_KEY_PREFIX + productId);
    }
    editor.apply();
  }

  public static void clearOfflineId(Context context, int productId) {
    SharedPreferences prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(ID_KEY_PREFIX + productId);
    editor.apply();
  }

  public static void saveOfflineTime(Context context, int productId, String time) {
    SharedPreferences prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(TIME_KEY_PREFIX + productId, time);
    editor.apply();
  }

  public static void saveOfflineId(Context context, int productId, String id) {
    SharedPreferences prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(ID_KEY_PREFIX + productId, id);
    editor.apply();
  }
}
