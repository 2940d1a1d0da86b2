/*
 * Encrypts a JSON body with DesUtils under a key cut from FileNameUtils.digest of a sign. It then
 * checks that InitResult.decode recovers the fields from that sign and gives null under a
 * different one.
 */
package com.dravator.xinhuasdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import net.dravator.dao.model.entity.response.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The init payload is decrypted with the first 8 characters of the sign's digest as key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Test
    public void initResultDecodesWhatTheSignsKeyEncrypted() throws Exception {
        String sign = "a1b2c3" + 1700000000000L;
        String key = FileNameUtils.digest(sign).substring(0, 8);
        String data = DesUtils.encryptWithKey("{\"token\":\"t-42\",\"app_LoginType\":2}", key);

        InitResult result = InitResult.decode(sign, data);

        assertEquals("t-42", result.token);
        assertEquals(2, result.app_LoginType);
        // The digest is 32 characters long, so the key is its first quarter.
        assertEquals(32, FileNameUtils.digest(sign).length());
        // Another sign gives another key, and decode returns null instead of throwing.
        assertNull(InitResult.decode("another sign", data));
    }
}
