/*
 * Stores and restores app state in shared preferences: advert and user info as Gson JSON, search
 * records as one comma-joined string, and the last reply time as a formatted timestamp. Login
 * state is derived, not stored: isLogin asks getUserId, which parses the user info through
 * getUserInfo. saveUserInfo reads the stored user first to carry its loginType over, writes the
 * new one and then starts a bookmark sync. Parse failures are printed and produce an empty or null
 * result instead of an exception.
 */
package net.dravator.dao.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.model.entity.user.UserInfoResult;

public class AppPrefs {

    /**
     * Shared by getReplyLastTime and saveReplyLastTime.
     */
    private static final String replyTimeKey = "KEY_SP_NEW_REPLY_LAST_TIME";

    /**
     * Returns a new empty LoadAdvertResult when nothing is stored; if parsing throws, that empty
     * instance is returned because result is reassigned only on success.
     */
    public static LoadAdvertResult getAdvertResult(Context context){
        LoadAdvertResult result = new LoadAdvertResult();
        String data = SharedPrefUtils.getString(context, "KEY_ADVERT_RESULT");
        if(TextUtils.isEmpty(data)){
            return result;
        }else{
            try {
                Gson gson = new Gson();
                result = gson.fromJson(data, LoadAdvertResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Holds the "yyyy-MM-dd HH:mm:ss" text written by saveReplyLastTime, or "" if it was never
     * saved.
     */
    public static String getReplyLastTime(Context context) {
        return SharedPrefUtils.getStringOrDefault(context, replyTimeKey, "");
    }

    public static List<String> getSearchRecords(Context context) {
        List<String> searches = new ArrayList<>();
        String data = SharedPrefUtils.getString(context, "search_record");
        if (!TextUtils.isEmpty(data)) {
            // Records are separated only by commas, so a saved record "a,b" reads back as two
            // records "a" and "b"; String.split also drops trailing empty entries.
            String[] array = data.split(",");
            searches.addAll(Arrays.asList(array));
        }
        return searches;
    }



    /**
     * Returns 0 when no user is stored or the JSON could not be parsed.
     */
    public static long getUserId(Context context) {
        UserInfoResult result = getUserInfo(context);
        if(result != null){
            return result.id;
        }
        return 0;
    }

    public static UserInfoResult getUserInfo(Context context) {
        UserInfoResult result = null;
        String data = SharedPrefUtils.getString(context, "KEY_USER_INFO");
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(data, UserInfoResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isLogin(Context context) {
        // Any id of 0 or below counts as logged out.
        return getUserId(context) > 0;
    }

    /**
     * After both removals, getUserInfo returns null and isLogin is false.
     */
    public static void clearUserInfo(Context context) {
        SharedPrefUtils.remove(context, "KEY_USER_INFO");
        SharedPrefUtils.remove(context, "KEY_SHOW_LEVEL_DIALOG");

    }

    public static void saveAdvertResult(Context context, LoadAdvertResult result) {

        if (result != null) {
            Gson gson = new Gson();
            String data = gson.toJson(result);
            SharedPrefUtils.putString(context, "KEY_ADVERT_RESULT", data);
        }
    }

    public static void saveReplyLastTime(Context context) {
        SharedPrefUtils.putString(context, replyTimeKey, TimeFormatUtils.getCurrentDateTime());

    }

    public static void saveSearchRecords(Context context, List<String> searches) {
        // An empty string is stored, which getSearchRecords reads back as an empty list.
        if(searches == null || searches.isEmpty()){
            SharedPrefUtils.putString(context, "search_record", "");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < searches.size(); i++) {
            // A comma is appended only between entries, so ["a","b","c"] is stored as "a,b,c".
            if (i != searches.size() - 1) {
                builder.append(searches.get(i));
                builder.append(",");
            } else {
                builder.append(searches.get(i));
            }
        }
        SharedPrefUtils.putString(context, "search_record", builder.toString());
    }

    public static void saveUserInfo(Context context, UserInfoResult result) {
        // Preserve loginType from existing info
        UserInfoResult existingUser = getUserInfo(context);
        // Overwrites any loginType the caller set, and does so on the argument object even when
        // the save below is skipped.
        if (result != null && existingUser != null) {
            result.loginType = existingUser.loginType;
        }
        // A null result or an id of 0 leaves the stored user unchanged and starts no sync.
        if (result != null && result.id != 0) {
            Gson gson = new Gson();
            String data = gson.toJson(result);
            SharedPrefUtils.putString(context, "KEY_USER_INFO", data);
            // Runs only after a successful write, so the sync sees the new user.
            BookmarkHelper.INSTANCE.syncPendingBookmarks();
        }
    }


}
