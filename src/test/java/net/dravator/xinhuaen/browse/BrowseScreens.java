package net.dravator.xinhuaen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.StartPageActivity;
import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The browse screens as a user reaches them: a later start (privacy agreed, guide seen) runs the start
 * page, whose init call the main screen's columns depend on, and then the main screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public abstract class BrowseScreens {
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens of a test, so that their requests still on the way reach no later test. */
    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    protected MainActivity main;

    /** Opens the home column with the title (starting the app first) and returns its page fragment. */
    protected Fragment column(String title) {
        if (main == null) main = main();
        SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
        ServedApp.await(() -> tabTitles(tabs).contains(title));
        int i = tabTitles(tabs).indexOf(title);
        tabs.getTabAt(i).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:0:0");
        ServedApp.await(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == i);
        String tag = "android:switcher:" + R.id.viewpager + ":" + i;
        ServedApp.await(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null);
        return home.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The list on the home column with the title, once the column's page holds it. */
    protected RecyclerView columnList(String title) {
        Fragment page = column(title);
        ServedApp.await(() -> page.getView() != null && page.getView().findViewById(R.id.recyclerView) != null);
        return page.getView().findViewById(R.id.recyclerView);
    }

    protected static List<String> tabTitles(SmartTabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; tabs.getTabAt(i) != null; i++) out.add(((TextView) tabs.getTabAt(i)).getText().toString());
        return out;
    }

    protected MainActivity main() {
        SharedPrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacyAgree", true);
        SharedPrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "KEY_SHOWED_GUIDE_500", true);
        // granted, so the main screen's own request for it is not the next screen started
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Activity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        return start(start, MainActivity.class);
    }

    /** Taps a view that ignores taps within 500 ms of the last one (ClickThrottle), once that time is past. */
    protected static void tap(View v) {
        long at = System.currentTimeMillis() + 600;
        ServedApp.await(() -> System.currentTimeMillis() > at);
        v.performClick();
    }

    /** Starts the screen the given one asked for last, which must be of the given class. */
    protected <T extends Activity> T start(Activity from, Class<T> screen) {
        ServedApp.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The titles of the rows a list shows (news titles, media names). */
    protected static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.add(o instanceof NewsData ? ((NewsData) o).getTitle() : o instanceof MediaData ? ((MediaData) o).getName() : null);
        }
        return out;
    }

    /** The class of the screen the given one asked for last. */
    protected static String next(Activity from) {
        ServedApp.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until the list holds a row with the title; scrolls to it and returns its view. */
    protected static View row(RecyclerView list, String title) {
        ServedApp.await(() -> list.getAdapter() != null && titles(list).contains(title));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int position = adapter.getHeaderLayoutCount() + titles(list).indexOf(title);
        list.scrollToPosition(position);
        ServedApp.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last request to the path whose body holds all the given parts. */
    protected static String received(String path, String... parts) {
        ServedApp.await(() -> find(path, parts) != null);
        return find(path, parts);
    }

    private static String find(String path, String... parts) {
        String last = null;
        for (String r : ServedApp.server.received(path)) {
            boolean all = true;
            for (String p : parts) all &= r.contains(p);
            if (all) last = r;
        }
        return last;
    }

    protected static String text(View root, int id) {
        View v = root.findViewById(id);
        assertTrue(v instanceof TextView);
        return ((TextView) v).getText().toString();
    }
}
