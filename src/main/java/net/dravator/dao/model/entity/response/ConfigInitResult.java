/*
 * Holds third-party service ids, keys and tokens as strings. The static decode method decrypts an
 * encoded string and lets Gson fill the fields by matching JSON keys to these underscore field
 * names. The class is Serializable, so an instance can be stored or passed in that form.
 */
package net.dravator.dao.model.entity.response;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.utils.CryptoUtils;
import com.dravator.xinhuasdk.utils.FileNameUtils;

import java.io.Serializable;

/**
 * 初始化配置
 */
public class ConfigInitResult implements Serializable {
    public String stt_baidu_id;
    public String stt_baidu_secret;
    public String stt_baidu_key;
    public String translate_wangyi_new_key;
    public String translate_wangyi_new_secret;
    public String third_wechat_id;
    public String third_wechat_secret;
    public String third_twitter_key;
    public String third_twitter_secret;
    public String ar_wangyi_key;
    public String ar_wangyi_secret;
    public String ar_baidu_id;
    public String ar_baidu_secret;
    public String ar_baidu_key;
    public String sls_ali_key;
    public String sls_ali_secret;
    public String sls_ali_token;
    public String sls_ali_expiration;
    public String pos_gaode_key;


    /**
     * 解密，得到对象
     */
    public static ConfigInitResult decode(String isResourceId, String data) {
        // Only the first eight characters of the digest serve as the key, so a digest shorter than
        // eight characters makes substring throw.
        String key = FileNameUtils.digest(isResourceId);
        String content = CryptoUtils.decrypt(data, key.substring(0, 8));
        // Only null is rejected here; an empty decrypted string still goes on to Gson, unlike
        // InitResult.decode.
        if (content != null) {
            Gson gson = new Gson();
            return gson.fromJson(content, ConfigInitResult.class);
        }
        return null;
    }
}
