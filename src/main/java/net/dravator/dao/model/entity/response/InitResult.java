/*
 * Holds app-wide settings: several URL, key and bucket strings, login mode, quiet hours,
 * version-update fields, token, user grade and score, and display switches. The static decode
 * method derives a key from a resource id, decrypts the data and has Gson fill fields by name.
 * Most String fields start as "", so a key missing from the JSON leaves an empty string rather
 * than null. The fields further down without initializers stay null or 0 when their key is
 * missing.
 */
package net.dravator.dao.model.entity.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.utils.CryptoUtils;
import com.dravator.xinhuasdk.utils.FileNameUtils;

import net.dravator.dao.model.entity.user.UserGradeBean;

/**
 * 初始化配置
 */
public class InitResult {
    public String app_AboutUrl = "";
    public String app_DownloadUrl = "";
    public String app_HostUrl = "";
    public String app_HttpPicFilePath = "";
    /**
     * 1:默认 app内登录 ; 2:手机号验证码优先
     */
    public int app_LoginType;
    public int app_QuietStartTime;
    public int app_QuietEndTime;
    public String app_VersionType = "";
    public String oSS_AccessKeyID = "";
    public String oSS_AccessKeySecret = "";
    public String oSS_EndPoint = "";
    public String oSS_ImageBucket = "";
    public String oSS_VideoBucket = "";
    public String viApiUrl = "";
    public String viUpdateCode = "";
    public int viUpdateState;
    public String viVerCode = "";
    public String token = "";
    public UserGradeBean userGrade;
    public long integralScore;
    public String privacyUrl = "";
    public String termsUrl = "";
    public String contactUsUrl = "";
    public String privacyUrl_android = "";

    /**
     * 0 头像不带框<br>1 头像带框<br>
     */
    public int custom_skin_switch;
    /**
     * 头像框资源地址
     */
    public String custom_skin_resource;
    /**
     * 0 我发起的不带框 我参与的默认<br>
     * 1 我发起的默认 我参与的不带框
     */
    public int xis_time_more_switch;
    /**
     * 历史时光机皮肤
     */
    public String xis_time_skin_resource;
    /**
     * 0排行不显示图标<br>
     * 1排行显示图标
     */
    public int skin_switch;

    /**
     * 热点榜
     */
    public int hot_rank;
    /**
     * 0 专题排行榜 不显示排行数字<br>
     * 1 专题排行榜显示排行数字
     */
    public int topic_ranking_switch;
    /**
     * 0 主题排行榜 不显示排行数字<br>
     * 1 主题排行榜显示排行数字
     */
    public int theme_ranking_switch;

    /**
     * 解密，得到对象
     */
    public static InitResult decode(String isResourceId, String data) {
        // Only the first eight characters of the digest serve as the key; a digest shorter than
        // that makes substring throw, and a null digest throws NullPointerException.
        String key = FileNameUtils.digest(isResourceId);
        String content = CryptoUtils.decrypt(data, key.substring(0, 8));
        // TextUtils.isEmpty treats null and "" alike, so an empty decryption result returns null
        // without calling Gson.
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            return gson.fromJson(content, InitResult.class);
        }
        return null;
    }

    /**
     * Covers the fields from app_AboutUrl through token only; userGrade, integralScore, the later
     * URLs and the display switches are left out.
     */
    @Override
    public String toString() {
        return "InitResult{" +
                "app_AboutUrl='" + app_AboutUrl + '\'' +
                ", app_DownloadUrl='" + app_DownloadUrl + '\'' +
                ", app_HostUrl='" + app_HostUrl + '\'' +
                ", app_HttpPicFilePath='" + app_HttpPicFilePath + '\'' +
                ", app_LoginType=" + app_LoginType +
                ", app_QuietStartTime=" + app_QuietStartTime +
                ", app_QuietEndTime=" + app_QuietEndTime +
                ", app_VersionType='" + app_VersionType + '\'' +
                ", oSS_AccessKeyID='" + oSS_AccessKeyID + '\'' +
                ", oSS_AccessKeySecret='" + oSS_AccessKeySecret + '\'' +
                ", oSS_EndPoint='" + oSS_EndPoint + '\'' +
                ", oSS_ImageBucket='" + oSS_ImageBucket + '\'' +
                ", oSS_VideoBucket='" + oSS_VideoBucket + '\'' +
                ", viApiUrl='" + viApiUrl + '\'' +
                ", viUpdateCode='" + viUpdateCode + '\'' +
                ", viUpdateState=" + viUpdateState +
                ", viVerCode='" + viVerCode + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
