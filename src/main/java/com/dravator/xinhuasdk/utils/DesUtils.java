/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, passing ciphertext as
 * Base64 text through Base64Utils. encrypt and decrypt use the class's default key and fixed IV.
 * The WithKey pair uses the caller key's UTF-8 bytes as both DES key and IV. On failure, decrypt
 * and encryptWithKey throw, decryptWithKey returns null, and encrypt returns its input unchanged.
 */
package com.dravator.xinhuasdk.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <br> ClassName:   DesUtils
 * <br> Description: 加密解密工具
 */
public class DesUtils {

    /**
     * This is public and mutable, so reassigning it changes the key for every later encrypt and
     * decrypt call.
     */
    public static String defaultKey = "12345678";
    //create initial vector
    private static byte iv[] = {1, 2, 3, 4, 5, 6, 7, 8};

    public static String decrypt(String message) throws Exception {
        new Base64Utils();
        byte[] bytesrc = Base64Utils.decode(message);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        IvParameterSpec iv = new IvParameterSpec(DesUtils.iv);

        // Key bytes here come from the platform default charset, while the WithKey methods use
        // UTF-8.
        SecretKeySpec key = new SecretKeySpec(defaultKey.getBytes(), "DES");

        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] retByte = cipher.doFinal(bytesrc);
        return new String(retByte);
    }


    public static String decryptWithKey(String message, String key) {
        try {
            byte[] bytesrc = Base64Utils.decode(message);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec throws if the key has fewer than 8 bytes. The IV uses all of the key's
            // bytes and CBC needs exactly 8, so any other length makes init fail, and this method
            // then returns null.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey theKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, theKey, iv);
            byte[] retByte = cipher.doFinal(bytesrc);
            return new String(retByte);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptWithKey(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey theKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, theKey, iv);
        byte[] bytesrc = data.getBytes("UTF-8");
        byte[] retByte = cipher.doFinal(bytesrc);
        return Base64Utils.encode(retByte);
    }

    public static String encrypt(String message) {
        String encrypt = message;
        try {
            IvParameterSpec iv = new IvParameterSpec(DesUtils.iv);
            SecretKeySpec key = new SecretKeySpec(defaultKey.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] retByte = cipher.doFinal(message.getBytes());
            encrypt = Base64Utils.encode(retByte);
        } catch (Exception e) {
        }
        // On any failure this still holds the original message, so the return value alone does not
        // show whether encryption happened.
        return encrypt;

    }

}
