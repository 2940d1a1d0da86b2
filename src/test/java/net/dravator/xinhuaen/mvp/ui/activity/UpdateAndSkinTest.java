/*
 * Changes the test server's seed for the whole class, so that an update is offered and the custom
 * skin is switched on, then puts the plain seed back. The update tests wait for the update_app
 * dialog fragment on a new main screen and press one of its buttons. The skin tests check that a
 * downloaded skin colours the first tab's title, and that switching the skin on or off while the
 * main screen shows colours it again. Because the seed and the skin manager outlive a single test,
 * some tests first set the state they start from.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;


import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.SkinManager;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update offer and the custom skin, against a server that offers a newer version (taken from the Play Store on this Google Play build) and switches the custom skin on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class UpdateAndSkinTest {
    /**
     * The Robolectric application, used for shared preferences and the package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Static and run once before any test, since the seed decides the server's answers for every
     * test in the class.
     */
    @BeforeClass
    public static void offerUpdateAndSkin() {
        ServedApp.seed(seed -> {
            // Both edits set a property to 1 in the seed's JSON: updateType in the update answer
            // and custom_skin_switch in the init answer.
            seed.getAsJsonObject("update").addProperty("updateType", 1);
            seed.getAsJsonObject("init").addProperty("custom_skin_switch", 1);
        });
    }

    @AfterClass
    public static void plainSeed() {
        // A null seed puts back the plain answers, so later classes see no offered update and no
        // skin.
        ServedApp.seed(null);
    }

    @Test
    public void anOfferedUpdateCanBeDeclined() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog comes after the update answer arrives, so the test waits for the fragment by
        // its tag.
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("update_app") != null);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_app");
        AlertDialog dialog = (AlertDialog) update.getDialog();
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining removes the fragment, and the server getting no request for the package file
        // shows nothing was downloaded.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("update_app") == null);
        assertTrue(ServedApp.server.received("files/app-update.apk").isEmpty());
    }

    /** Accepts the offered update on a new main screen and returns the screen it starts. */
    private static Intent acceptUpdate() {
        // granted before, so the main screen's delayed permission request starts no screen ahead of the update's
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("update_app") != null);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_app");
        ((AlertDialog) update.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's start happens after the tap, so the test waits until there is a
        // started screen to take.
        ServedApp.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anAcceptedUpdateOpensThePlayListingOnThisGooglePlayBuild() {
        // The data string is a market link to the app's own package, and the package file is never
        // requested from the server.
        assertEquals("market://details?id=net.dravator.xinhuaen", acceptUpdate().getDataString());
        assertTrue(ServedApp.server.received("files/app-update.apk").isEmpty());
    }

    @Test
    public void anAcceptedUpdateOfAnotherStoresBuildIsDownloadedAndHandedToTheInstaller() {
        // The channel in the app's manifest metadata is changed to another store's value, so
        // accepting the update downloads the file instead of opening the listing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "en_xinhua_news");
        Intent install = acceptUpdate();
        // The install intent carries the package-archive MIME type and a URI that ends with the
        // downloaded file's name.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("app-update.apk"));
    }

    @Test
    public void theServerSkinIsDownloadedAndDressesTheTabs() {
        // With both flags stored, the start page takes its later-run path; the init answer there
        // switches the skin on and it is downloaded.
        SharedPrefUtils.putBoolean(app, "privacyAgree", true);
        SharedPrefUtils.putBoolean(app, "KEY_SHOWED_GUIDE_500", true);
        Robolectric.buildActivity(StartPageActivity.class).setup();
        ServedApp.await(SkinManager.INSTANCE::isOpenAppSkin);
        // A main screen opened after the download colours the selected home tab's title with this
        // same value.
        assertEquals("#C62828", SkinManager.INSTANCE.getTabTitleSelectedColor());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Color.parseColor("#C62828"), homeTabColor(main));
    }

    /**
     * Reads the text colour of the first tab's title, the second child of that tab's view.
     */
    private static int homeTabColor(MainActivity main) {
        SingleTabWidget tabs = main.findViewById(R.id.home_bottom_tab);
        return ((TextView) ((ViewGroup) tabs.getChildTabViewAt(0)).getChildAt(1)).getCurrentTextColor();
    }

    /** The skin manager posts AppSkinEvent from its download thread; the main screen re-dresses its tabs on the main thread. */
    @Test
    public void aSkinThatComesOrGoesWhileTheMainScreenShowsReDressesItsTabs() {
        SkinManager.switchSkin(false, ""); // the start without a server skin (an earlier test may have left one on)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int builtIn = homeTabColor(main);
        int skin = Color.parseColor("#C62828");
        // The built-in colour must differ from the skin's, or the waits below could pass without
        // the tabs changing.
        assertNotEquals(skin, builtIn);
        SkinManager.switchSkin(true, ServedApp.server.url() + "files/skin.zip");
        // The skin is downloaded in the background, so the colour is polled until it matches the
        // skin.
        ServedApp.await(() -> homeTabColor(main) == skin);
        SkinManager.switchSkin(false, ""); // the server's switch turned off: the built-in look again
        ServedApp.await(() -> homeTabColor(main) == builtIn);
    }
}
