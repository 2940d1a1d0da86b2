/*
 * Holds a set of string settings for outside services, such as ids, keys and secrets, filled
 * through decode, which decrypts a payload and parses it as JSON.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.utils.CryptoUtils;
import com.dravator.xinhuasdk.utils.FileNameUtils;

import java.io.Serializable;


public class ConfigInitResult implements Serializable {
    //百度 自动多语种
    public String stt_baidu_id;
    public String stt_baidu_key;
    public String stt_baidu_secret;
    //网易 自动多语种
    public String ar_wangyi_key;
    public String ar_wangyi_secret;
    //百度 增强现实
    public String ar_baidu_id;
    public String ar_baidu_key;
    public String ar_baidu_secret;
    //高德
    public String pos_gaode_key;
    //阿里
    public String sls_ali_key;
    public String sls_ali_secret;
    public String sls_ali_token;
    public String sls_ali_expiration;
    //网易 同声翻译
    public String translate_wangyi_new_key;
    public String translate_wangyi_new_secret;
    //推特分享
    public String third_twitter_key;
    public String third_twitter_secret;
    //微信登录
    public String third_wechat_id;
    public String third_wechat_secret;

    /**
     * Hashes sign and uses the first eight characters of that hash as the IV passed to
     * CryptoUtils.decrypt, then parses the plaintext with Gson. When decrypt returns null, decode
     * returns null too. Gson matches JSON keys to these field names, so renaming a field stops it
     * from being filled.
     */
    public static ConfigInitResult decode(String sign, String data) {
        String s = FileNameUtils.hash(sign);
        // substring(0, 8) throws StringIndexOutOfBoundsException if the hash is shorter than eight
        // characters.
        String ivs = s.substring(0, 8);
        String decrypt = CryptoUtils.decrypt(data, ivs);
        if (decrypt != null) {
            Gson gson = new Gson();
            return gson.fromJson(decrypt, ConfigInitResult.class);
        }
        return null;
    }
}
