/*
 * Hashes strings with MD5 into lowercase hex. md5 makes one pass over the string's bytes in the
 * platform charset. md5Iterative feeds an optional salt, hashes the UTF-8 text, then rehashes the
 * raw digest iterations-1 more times.
 */
package net.dravator.common.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class Md5Utils {

    public static final String SALT = "REPLACE_WITH_SALT";
    /**
     * Null or empty input returns an empty string; a digest failure returns null.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String ret = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            char[] resultCharArray = new char[32];
            for(int i = 0, index = 0; i < 16; i++) {
                byte b = bytes[i];
                // The shift binds tighter than &, so this is (b >>> 4) & 0xf, the high nibble.
                resultCharArray[index++] = HEX_CHARS[b >>> 4 & 0xf];
                resultCharArray[index++] = HEX_CHARS[b & 0xf];
            }
            ret = new String(resultCharArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 加盐迭代 MD5，结果转为小写十六进制字符串
     * @param str 原文
     * @param algorithm 盐值
     * @param iterations 迭代次数
     * @return 摘要
     */
    public static String md5Iterative(String str, String algorithm, int iterations) {
        // The parameter named algorithm is used as the salt: its UTF-8 bytes are fed first, so the
        // first digest is MD5(salt + text). iterations of 1 or less gives that single digest, and
        // 3 gives MD5(MD5(MD5(salt + text))). A null str throws into the catch, and the method
        // returns null.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (algorithm != null) {
                digest.reset();
                digest.update(algorithm.getBytes(StandardCharsets.UTF_8));
            }
            byte[] ret = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < iterations - 1; i++) {
                digest.reset();
                ret = digest.digest(ret);
            }
            // bytesToHex produces uppercase, so the result is lowered using the locale-neutral
            // Locale.ROOT.
            return HexUtils.bytesToHex(ret).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
