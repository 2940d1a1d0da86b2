package com.dravator.xinhuasdk.rules;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.SkinManager;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The event bus (RxBus) as the app uses it: the skin manager posts AppSkinEvent from its download thread, and
 * the main screen's @Subscribe(MAIN) method re-dresses the tabs, which only works on the main thread (it
 * clears Glide's memory cache first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class EventBusTest {
    private static int homeTabColor(MainActivity main) {
        SingleTabWidget tabs = main.findViewById(R.id.home_bottom_tab);
        return ((TextView) ((ViewGroup) tabs.getChildTabViewAt(0)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void aSkinDownloadedWhileTheMainScreenShowsReDressesItsTabs() {
        SkinManager.switchSkin(false, ""); // the start without a server skin (an earlier test may have left one on)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int skin = Color.parseColor("#C62828");
        assertNotEquals(skin, homeTabColor(main));
        SkinManager.switchSkin(true, ServedApp.server.url() + "files/skin.zip");
        ServedApp.await(() -> homeTabColor(main) == skin);
    }
}
