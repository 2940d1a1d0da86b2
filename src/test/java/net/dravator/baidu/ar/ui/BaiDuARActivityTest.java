/*
 * Opens BaiDuARActivity against the VideoScreens test server and waits for its DuMixController
 * engine to load the item's case. It then sends the engine messages and checks how the screen
 * answers: the case path, the load tip, the reply once text is spoken, recognised speech sent to
 * the case, links opened, and the case's photo shared. Each test keeps the activity in a field, so
 * leave() can back out of it afterwards. ServedApp.await waits for each answer, since these arrive
 * asynchronously.
 */
package net.dravator.baidu.ar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ar.DuMixController;
import com.baidu.speech.Microphone;
import com.umeng.socialize.UMShareAPI;

import net.dravator.baidu.R;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/** An AR card (contentType 1108, arType != 0) opens the Baidu AR screen on the item's case. */
public class BaiDuARActivityTest extends VideoScreens {

    /**
     * Set by loaded(), and read by leave() and by the tests' view lookups.
     */
    private BaiDuARActivity activity;

    /** Leaving the screen releases the engine, so the next test starts with none. */
    @After
    public void leave() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** The screen once its engine is set up (by its GL view's renderer, once the window gives it a surface) and its case loaded. */
    private DuMixController loaded(BaiDuARActivity screen) {
        activity = screen;
        // The case path stays null until the engine has loaded a case.
        ServedApp.await(() -> activity.controller.getCasePath() != null);
        return activity.controller;
    }

    /** A tap on the AR card: the router opens the screen with the card's key. */
    private DuMixController openCard() {
        return loaded(open(news(115), BaiDuARActivity.class));
    }

    /**
     * One message of two key/value pairs, in the form the engine passes them, where a value may be
     * null.
     */
    private static HashMap<String, Object> lua(String key, String value, String key2, String value2) {
        HashMap<String, Object> message = new HashMap<>();
        message.put(key, value);
        message.put(key2, value2);
        return message;
    }

    private static boolean sent(DuMixController engine, String key, String value) {
        // True once any message the screen sent to the engine holds this value under this key.
        return engine.getSentLuaMessages().stream().anyMatch(m -> value.equals(m.get(key)));
    }

    @Test
    public void theCaseKeyOfTheLoadedItemReachesTheEngine() {
        // an item known by its id only: the screen loads its detail for the key
        Bundle bundle = new Bundle();
        // Only the id, content type and show type are passed, so the screen has to fetch the
        // item's detail to learn its case key.
        bundle.putLong("docId", 115);
        bundle.putInt("contentType", 1108);
        bundle.putInt("showType", 3002);
        Application app = RuntimeEnvironment.getApplication();
        DuMixController engine = loaded(Robolectric.buildActivity(BaiDuARActivity.class,
                new Intent(app, BaiDuARActivity.class).putExtras(bundle)).setup().get());

        // The detail request names the item's id.
        assertTrue(server().received("news/detail").get(0).contains("115"));
        // The case lives under bdar_cases in the cache directory, in a folder named by the key
        // from the detail.
        assertEquals(new File(activity.getCacheDir(), "bdar_cases/ar-bronze").getAbsolutePath(), engine.getCasePath());
    }

    @Test
    public void theTipSaysWhenTheCaseHasLoaded() {
        openCard();
        TextView tips = activity.findViewById(R.id.bdar_titlebar_tips);
        ServedApp.await(() -> tips.getVisibility() == View.GONE); // hidden once the engine has made the case
        // The tip keeps its end-of-load text even while hidden.
        assertEquals(activity.getString(net.dravator.core.R.string.end_loadcase), tips.getText().toString());
    }

    @Test
    public void theCaseHearsWhenItsTextHasBeenSpoken() {
        DuMixController engine = openCard();
        // A tts event carries text to speak, and the screen is expected to answer with a
        // tts_finish event.
        engine.dispatchLuaMessage(lua("event_id", "tts", "event_text", "Welcome to the bronze"));
        ServedApp.await(() -> sent(engine, "event_name", "tts_finish"));
    }

    @Test
    public void whatTheUserSaysGoesToTheCase() {
        DuMixController engine = openCard();
        // show_mic makes the speak button visible, and idle() runs the UI work posted for it.
        engine.dispatchLuaMessage(lua("event_id", "show_mic", "event_text", null));
        shadowOf(Looper.getMainLooper()).idle();
        Button speak = activity.findViewById(R.id.speechStratBtn);
        assertEquals(View.VISIBLE, speak.getVisibility());

        // The phrase is given to the microphone before recording starts.
        Microphone.say("how old is it");
        // Two clicks with the looper idled between them, after which the recognised text is
        // expected to reach the case under event_text.
        speak.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        speak.performClick();
        ServedApp.await(() -> sent(engine, "event_text", "how old is it"));
    }

    @Test
    public void theCaseOpensLinks() throws InterruptedException {
        DuMixController engine = openCard();
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(600); // the screen drops link requests closer than 500 ms apart
        // xhs_open_web opens the link in WapActivity, with the URL as its linkurl extra.
        engine.dispatchLuaMessage(lua("xhs_cmd", "xhs_open_web", "url", "https://museum.example/bronze"));
        ServedApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://museum.example/bronze", page.getStringExtra("linkurl"));

        // The engine's own open-url callback instead hands the URL to the system as ACTION_VIEW.
        engine.getDefinedLuaListener().onOpenUrl("https://museum.example/shop", 0, new HashMap<>());
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://museum.example/shop", view.getDataString());
    }

    @Test
    public void theCasesPhotoIsShared() throws InterruptedException {
        PackageInfo facebook = new PackageInfo();
        // Installing a package under this name gives the share dialog a target for it.
        facebook.packageName = ShareAppUtils.FACEBOOK_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        DuMixController engine = openCard();
        engine.dispatchLuaMessage(lua("xhs_cmd", "xhs_photo_share", "url", null));
        // xhs_photo_share takes the case's photo and opens a ShareDialog.
        ServedApp.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(net.dravator.core.R.id.share_recyclerView);
        ServedApp.await(() -> targets.getChildCount() > 0);

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        targets.getChildAt(0).findViewById(net.dravator.core.R.id.ll_container).performClick(); // Facebook
        shadowOf(Looper.getMainLooper()).idle();
        List<String> requests = UMShareAPI.get(activity).getRequests();
        // The request is expected to share an image built from a bitmap, and the message prints
        // all requests if the check fails.
        assertTrue(String.valueOf(requests), requests.stream().anyMatch(r -> r.startsWith("share FACEBOOK image:bitmap")));
    }
}
