/*
 * Drives the X sign-in screen with no real browser. The test reads the authorize URL that the
 * screen's WebView loaded, fetches that URL itself to get the redirect back, and hands the
 * redirect to the WebView client as if the page had navigated there. One test checks the returned
 * profile and that exactly one token request was made. The other alters the state parameter and
 * checks that the screen cancels without asking for a token.
 */
package net.dravator.xinhuaen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.TwitterLoginActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The X sign-in: the authorization page (the server stand-in's X endpoints, reached through the
 * twitter_host setting) redirects back with a code, which the screen trades for a token and the
 * user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class XLoginTest {

    /** What the X page does when the user allows the app: it answers with a redirect to the app's scheme. */
    private static String signIn(String authorizeUrl) throws Exception {
        // Redirects are not followed, so the Location header (the URL in the app's scheme) can be
        // read instead of being fetched.
        try (Response r = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(authorizeUrl).build()).execute()) {
            return r.header("Location");
        }
    }

    @Test
    public void theAuthorizedCodeGivesTheXProfile() throws Exception {
        TwitterLoginActivity a = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was actually loaded.
        assertTrue(page, page.startsWith(ServedApp.server.url() + "i/oauth2/authorize?"));
        String back = signIn(page);

        // A true result means the client handled the navigation itself; the code-for-token trade
        // then runs asynchronously, hence the wait for the screen to finish.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, back));
        ServedApp.await(a::isFinishing);

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1000000001", result.getStringExtra("id"));
        assertEquals("x_test_user", result.getStringExtra("userName"));
        assertEquals(ServedApp.server.url() + "img/x_test_user_normal.png", result.getStringExtra("imageProfileUrl"));
        // The PKCE challenge that the screen put on the authorize URL must be 44 characters long.
        assertEquals(Uri.parse(page).getQueryParameter("code_challenge").length(), 44);
        assertEquals(1, ServedApp.server.received("2/oauth2/token").size());
    }

    @Test
    public void aRedirectForAnotherSignInIsNotTraded() throws Exception {
        TwitterLoginActivity a = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // Only the state value is replaced and the code stays as the server issued it, so a cancel
        // here can only come from the state check.
        String back = signIn(shadowOf(web).getLastLoadedUrl()).replaceFirst("state=[^&]*", "state=forged");

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));

        // No wait is needed: the screen is already finishing when shouldOverrideUrlLoading
        // returns, and the token endpoint must have received nothing.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(ServedApp.server.received("2/oauth2/token").isEmpty());
    }
}
