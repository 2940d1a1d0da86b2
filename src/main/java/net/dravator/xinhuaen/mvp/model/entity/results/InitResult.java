/*
 * Holds the app's start-up settings: addresses, login and quiet-time numbers, upload settings,
 * update fields, a token and a few switches. It is built by decode, which decrypts a payload and
 * parses the JSON with Gson. It implements Serializable so the whole object can be stored or
 * passed as one.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.utils.CryptoUtils;
import com.dravator.xinhuasdk.utils.FileNameUtils;

import java.io.Serializable;


public class InitResult implements Serializable {
    /**
     * String fields start as an empty string. Gson builds the object through its no-argument
     * constructor, so a key missing from the JSON leaves that empty string rather than null.
     */
    public String app_AboutUrl = "";//帮助与反馈地址
    public String app_DownloadUrl = "";//应用下载地址
    public String app_HostUrl = "";//应用域名地址，访问栏目新闻等（域名）
    public String app_HttpPicFilePath = "";//http图片地址服务器地址(http图片域名)
    public int app_LoginType;//登录类型 1：只能手机登录，2：只能邮箱登录，3：都可以
    /**
     * The quiet start and end times are plain ints with no range check here; when absent they stay
     * 0.
     */
    public int app_QuietStartTime;
    public int app_QuietEndTime;
    public String app_VersionType = "";// app版本类型

    public String oSS_AccessKeyID = "";//oss图片上传accessKeyID
    public String oSS_AccessKeySecret = "";//oss图片上传accessKeySecret
    public String oSS_EndPoint = "";//oss图片上传endpoint
    public String oSS_ImageBucket = "";//oss图片上传bucketName
    public String oSS_VideoBucket = "";
    // 新版本更新
    public String viApiUrl = "";
    public String viUpdateCode = "";
    public int viUpdateState;
    public String viVerCode = "";

    public String token = "";//callapi接口token
    public int hot_rank;
    public int skin_switch; // 主题换肤开关

    public String privacyUrl = "";// 隐私政策的URL
    public String termsUrl = "";// 服务条款的URL
    public String contactUsUrl = "";// 联系我们的URL
    public String privacyUrl_android = "";// 隐私政策的URL

    /**
     * Works like ConfigInitResult.decode: it hashes headKey, takes the first eight characters as
     * the IV for CryptoUtils.decrypt, then parses the result with Gson. A null from decrypt yields
     * a null result, and a hash shorter than eight characters makes substring throw.
     */
    public static InitResult decode(String headKey, String data) {
        String s = FileNameUtils.hash(headKey);
        String ivs = s.substring(0, 8);
        String decrypt = CryptoUtils.decrypt(data, ivs);
        if (decrypt != null) {
            Gson gson = new Gson();
            return gson.fromJson(decrypt, InitResult.class);
        }
        return null;
    }

    @Override
    public String toString() {
        // Lists fields only up to token; hot_rank, skin_switch and the four URL fields after it do
        // not appear in the output.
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
