/*
 * Opens MainActivity against the test server and checks what its shell does from start-up to back
 * press. Every screen goes through open, which keeps its controller so the After method can tear
 * each one down; opened turns a link into the class name of the screen it starts, or null. network
 * fakes a connectivity change by setting the active network and sending the broadcast. Counts of
 * server requests and toasts taken before an action show what that action alone caused.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.CrashHandler;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.XiTimeFragment;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.LevelUpDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's shell, its comment switches, links into it, start-up logging, network changes (a loss warns). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used as the context for shared preferences and string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every controller built by open, in order, so close can reach each screen a test opened.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Ends the screens of a test, so that their requests still on the way reach no later test. */
    @After
    public void close() {
        for (ActivityController<MainActivity> screen : opened) {
            // Pause, stop, destroy is the order an activity goes through when it is closed; each
            // controller is taken through all three.
            screen.pause().stop().destroy();
        }
    }

    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(screen);
        // The condition is always true, so this call waits for no state; it is there only for
        // whatever ServedApp.await does before its first check.
        ServedApp.await(() -> true);
        return screen.get();
    }

    /**
     * Returns null when the link starts no screen, as for a reporter id that is not a number.
     */
    private String opened(Uri link) {
        MainActivity main = open(new Intent(Intent.ACTION_VIEW, link));
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void fourTabsUnderTheTopBarWithTheDrawerBeside() {
        // A null intent opens the screen as a plain launch, with no link to follow.
        MainActivity main = open(null);
        SingleTabWidget tabs = main.findViewById(R.id.home_bottom_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Photos", ((TextView) ((ViewGroup) tabs.getChildTabViewAt(1)).getChildAt(1)).getText().toString());
        // The tag has the FragmentPagerAdapter form android:switcher:<view id>:<item id>, here
        // item 0 of the pager.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("android:switcher:0:0") instanceof ParentFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(XiTimeFragment.class.getName()) != null);

        tabs.getChildTabViewAt(1).performClick();
        // The second page's fragment is made only when its tab is picked, so the test waits for it
        // before reading the top bar's title.
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:0:1") instanceof ColumnNewsFragment2);
        assertEquals("Photos", ((TextView) main.findViewById(R.id.tv_home_title_app)).getText().toString());

        main.findViewById(R.id.ivHomeSearch).performClick();
        assertEquals(ExploreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        MainActivity main = open(null);
        // The first press only shows the exit toast and leaves the screen open; a second press
        // right after it finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.main_toast_exit),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(net.dravator.core.R.id.tv_toast)).getText().toString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLevelUpIsAnnouncedOnce() {
        // Set to true so the screen shows the dialog. Afterwards getBoolean gets a default of
        // true, which would come back if the key were gone, so the assertFalse proves the key was
        // written back as false.
        SharedPrefUtils.putBoolean(app, "KEY_SHOW_LEVEL_DIALOG", true);
        open(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LevelUpDialog);
        assertFalse(SharedPrefUtils.getBoolean(app, "KEY_SHOW_LEVEL_DIALOG", true));
    }

    @Test
    public void startupWorkRunsOnceTheMainScreenIsUp() {
        // The screen sets CrashHandler as the process-wide default handler; the old one is kept
        // and put back in finally so the new one does not reach later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            open(null);
            // The activation flag is the sign the start-up work has run, so the handler is checked
            // only after it is set.
            ServedApp.await(() -> SharedPrefUtils.getBoolean(app, "activation", false));
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void commentSwitchesComeFromTheGlobalConfig() {
        // The switch is off before any screen opens, so its turning true afterwards must come from
        // the config the main screen fetched.
        assertFalse(EnApp.getInstance().isCommentEnabled());
        open(null);
        ServedApp.await(() -> EnApp.getInstance().isCommentEnabled());
        assertTrue(EnApp.getInstance().isCommentDirectShow());
        assertFalse(EnApp.getInstance().isCommentAudit());
    }

    @Test
    public void linksOpenTheScreenTheirHostNames() {
        // Granted first so that a request for this permission does not become the next started
        // screen ahead of the one the link opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Each link opens a new main screen: the reporterinfo host with a numeric id gives the
        // reporter page, the home host with showType 3041 the reporter special, and home with
        // topicId or mediaId the topic or media page.
        assertEquals(ReporterHomeActivity.class.getName(), opened(Uri.parse("xinhuaen://reporterinfo?reporterId=7")));
        assertEquals(ReporterSpecialActivity.class.getName(), opened(Uri.parse("xinhuaen://home?showType=3041&id=9")));
        assertEquals(TopicNewsActivity.class.getName(), opened(Uri.parse("xinhuaen://home?topicId=3")));
        assertEquals(MediaInfoActivity.class.getName(), opened(Uri.parse("xinhuaen://home?mediaId=5")));
        assertEquals(NewsDetailActivity.class.getName(), opened(Uri.parse("xinhuaen://news?id=101&showtype=3001&newstype=1001")));
        // A reporterId that is not a number starts no screen, so opened returns null.
        assertEquals(null, opened(Uri.parse("xinhuaen://reporterinfo?reporterId=abc")));
        // an advert's news item, handed on by the start page: its detail is fetched, then opened
        MainActivity main = open(new Intent().putExtra("adNewsId", "101"));
        ServedApp.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), item.getComponent().getClassName());
        // The extra was the string 101 and comes out as the long docId 101, so the id is parsed on
        // the way to the detail screen.
        assertEquals(101, item.getLongExtra("docId", 0));
    }

    /**
     * Marks a Wi-Fi network in the given state as the active one, then sends the
     * CONNECTIVITY_CHANGE broadcast so the screen's receiver reads it.
     */
    private void network(MainActivity main, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ServedApp.await(() -> true);
    }

    @Test
    public void aNetworkComingBackRepeatsTheInitCall() {
        MainActivity main = open(null);
        // Both counts are taken after the screen is up, so only what the network changes cause is
        // measured.
        int before = ServedApp.server.received("config/inits").size();
        int toasts = ShadowToast.shownToastCount();
        network(main, NetworkInfo.State.CONNECTED); // the first change only records the state
        network(main, NetworkInfo.State.DISCONNECTED);
        // The loss gives exactly one toast, the disconnect warning, and no new init call goes out
        // while offline.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(net.dravator.dao.R.string.disconnected_network), ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.dravator.xinhuasdk.R.id.tv_toast_text)).getText().toString());
        assertEquals(before, ServedApp.server.received("config/inits").size());
        network(main, NetworkInfo.State.CONNECTED);
        // Only the return after a loss sends config/inits again, so the test waits for the count
        // to rise above its starting value.
        ServedApp.await(() -> ServedApp.server.received("config/inits").size() > before);
    }
}
