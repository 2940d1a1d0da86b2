/*
 * Checks that OssFederationTokenProvider, built from only a token endpoint URL, fetches the JSON
 * reply and decodes it into an OSSFederationToken with its default decoder. A MockWebServer serves
 * one canned reply, and the test reads back the temporary access key and the security token from
 * the result.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OssFederationTokenProviderTest {

    @Test
    public void defaultDecoderReadsTheTokenReply() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\","
                    + "\"securityToken\":\"st\",\"expiration\":\"2030-01-01T00:00:00Z\"}"));
            OSSFederationToken token = new OssFederationTokenProvider(server.url("/sts").toString()).getFederationToken();
            assertEquals("ak", token.getTempAK());
            assertEquals("st", token.getSecurityToken());
        }
    }
}
