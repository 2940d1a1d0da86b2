/*
 * Base for every request parameter class here. Its constructor reads user, app, device, network,
 * screen and location values from preferences and helper utilities, so each new instance holds the
 * state at the moment it is built, and subclasses inherit these values before adding their own
 * fields. getMap turns only these common fields into a string map for a request. The login token
 * is kept apart in a static field that all instances share, and it is filled lazily from the saved
 * init result.
 */
package net.dravator.dao.model.entity.params;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.FileNameUtils;

import java.util.HashMap;
import java.util.Random;

import app.route.PreferenceKeys;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.dao.utils.IpUtils;
import net.dravator.dao.utils.PlaceholderStrings;
import net.dravator.dao.utils.SdkInitManager;

public class BaseCommParam {
    public long userId;
    public long appId;
    public String clientBundleId;
    /**
     * This field initializer runs before the constructor body, which does not change it, so each
     * instance reports 2 unless a caller reassigns it.
     */
    public int clientType = 2;
    public String clientVer;
    public int clientMarket;
    public String clientOs;
    public String clientModel;
    public String clientNet;
    public String clientToken;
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
    public String clientId;
    public String utdId;
    /**
     * 自定义 客户端ID 不是获取 clientId
     */
    public String clientLable;
    /**
     * The constructor sets this to a copy of clientLable, and getMap sends both keys.
     */
    public String clientLabel;

    /**
     * 用户ip
     */
    public String userIp;

    /**
     * 渠道标识
     */
    public String appChannel;

    /**
     * app 登录token
     */
    public static String token;

    public BaseCommParam() {
        Application application = AppContext.getApplication();
        // Read again from preferences on every construction, so an instance built before the
        // stored id changes keeps the old value.
        userId = AppPrefs.getUserId(application);
        // The app id and bundle id are fixed constants; they are not read from the installed
        // package.
        appId = 105L;
        clientBundleId = "com.dravator.xinhuanews";
        clientVer = getClientVer();
        clientMarket = ChannelUtils2.getChannelCode(application);
        clientOs = Build.VERSION.RELEASE;
        clientModel = Build.MODEL;

        // Maps the network type code: 1 gives WiFi, 2 gives CMWAP and 3 gives CMNET. Any other
        // code leaves clientNet null, and getMap then omits the clientNet key.
        switch (ScreenUtils2.getNetworkType(application)){
            case 2:
                clientNet = "CMWAP";
                break;
            case 3:
                clientNet = "CMNET";
                break;
            case 1:
                clientNet = "WiFi";
                break;
            default:
                break;
        }



        // The same push client id fills both clientId and clientToken. A missing preference gives
        // an empty string, which getMap still sends because it drops only nulls.
        String gttClientId = SharedPrefUtils.getString(application, "gettui_client_id", "");
        clientId = gttClientId;
        clientToken = gttClientId;
        // Must run before utdId is read below. On first use getClientLable also writes the new
        // label under the utdId key, so utdId then picks up the same value.
        clientLable = getClientLable(application);
        clientLabel = clientLable;
        clientDev = 1;
        clientPrison = 0;
        float screenWidth = ScreenUtils2.getScreenWidth(application);
        float screenHeight = ScreenUtils2.getScreenHeight(application);
        // The cast truncates toward zero, e.g. a width of 1080.9 becomes 1080.
        clientWidth = (int) screenWidth;
        clientHeight = (int) screenHeight;
        clientLongitude = PlaceholderStrings.INSTANCE.getLongitude();
        clientLatitude = PlaceholderStrings.INSTANCE.getLatitude();
        // Always sent as an empty string.
        clientDate = "";
        province = PlaceholderStrings.INSTANCE.getProvince();
        city = PlaceholderStrings.INSTANCE.getCity();
        country = PlaceholderStrings.INSTANCE.getCountry();
        address = PlaceholderStrings.INSTANCE.getAddress();
        utdId = SharedPrefUtils.getString(AppContext.getApplication(), PreferenceKeys.UTDID_KEY, "");
        userIp = IpUtils.getIpAddress(application);
        // Overseas channels send a fixed literal, and all other channels send the channel name
        // read from the app.
        appChannel = ChannelUtils2.isOverseasChannel()? "tecno":ChannelUtils2.getUmengChannel(application);
    }

    /**
     * Returns the stored client label, creating it once if it is absent. The new label is the
     * current millis followed by a random number from 0 to 999, then digested; e.g. millis 12345
     * and random 7 give the text "123457" before digesting. The result is saved under both the
     * label key and the utdId key, so later calls return that same value while the preference is
     * kept.
     */
    public static String getClientLable(Context context){
        String clientLable = SharedPrefUtils.getString(context, "clientLable", "");
        if (TextUtils.isEmpty(clientLable)) {
            String tempClientLable = String.valueOf(System.currentTimeMillis()) + new Random().nextInt(1000);
            clientLable = FileNameUtils.digest(tempClientLable);
            SharedPrefUtils.putString(context, "clientLable", clientLable);
            // utdId 暂时复用该标识
            SharedPrefUtils.putString(context, PreferenceKeys.UTDID_KEY, clientLable);
        }
        return clientLable;
    }

    public static String getClientVer() {
        return AppVersionUtils.getVersionName();
    }

    /**
     * Returns the cached static token, loading it from the saved init result only when the cache
     * is null or empty. If no init result exists, it returns the current null or empty value and
     * tries again on the next call.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            SdkInitManager sdkInitManager = SdkInitManager.INSTANCE;
            InitResult initResult = sdkInitManager.loadInitResult();
            if (initResult != null) {
                token = initResult.token;
            }
        }
        return token;
    }



    /**
     * Overwrites the token that all instances share. After this, getToken returns the new value
     * without consulting the init result, unless the value is empty.
     */
    public static void setToken(String token) {
        BaseCommParam.token = token;
    }

    /**
     * Builds a map of the 27 common fields only; subclass fields are not included. Numeric fields
     * pass through String.valueOf, so they are always present, e.g. clientType becomes "2".
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(this.userId));
        params.put("appId", String.valueOf(this.appId));
        params.put("clientBundleId", this.clientBundleId);
        params.put("clientType", String.valueOf(this.clientType));
        params.put("clientVer", this.clientVer);
        params.put("clientMarket", String.valueOf(this.clientMarket));
        params.put("clientOs", this.clientOs);
        params.put("clientModel", this.clientModel);
        params.put("clientNet", this.clientNet);
        params.put("clientToken", this.clientToken);
        params.put("clientDev", String.valueOf(this.clientDev));
        params.put("clientPrison", String.valueOf(this.clientPrison));
        params.put("clientWidth", String.valueOf(this.clientWidth));
        params.put("clientHeight", String.valueOf(this.clientHeight));
        params.put("clientLongitude", this.clientLongitude);
        params.put("clientLatitude", this.clientLatitude);
        params.put("clientDate", this.clientDate);
        params.put("province", this.province);
        params.put("city", this.city);
        params.put("country", this.country);
        params.put("address", this.address);
        params.put("clientId", this.clientId);
        params.put("utdId", this.utdId);
        params.put("userIp", this.userIp);
        params.put("appChannel", this.appChannel);
        params.put("clientLable",this.clientLable);
        params.put("clientLabel",this.clientLabel);

        // Copies only the entries whose value is not null, so a null string field, such as
        // clientNet on an unknown network, is left out rather than sent.
        HashMap<String, String> result = new HashMap<>();
        for(String key : params.keySet()){
            if(params.get(key)!=null){
                result.put(key,params.get(key));
            }
        }

        return result;
    }
}
