/*
 * The common request base: its constructor gathers device, user, network, screen, location and
 * install-label data into public fields. Every subclass inherits these fields and only adds its
 * own. Values come from shared preferences, Build and the application singleton at the moment of
 * construction, so a parameter object reflects the state at the time it was created, not when it
 * is sent. The static helpers manage two values shared across all instances: a persistent install
 * label, created lazily, and a token cached in a static field.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.CryptoUtils;

import java.util.Random;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.dao.utils.IpUtils;
import net.dravator.xinhuaen.mvp.model.entity.results.InitResult;

public class BaseCommParam extends BaseParam {

    /**
     * The field initializer runs before the constructor body, so every subclass starts with 2
     * here.
     */
    public int clientType = 2;
    public long userId;
    public long appId;
    public String clientBundleId;
    public String clientVer;
    public int clientMarket;
    public String clientOs;
    public String clientModel;
    public String clientNet;
    public String clientToken;
    public String clientId;
    public String clientLable;
    public int clientDev;
    public int clientPrison;
    public int clientWidth;
    public int clientHeight;
    public String clientLongitude;
    public String clientLatitude;
    public String clientDate;
    public String province;
    public String city;
    public String country;
    public String address;
    public String utdId;
    public String userIp;


    /**
     * Static, so one value is shared by all instances. It is filled by setToken, or lazily by
     * getToken.
     */
    public static String token;

    /**
     * The user id is read first, but it is used only when the login flag is set. Otherwise it is
     * 0, so a stale saved id is not sent after logout.
     */
    public BaseCommParam(Context context) {
        long savedUserId = SharedPrefUtils.getLong(context, "user_id");
        if (AppPrefs.isLogin(context)) {
            userId = savedUserId;
        } else {
            userId = 0;
        }
        appId = 105;
        clientBundleId = "com.dravator.xinhuanews";
        clientVer = getClientVer(context);
        clientMarket = ChannelUtils2.getChannelCode(context);
        clientOs = Build.VERSION.RELEASE;
        clientModel = Build.MODEL;
        int type = ScreenUtils2.getNetworkType(context);
        // Types 1, 2 and 3 map to fixed labels. Any other type leaves clientNet null.
        if (type == 1) {
            clientNet = "WiFi";
        } else if (type == 2) {
            clientNet = "CMWAP";
        } else if (type == 3) {
            clientNet = "CMNET";
        }
        // Both fields are read from the same preference key, so they always hold the same value.
        clientToken = SharedPrefUtils.getString(context, "gettui_client_id");
        clientId = SharedPrefUtils.getString(context, "gettui_client_id");
        // This runs before utdId is read below. On the first run it stores a new label under the
        // SP_UTDID key, which utdId then reads.
        clientLable = getClientLable(context);
        clientDev = 1;
        clientPrison = 0;
        float screenWidth = ScreenUtils2.getScreenWidth(context);
        float screenHeight = ScreenUtils2.getScreenHeight(context);
        // The float sizes are truncated toward zero when cast, so 1080.7 becomes 1080.
        clientWidth = (int) screenWidth;
        clientHeight = (int) screenHeight;
        clientLongitude = EnApp.getInstance().getLongitude();
        clientLatitude = EnApp.getInstance().getLatitude();
        clientDate = "";
        province = EnApp.getInstance().getProvince();
        city = EnApp.getInstance().getCity();
        country = EnApp.getInstance().getCountry();
        address = EnApp.getInstance().getAddress();
        utdId = SharedPrefUtils.getString(EnApp.getInstance(), "SP_UTDID", "");
        userIp = IpUtils.getIpAddress(context);
    }

    /**
     * Returns the saved label when there is one. Otherwise it builds one from the current millis
     * followed by a random 0–999 draw (millis 5000 and draw 42 give "500042"), encodes it, and
     * saves it under both preference keys. Later calls then return the same value.
     */
    public static String getClientLable(Context context) {
        String clientLable = SharedPrefUtils.getString(context, "clientLable", "");
        if (TextUtils.isEmpty(clientLable)) {
            clientLable = CryptoUtils.encode(System.currentTimeMillis() + "" + new Random().nextInt(1000));
            SharedPrefUtils.putString(context, "clientLable", clientLable);
            SharedPrefUtils.putString(context, "SP_UTDID", clientLable);
        }
        return clientLable;
    }

    /**
     * 获取客户端版本号
     */
    public static String getClientVer(Context context) {
        return AppVersionUtils.getVersionName();
    }


    /**
     * Lazy lookup: the cached static value is used if it is non-empty. Otherwise the token is
     * taken from the persisted init result. If neither exists, it returns null or empty, and the
     * lookup is retried on the next call.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            InitResult result = (InitResult) SharedPrefUtils.getObject(EnApp.getInstance(), "init");
            if (result != null) {
                token = result.token;
            }
        }
        return token;
    }

    /**
     * Replaces the shared token for every caller of getToken from now on.
     */
    public static void setToken(String token) {
        BaseCommParam.token = token;
    }
}
