package com.dravator.xinhuasdk.utils;

/**
 * <br> ClassName:   CryptoUtils
 * <br> Description: 接口数据的摘要与解密
 */
public class CryptoUtils {

    public static String encode(String text) {
        return FileNameUtils.hash(text);
    }

    /**
     * 以 8 位 key 解密服务端下发的内容，失败时返回 null
     */
    public static String decrypt(String data, String key) {
        return DesUtils.decryptWithKey(data, key);
    }
}
