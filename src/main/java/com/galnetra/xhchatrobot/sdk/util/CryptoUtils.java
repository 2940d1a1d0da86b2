/*
 * Small string helpers for random identifiers and MD5 hex digests.
 */
package com.galnetra.xhchatrobot.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 加密相关的工具类
 *
 */

public class CryptoUtils {
    /**
     * 生成UUID
     *
     * @return 无-的UUID
     */
    public static String generateUuid() {
        // Removing the four hyphens from the random UUID leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String md5(@NonNull String str) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(str))
            return "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII text is
            // hashed as its UTF-8 bytes.
            byte[] digest = md5.digest(str.getBytes());
            StringBuilder hexString = new StringBuilder();

            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, and a one-digit value is
                // padded, so byte 0x0a becomes "0a" and the digest is always 32 characters.
                int value = 0xff & b;
                String hex = Integer.toHexString(value);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
