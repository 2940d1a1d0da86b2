/*
 * Walks the profile and settings screens through the served backend, checking both what the
 * screens show and what the server received. The seed is changed before the class so the second
 * user signs in with Facebook and starts with 90 points. That user, presumably Sam, is the one
 * these tests edit. Avatar tests first run the start page, then tap the avatar row, then choose
 * gallery or camera. The chosen bytes are fed in through the content resolver, and the test checks
 * that the stored avatar URL serves those same bytes. The e-mail and X sign-in tests stand in for
 * the web pages: they call the JS bridge or the web view client with what the page would have
 * produced.
 */
package net.dravator.xinhuaen.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.PermissionUtils;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PersonInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;
import net.dravator.xinhuaen.mvp.ui.activity.StartPageActivity;
import net.dravator.xinhuaen.mvp.ui.activity.TwitterLoginActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.LevelUpDialog;
import net.dravator.xinhuaen.settings.SettingsScreens;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new avatar from the gallery, its points and the level they reach, or from the camera; a bound e-mail; an empty nickname; a picked region; the X row of the settings. The seed's reader Sam (90 points) signs in with Facebook. */
public class ProfileTest extends SettingsScreens {

    @BeforeClass
    public static void samUsesFacebook() {
        ServedApp.seed(s -> {
            // The second user in the seed, at index 1, gets the publicKey and score that the
            // signed-in helpers rely on; 90 points plus the 20 an avatar earns reach level 2.
            s.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("publicKey", "facebook_test_user");
            s.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("integralScore", 90);
        });
    }

    @AfterClass
    public static void seedAsItIs() {
        // Runs after every test here, passing null in place of the edit made before the class.
        ServedApp.seed(null);
    }

    /** A GET as a browser makes it, redirects not followed. */
    private static Response get(String url) throws IOException {
        // Redirects are turned off, so a 3xx answer keeps its Location header for the caller to
        // read instead of being followed.
        return new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(url).build()).execute();
    }

    /** After the start, whose init names the upload's bucket and keys: the profile's avatar row tapped. */
    private PersonInfoActivity avatarChoice(Application app) {
        // Both flags are stored before the start page is built, which it reads as it runs.
        SharedPrefUtils.putBoolean(app, "privacyAgree", true);
        SharedPrefUtils.putBoolean(app, "KEY_SHOWED_GUIDE_500", true);
        Robolectric.buildActivity(StartPageActivity.class).setup();
        // The start page is done once it has started its next activity; the upload settings its
        // init fetched are in place by then.
        ServedApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The start page's next activity is discarded, so the next started activity found is the
        // avatar picker's.
        shadowOf(app).clearNextStartedActivities();
        PersonInfoActivity profile = open(signedIn(), R.id.img_userHead, PersonInfoActivity.class);
        // The permissions are granted before the tap, so choosing a photo source opens the gallery
        // or camera directly.
        shadowOf(app).grantPermissions(PermissionUtils.getRequiredPermissions());
        tap(profile.findViewById(R.id.rl_userHeadUpdata));
        return profile;
    }

    @Test
    public void aGalleryAvatarIsUploadedReturnedByTheServerAndItsPointsRaiseTheLevel() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PersonInfoActivity profile = avatarChoice(app);
        // Choosing the album fires a GET_CONTENT intent for a result; the test answers it as the
        // gallery would.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoFormAlbum));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] photo = "a picture from the gallery".getBytes();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Reading the picked URI through the resolver yields these bytes, so the upload carries
        // exactly them.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The stored avatar changes only after the upload and the server's reply, whose URL
        // contains app_img/.
        ServedApp.await(() -> AppPrefs.getUserInfo(profile).userHead.contains("app_img/"));
        String head = AppPrefs.getUserInfo(profile).userHead; // as user/getUserDetailInfo answers after the update
        // The update request names the same URL the profile now holds.
        assertTrue(ServedApp.server.received("user/updateUserAvatar").get(0).contains(head));
        try (Response r = get(head)) {
            // Fetching that URL returns the uploaded bytes unchanged, so the picture made the full
            // round trip.
            assertArrayEquals(photo, r.body().bytes());
        }

        ServedApp.await(() -> SharedPrefUtils.getBoolean(profile, "KEY_SHOW_LEVEL_DIALOG", false)); // 90 + 20 points: level 2
        // Reaching the new level also makes the app ask the server for that level's head frame.
        ServedApp.await(() -> !ServedApp.server.received("user/updateUserHeadFrame").isEmpty()); // the new level's frame
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // back on the home tab
        try {
            // The level-up dialog appears on the main screen, after the flag was set on the
            // profile.
            assertTrue(ShadowDialog.getLatestDialog() instanceof LevelUpDialog);
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aCameraPhotoBecomesTheAvatar() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PersonInfoActivity profile = avatarChoice(app);
        // The camera option's intent carries, in EXTRA_OUTPUT, the URI the photo must be written
        // to.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoFormCamear));
        Intent shot = shadowOf(profile).getNextStartedActivityForResult().intent;
        byte[] photo = "a photo from the camera".getBytes();
        try (OutputStream out = profile.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo); // the camera writes the file it is given and answers with no data
        }
        // The null data means the app must read the photo from the URI it handed out.
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        ServedApp.await(() -> AppPrefs.getUserInfo(profile).userHead.contains("app_img/"));
        try (Response r = get(AppPrefs.getUserInfo(profile).userHead)) {
            assertArrayEquals(photo, r.body().bytes());
        }
    }

    @Test
    public void theEmailRowBindsANewEmailAndShowsIt() throws IOException {
        PersonInfoActivity profile = open(signedIn(), R.id.img_userHead, PersonInfoActivity.class);
        tap(profile.findViewById(R.id.rl_email));
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        WapActivity bind = Robolectric.buildActivity(WapActivity.class, asked).setup().get();
        WebView page = bind.findViewById(R.id.webView);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge");
        bridge.getUserInfo(); // the bind page's form, as it runs: asks for the user, posts the new e-mail with the token
        // The bridge answers by loading a javascript: URL on the page, which carries the user as
        // its argument.
        ServedApp.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:xyJSBridgeIn.getUserInfo("));
        // The lazy prefix stops at the first "(" and the greedy group runs to the closing ");", so
        // "javascript:xyJSBridgeIn.getUserInfo({...});" leaves just "{...}".
        String user = shadowOf(page).getLastLoadedUrl().replaceAll(".*?\\((.*)\\);$", "$1");
        RequestBody body = RequestBody.create(MediaType.get("application/json"), "{\"email\":\"sam.lee@example.com\",\"encodedPwd\":\"pw\"}");
        // The token in the user JSON authorises the request, as the bind page's form would send
        // it.
        Request post = new Request.Builder().url(ServedApp.server.url() + "user/updateUserEmail").post(body)
                .header("token", JsonParser.parseString(user).getAsJsonObject().get("token").getAsString()).build();
        try (Response r = new OkHttpClient().newCall(post).execute()) {
            // Only the data object of the server's reply is handed back to the bridge, as a JSON
            // string.
            bridge.loginEmail(JsonParser.parseString(r.body().string()).getAsJsonObject().get("data").toString());
        }
        // The bind screen finishes itself once loginEmail has its data.
        ServedApp.await(bind::isFinishing);
        // Its result is passed back to the profile by hand, as the system would return it to the
        // screen that asked.
        shadowOf(profile).receiveResult(asked, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The profile's e-mail row shows the new address from that result.
        assertEquals("sam.lee@example.com", ((TextView) profile.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndNotSent() {
        PersonInfoActivity profile = open(signedIn(), R.id.img_userHead, PersonInfoActivity.class);
        tap(profile.findViewById(R.id.rl_userNickNameUpdata));
        ((EditText) profile.findViewById(R.id.et_comment_bottom)).setText("");
        tap(profile.findViewById(R.id.tv_comment_send));
        // The app's own toast layout holds the text, so it is read from the tv_toast view rather
        // than the toast's message.
        assertEquals(profile.getString(R.string.nick_length_tip),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(net.dravator.core.R.id.tv_toast)).getText().toString());
        // Nothing is sent to the server: the empty name is stopped in the app.
        assertTrue(ServedApp.server.received("user/updateUserDetailInfo").isEmpty());
    }

    @Test
    public void aPickedRegionStillShowsWhenTheProfileIsOpenedAgain() {
        SettingActivity s = signedIn();
        PersonInfoActivity profile = open(s, R.id.img_userHead, PersonInfoActivity.class);
        tap(profile.findViewById(R.id.rl_region));
        tap(profile.findViewById(R.id.btnSubmit)); // the picker's first region
        ServedApp.await(() -> !ServedApp.server.received("user/updateUserDetailInfo").isEmpty());
        // The first region in the picker is Argentina, and the update request carries it.
        assertTrue(ServedApp.server.received("user/updateUserDetailInfo").get(0).contains("\"region\":\"Argentina\""));

        // A second profile opened from the same settings screen must load the region again.
        PersonInfoActivity again = open(s, R.id.img_userHead, PersonInfoActivity.class);
        ServedApp.await(() -> ((TextView) again.findViewById(R.id.tv_region)).getText().toString().equals("Argentina"));
    }

    @Test
    public void theXRowSignsInWithTheXProfile() throws IOException {
        // Settings is opened without a sign-in, so the X row starts a login.
        SettingActivity s = settings();
        tap(s.findViewById(R.id.ll_login_twitter));
        Intent asked = shadowOf(s).getNextStartedActivityForResult().intent;
        TwitterLoginActivity x = Robolectric.buildActivity(TwitterLoginActivity.class, asked).setup().get();
        WebView web = x.findViewById(R.id.webView);
        // The page's first URL answers with a redirect; its Location is the callback X would send
        // the browser to after the user allows the app.
        try (Response allowed = get(shadowOf(web).getLastLoadedUrl())) { // the user allows the app on X's page
            // The redirect target is handed to the web view client as if the page were navigating
            // to it.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allowed.header("Location"));
        }
        ServedApp.await(x::isFinishing);
        // The login screen's result is passed back to settings the way the system would return it.
        shadowOf(s).receiveResult(asked, shadowOf(x).getResultCode(), shadowOf(x).getResultIntent());
        ServedApp.await(() -> AppPrefs.isLogin(s));
        // After sign-in the login row shows the X user's name.
        assertEquals("x_test_user", ((TextView) s.findViewById(R.id.tv_login)).getText().toString());
        assertTrue(ServedApp.server.received("user/regThird").get(0).contains("img/x_test_user.png")); // the full-size picture
    }
}
