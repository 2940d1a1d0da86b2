/*
 * Tests the account flows against the served app's stub server. These cover sign-in from the
 * settings rows, e-mail sign-in through the web login page and its JavaScript bridge, a user whose
 * profile change is awaiting review, nickname and frame edits, points earned by an action, account
 * deletion, and sign-in from an article's login dialog. Sign-in state is read through AppPrefs,
 * and each test checks which requests the server received. A child screen's result is handed back
 * to its caller with receiveResult, because Robolectric does not deliver activity results by
 * itself.
 */
package net.dravator.xinhuaen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.FrameActivity;
import net.dravator.xinhuaen.mvp.ui.activity.IntegralTaskActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NotificationActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PersonInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;
import net.dravator.xinhuaen.mvp.ui.activity.StartPageActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VipLevelActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in and out (settings rows, e-mail, the article's login dialog), the profile and its review, points and levels, deleting the account. */
public class AccountTest extends SettingsScreens {

    /**
     * Reads a view's current text by id. It throws ClassCastException if the view is not a
     * TextView, and NullPointerException if the id is not in the activity's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFacebookRowSignsInAndTheProfileSignsOut() {
        SettingActivity s = signedIn();
        // Once someone is signed in, the settings header shows the user's nickname and hides the
        // row of sign-in choices.
        assertEquals("Test Facebook User", text(s, R.id.tv_login));
        assertEquals(View.GONE, s.findViewById(R.id.ll_login_area).getVisibility());

        PersonInfoActivity profile = open(s, R.id.img_userHead, PersonInfoActivity.class);
        tap(profile.findViewById(R.id.tv_loginOut));
        // Signing out finishes the profile screen, so the test waits for that before it checks the
        // stored sign-in and counts exactly one logout request.
        ServedApp.await(profile::isFinishing);
        assertFalse(AppPrefs.isLogin(s));
        assertEquals(1, ServedApp.server.received("user/logout").size());
    }

    /** What the login page's form does: posts the e-mail and password to the server; returns its answer. */
    private static JsonObject loginForm(String email, String password) throws IOException {
        // The JSON body is built by joining strings, so the e-mail and password must not contain
        // quotes or backslashes. The password goes into encodedPwd exactly as it is given.
        RequestBody body = RequestBody.create(MediaType.get("application/json"), "{\"email\":\"" + email + "\",\"encodedPwd\":\"" + password + "\"}");
        // try-with-resources closes the response. The server's answer has a boolean success field
        // and, when the sign-in succeeds, a data object that is later passed to the bridge as
        // text.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(ServedApp.server.url() + "user/loginByEmail").post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void theEmailRowSignsInWithTheRightPasswordOnlyAndTheSignInHolds() throws IOException {
        SettingActivity s = settings();
        tap(s.findViewById(R.id.ll_login_email));
        // The e-mail row starts the login page for a result. The same intent is used to build the
        // WapActivity and later to deliver its result.
        Intent asked = shadowOf(s).getNextStartedActivityForResult().intent;
        WapActivity login = Robolectric.buildActivity(WapActivity.class, asked).setup().get();
        WebView page = login.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(ServedApp.server.url() + "v100/xiTime/index.html#/pages/login"));
        // The form post alone signs no one in; a refused answer never reaches the bridge, so no
        // sign-in is stored.
        assertFalse(loginForm("sam@example.com", "guess").get("success").getAsBoolean()); // refused: the page stays
        assertFalse(AppPrefs.isLogin(s));

        JsonObject answer = loginForm("sam@example.com", "sam-secret");
        ((JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge")).loginEmail(answer.get("data").toString());
        ServedApp.await(login::isFinishing);
        // Passes the login page's result code and intent to the settings screen's
        // onActivityResult. The sign-in is stored asynchronously after that, which is why the next
        // line waits for it.
        shadowOf(s).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ServedApp.await(() -> AppPrefs.isLogin(s));
        assertEquals("Sam", text(s, R.id.tv_login));
        IntegralTaskActivity tasks = open(s, R.id.rl_me_myscore, IntegralTaskActivity.class);
        // The points page reads 30 only when its request is answered for the new account, which
        // shows that the stored credentials are sent.
        ServedApp.await(() -> text(tasks, R.id.tv_grade).equals("30")); // Sam's points: the account's requests know him

        SharedPrefUtils.putBoolean(s, "privacyAgree", true);
        // Setting privacyAgree first takes the start page past its privacy step. The adver/load
        // request is used as the sign that the init answer has been handled, and the sign-in must
        // still hold afterwards.
        Robolectric.buildActivity(StartPageActivity.class).setup(); // the next launch, whose init sends the stored token and user
        ServedApp.await(() -> !ServedApp.server.received("adver/load").isEmpty()); // asked once the init's answer is taken
        assertTrue(AppPrefs.isLogin(s));
    }

    @Test
    public void aSeededUserUnderReviewSeesTheBadgeAndThePendingToasts() throws IOException {
        SettingActivity s = settings();
        tap(s.findViewById(R.id.ll_login_email));
        Intent asked = shadowOf(s).getNextStartedActivityForResult().intent;
        WapActivity login = Robolectric.buildActivity(WapActivity.class, asked).setup().get();
        ((JsBridge) shadowOf((WebView) login.findViewById(R.id.webView)).getJavascriptInterface("xyJSBridge"))
                .loginEmail(loginForm("ana@example.com", "ana-secret").get("data").toString()); // Ana's new picture is in review
        ServedApp.await(login::isFinishing);
        shadowOf(s).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The review badge becomes visible only after the signed-in user's data has been loaded.
        ServedApp.await(() -> s.findViewById(R.id.iv_tips).getVisibility() == View.VISIBLE);
        tap(s.findViewById(R.id.iv_tips));
        PersonInfoActivity profile = open(s, R.id.img_userHead, PersonInfoActivity.class);
        tap(profile.findViewById(R.id.rl_userHeadUpdata));
        // Two toasts have been shown since the test began, one from the badge tap and one from the
        // avatar row. The latest one must be the message that the change is awaiting review.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(s.getString(R.string.nick_or_avatar_pending_audit),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dravator.xinhuasdk.R.id.tv_toast_text)).getText().toString());
    }

    @Test
    public void aNewNicknameAndFrameAreSavedOnTheServer() {
        SettingActivity s = signedIn();
        PersonInfoActivity profile = open(s, R.id.img_userHead, PersonInfoActivity.class);
        ServedApp.await(() -> text(profile, R.id.tv_nickName).equals("Test Facebook User"));
        // The nickname row opens the comment-style input box. Its text is set and its send button
        // saves the new nickname.
        tap(profile.findViewById(R.id.rl_userNickNameUpdata));
        ((EditText) profile.findViewById(R.id.et_comment_bottom)).setText("Sam Lee");
        tap(profile.findViewById(R.id.tv_comment_send));
        ServedApp.await(() -> text(profile, R.id.tv_nickName).equals("Sam Lee"));
        assertTrue(ServedApp.server.received("user/updateUserDetailInfo").get(0).contains("\"userNick\":\"Sam Lee\""));

        FrameActivity frames = open(profile, R.id.rl_frame, FrameActivity.class);
        // Tapping the first frame sets the frame screen's result. Handing that result back to the
        // profile makes the profile post the chosen frame, which the request shows as copper.
        tap(row(frames, R.id.recycler_view, 0));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        ServedApp.await(() -> !ServedApp.server.received("user/updateUserHeadFrame").isEmpty());
        assertTrue(ServedApp.server.received("user/updateUserHeadFrame").get(0).contains("\"headFrame\":\"copper\""));
    }

    @Test
    public void pointsEarnedShowOnTheTaskPageAndItsLevelsPage() {
        SettingActivity s = signedIn();
        tap(s.findViewById(R.id.rl_rateUs));
        // Tapping the rate row sends userAction/integral. The reward toast appears only after the
        // answer arrives, so the test waits for both the request and the toast.
        ServedApp.await(() -> !ServedApp.server.received("userAction/integral").isEmpty());
        ServedApp.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("+20 points", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dravator.xinhuasdk.R.id.tv_toast_text)).getText().toString());
        IntegralTaskActivity tasks = open(s, R.id.rl_me_myscore, IntegralTaskActivity.class);
        ServedApp.await(() -> text(tasks, R.id.tv_grade).equals("20"));
        assertEquals("Read a story(0/10)", ((TextView) row(tasks, R.id.rcv, 2).findViewById(R.id.tv_des)).getText().toString()); // the first daily task, after the header and title

        VipLevelActivity levels = open(tasks, R.id.tv_level_enter, VipLevelActivity.class);
        // The levels page lists six levels.
        assertEquals(6, ((RecyclerView) levels.findViewById(R.id.rcv)).getAdapter().getItemCount());
    }

    @Test
    public void theDeletedAccountIsSignedOut() {
        SettingActivity s = signedIn();
        tap(s.findViewById(R.id.rl_delete_account));
        // The delete row first opens a confirmation dialog. Its delete button sends user/logoff,
        // after which the sign-in choices show again and the delete row is hidden.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        ServedApp.await(() -> !AppPrefs.isLogin(s));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_login_area).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.rl_delete_account).getVisibility());
        assertEquals(1, ServedApp.server.received("user/logoff").size());
    }

    @Test
    public void theArticlesLoginDialogSignsInWithWeChat() {
        NotificationActivity pushes = open(settings(), R.id.iv_notification, NotificationActivity.class);
        // The served notification list holds three items, and row 0 opens its article.
        ServedApp.await(() -> ((RecyclerView) pushes.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        NewsDetailActivity article = open(row(pushes, R.id.recyclerView, 0), NewsDetailActivity.class);
        article.requestUserInfo(); // what the article page asks when it needs the user
        // The user is not signed in, so requestUserInfo shows the login dialog. Its
        // ll_login_weChat entry registers through user/regThird with the test user's id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_login_weChat));
        ServedApp.await(() -> AppPrefs.isLogin(article));
        assertEquals("Test Weixin User", AppPrefs.getUserInfo(article).userNick);
        assertTrue(ServedApp.server.received("user/regThird").get(0).contains("weixin_test_user"));
    }
}
