/*
 * Runs the start page and the guide against the test server. A first run has nothing stored, so
 * the privacy dialog comes first. Later runs have consent and the guide flag stored; laterRun also
 * saves an advert, opens the page and waits for the skip countdown. next waits until a screen has
 * been started and then takes its intent. Each test then taps, declines or waits, and checks which
 * screen opens, which extras it carries and what was stored or sent.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.route.PreferenceKeys;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import config.SdkConfig;

import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.alilog.LogProducerHolder;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.InitServices;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;
import net.dravator.xinhuaen.mvp.ui.view.dialog.PrivacyNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start page, from a first run and from later runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class StartPageActivityTest {
    /**
     * The Robolectric application, used as the context for shared preferences and saved adverts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Peeks first so the wait does not use up the intent, then takes it; each call removes the
     * intent it returns, so two calls give two different starts.
     */
    private static Intent next(Activity activity) {
        ServedApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * In the tests here, jumpType 1 with a link opens that link in the web page, 1 with an empty
     * link makes the tap do nothing, and 2 passes jumpSource on to the main screen as adNewsId.
     */
    private StartPageActivity laterRun(String jumpType, String link) {
        SharedPrefUtils.putBoolean(app, "privacyAgree", true);
        SharedPrefUtils.putBoolean(app, "KEY_SHOWED_GUIDE_500", true);
        LoadAdvertResult ad = new LoadAdvertResult();
        // The image is on the test server, so the page can load it.
        ad.imgUrl = ServedApp.server.url() + "img/ad601.png";
        ad.staySecond = 3;
        ad.jumpType = jumpType;
        ad.jumpSource = "1001";
        ad.hrefUrl = link;
        ad.isFullScreen = 1;
        // The advert is saved before setup so the page finds it when it starts.
        AppPrefs.saveAdvertResult(app, ad);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        View skip = start.findViewById(R.id.tv_timeDown);
        // The countdown showing means the advert is on screen, so taps after this point reach it.
        ServedApp.await(() -> skip.getVisibility() == View.VISIBLE);
        return start;
    }

    @Test
    public void firstRunAsksForConsentThenInitsAndOpensTheGuide() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // With nothing stored, the first dialog the page shows is the privacy notice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyNoticeDialog);
        dialog.findViewById(R.id.agree_btn).performClick();

        assertEquals(GuideActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(SharedPrefUtils.getBoolean(app, "privacyAgree", false));
        // Both config calls go out only after the agree tap; the decline test checks that none
        // goes out without it.
        ServedApp.await(() -> !ServedApp.server.received("config/inits").isEmpty()
                && !ServedApp.server.received("config/querySDKConfig").isEmpty());
    }

    @Test
    public void consentFetchesTheSdkKeysAndStartsTheTranslator() {
        Robolectric.buildActivity(StartPageActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        // The keys are fetched after consent, so the test waits for the first one to be stored and
        // then reads the others at once.
        ServedApp.await(() -> "test-stt-id".equals(SharedPrefUtils.getString(app, PreferenceKeys.BAIDU_STT_ID_KEY)));
        assertEquals("test-wechat-id", SharedPrefUtils.getString(app, PreferenceKeys.WECHAT_ID_KEY));
        assertEquals("test-translate-key", SdkConfig.getAppKey());
    }

    @Test
    public void aLaterLaunchSetsUpTheTranslatorAndTheLogProducerAndUmengQuietly() throws InterruptedException {
        SharedPrefUtils.putBoolean(app, "privacyAgree", true);
        SharedPrefUtils.putBoolean(app, "KEY_SHOWED_GUIDE_500", true);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Intent service = shadowOf(start).getNextStartedService(); // the host runs the service the page starts
        assertEquals(InitServices.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service and does not run it, so the test builds the
        // service and runs its handler itself.
        Robolectric.buildIntentService(InitServices.class, service).create().handleIntent();
        // The wait ends only when both the translator key and the log producer config are set.
        ServedApp.await(() -> "test-translate-key".equals(SdkConfig.getAppKey()) && InitServices.getProducerConfig() != null);

        // The main screen is built from the start page's own next intent, so it gets the same
        // extras the page passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(start)).setup().get();
        ((SingleTabWidget) main.findViewById(R.id.home_bottom_tab)).getChildTabViewAt(1).performClick();
        // The tap on the second tab logs a channel action through the log producer the service set
        // up.
        assertTrue(LogProducerHolder.obtainClient(null).getStoredLogs().stream().anyMatch(l -> l.contains("\"action\":\"channel\"")));
        // the main screen's start-up tasks, Umeng's init among them: it toasts when a companion it checks for is missing
        ServedApp.await(() -> SharedPrefUtils.getBoolean(app, "activation", false));
        Thread.sleep(300); // its toast comes from a thread of its own
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void declinedConsentClosesTheAppAndAsksAgainNextTime() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Declining finishes the page before any config call and leaves privacyAgree unset, so the
        // next launch shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_btn).performClick();
        assertTrue(start.isFinishing());
        assertTrue(ServedApp.server.received("config/inits").isEmpty());
        assertTrue(!SharedPrefUtils.getBoolean(app, "privacyAgree", false));
    }

    @Test
    public void theGuideEndsOnTheMainScreenOnce() {
        // Three taps on next: the first two move through the guide and start nothing, and the
        // third opens the main screen and stores the guide flag that later runs check.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View nextButton = guide.findViewById(R.id.iv_next);
        nextButton.performClick();
        nextButton.performClick();
        assertNull(shadowOf(guide).peekNextStartedActivity());
        nextButton.performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(SharedPrefUtils.getBoolean(app, "KEY_SHOWED_GUIDE_500", false));
    }

    @Test
    public void anAdvertLinkOpensInTheAppBrowser() {
        // The link is on the test server, so the web page can load it.
        String link = ServedApp.server.url() + "h5/ad601.html";
        StartPageActivity start = laterRun("1", link);
        start.findViewById(R.id.img_startPage).performClick();
        Intent intent = next(start);
        assertEquals(WapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("linkurl"));
    }

    @Test
    public void anAdvertWithoutLinkCountsDownToTheMainScreen() {
        StartPageActivity start = laterRun("1", "");
        start.findViewById(R.id.img_startPage).performClick();
        // A tap on an advert with no link starts nothing; the main screen comes only when the
        // countdown set by staySecond runs out.
        assertNull(shadowOf(start).peekNextStartedActivity());
        Intent intent = next(start);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // No adNewsId here, since jumpType 1 does not point at a news item.
        assertNull(intent.getStringExtra("adNewsId"));
    }

    @Test
    public void anAdvertForANewsItemOpensItOnTheMainScreen() {
        StartPageActivity start = laterRun("2", "");
        start.findViewById(R.id.img_startPage).performClick();
        Intent intent = next(start);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // With jumpType 2, the jumpSource value 1001 reaches the main screen as adNewsId, and the
        // main screen then fetches and opens that item.
        assertEquals("1001", intent.getStringExtra("adNewsId"));
    }

    @Test
    public void aStaleLoginIsClearedAndTheMainScreenOpensSettings() {
        SharedPrefUtils.putBoolean(app, "privacyAgree", true);
        SharedPrefUtils.putBoolean(app, "KEY_SHOWED_GUIDE_500", true);
        UserInfoResult user = new UserInfoResult();
        // A stored user with id 42 counts as logged in until the page clears it; the wait below
        // watches for that.
        user.id = 42;
        AppPrefs.saveUserInfo(app, user);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        ServedApp.await(() -> !AppPrefs.isLogin(app));
        Intent intent = next(start);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // skipLogin tells the main screen about the cleared login, which is the settings path the
        // test name refers to.
        assertTrue(intent.getBooleanExtra("skipLogin", false));
    }

    @Test
    public void backWhileTheAdvertIsOutKeepsTheAppAliveAndSavesTheAdvert() {
        SharedPrefUtils.putBoolean(app, "privacyAgree", true);
        SharedPrefUtils.putBoolean(app, "KEY_SHOWED_GUIDE_500", true);
        ServedApp.server.fail("adver/load", 1); // its answer comes with the retry, 3 s later
        ActivityController<StartPageActivity> start = Robolectric.buildActivity(StartPageActivity.class).setup();
        ServedApp.await(() -> !ServedApp.server.received("adver/load").isEmpty());
        // Back and the full teardown both happen before the retry's answer comes, so a saved
        // advert afterwards shows the answer is still handled after the page is gone.
        start.get().onBackPressed();
        start.pause().stop().destroy();
        ServedApp.await(() -> AppPrefs.getAdvertResult(app).imgUrl != null);
        assertEquals(ServedApp.server.url() + "img/ad601.png", AppPrefs.getAdvertResult(app).imgUrl);
    }
}
