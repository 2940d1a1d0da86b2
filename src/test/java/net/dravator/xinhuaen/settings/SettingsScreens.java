package net.dravator.xinhuaen.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The settings screen as the main screen's menu opens it, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public abstract class SettingsScreens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens of a test, so that their requests still on the way reach no later test. */
    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    private static <T extends Activity> T setUp(ActivityController<T> screen) {
        opened.add(screen);
        return screen.setup().get();
    }

    /** A tap as the user makes it: the screens drop taps closer than 500 ms (wall clock) to the last one. */
    protected static void tap(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        ServedApp.await(() -> true);
    }

    /** The settings screen, after the start's init call has given the app its token. */
    protected static SettingActivity settings() {
        HttpRequestManager.getInstance().requestInit();
        String label = BaseCommParam.getClientLable(RuntimeEnvironment.getApplication());
        ServedApp.await(() -> TextUtils.equals(BaseCommParam.getToken(), ServedApp.server.token(label)));
        SettingActivity s = setUp(Robolectric.buildActivity(SettingActivity.class));
        ServedApp.await(() -> true);
        return s;
    }

    /** Taps the row and starts the screen it asked for, which must be the given one. */
    protected static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        return open(from.findViewById(row), screen);
    }

    protected static <T extends Activity> T open(View row, Class<T> screen) {
        tap(row);
        return start(screen);
    }

    /** Starts the screen the app last asked for, which must be the given one. */
    protected static <T extends Activity> T start(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return setUp(Robolectric.buildActivity(screen, next));
    }

    /** The row of a list at the given position, the list laid out as on a phone's screen. */
    protected static View row(Activity screen, int list, int position) {
        return row(screen.getWindow().getDecorView(), list, position);
    }

    protected static View row(View root, int list, int position) {
        RecyclerView r = root.findViewById(list);
        r.scrollToPosition(position);
        r.measure(0, 0);
        r.layout(0, 0, 1080, 1920);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the view or one inside it shows the text (in a title, after its column name). */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Signs in through the settings' Facebook row (the platform app being installed); returns the screen. */
    protected static SettingActivity signedIn() {
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fb);
        SettingActivity s = settings();
        tap(s.findViewById(R.id.ll_login_facebook));
        ServedApp.await(() -> AppPrefs.isLogin(s));
        return s;
    }
}
