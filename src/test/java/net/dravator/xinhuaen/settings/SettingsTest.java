/*
 * Checks the settings screen's rows and what they open, the cache clear, the font size screen and
 * the dark mode screen. Each test starts from settings(), which waits until the init call has
 * given the app its token, and taps through tap, which waits out the screens' 500 ms tap guard. A
 * started screen is read from Robolectric's queue of started activities and checked by class name
 * and extras. Choices that outlive a screen, the font size and the light or dark pattern, are read
 * back from the helpers that keep them or from the next screen opened.
 */
package net.dravator.xinhuaen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.DarkModeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.FeedbackActivity;
import net.dravator.xinhuaen.mvp.ui.activity.FontSizeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.HistoryActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MyCommentsActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MySavedActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NotificationActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PriPolActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings hub, the font size, light and dark mode. */
public class SettingsTest extends SettingsScreens {

    /**
     * Returns the intent the tap started, or null when the row started nothing.
     */
    private static Intent tapped(SettingActivity s, int row) {
        tap(s.findViewById(row));
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingActivity s = settings();
        // Pairs each row's view id with the screen class its tap must start.
        Object[][] rows = {{R.id.rl_font_size, FontSizeActivity.class}, {R.id.rl_me_dayandnight, DarkModeActivity.class},
                {R.id.rl_me_feedBack, FeedbackActivity.class}, {R.id.rl_me_saved, MySavedActivity.class},
                {R.id.iv_notification, NotificationActivity.class}, {R.id.rl_history, HistoryActivity.class},
                {R.id.rl_my_comments, MyCommentsActivity.class}};
        for (Object[] r : rows) {
            assertEquals(((Class<?>) r[1]).getName(), tapped(s, (Integer) r[0]).getComponent().getClassName());
        }
        // These three rows all open PriPolActivity and differ only by the linkType extra, which
        // must be 0, 1 and 2 in this order; -1 is the default for a missing extra.
        int[] pages = {R.id.rl_privacyPolicy, R.id.rl_termsOfService, R.id.rl_about_us};
        for (int i = 0; i < pages.length; i++) {
            Intent page = tapped(s, pages[i]);
            assertEquals(PriPolActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(i, page.getIntExtra("linkType", -1));
        }
        assertNull(tapped(s, R.id.rl_me_myscore)); // signed out: no points page
        // The toast uses a custom view from the core module, so its text is read from that view's
        // tv_toast.
        assertEquals("Please login first", ((TextView) ShadowToast.getLatestToast().getView().findViewById(net.dravator.core.R.id.tv_toast)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        for (int mb : new int[] {2, 10}) { // "10.0MB" holds "0.0", which was once taken for an empty cache
            Glide.tearDown(); // Glide outlives the app of an earlier test, and its cache folder with it
            File dir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
            // Writes one file of mb megabytes into Glide's photo cache folder; setLength sizes it
            // without writing its bytes, so 2 gives 2,097,152 bytes.
            try (RandomAccessFile f = new RandomAccessFile(new File(dir, "picture.0"), "rw")) {
                f.setLength(mb * 1024 * 1024);
            }
            SettingActivity s = settings();
            TextView size = s.findViewById(R.id.tv_cacheSizeInfo);
            // The label shows the folder size in MB with one decimal, so 2 MB reads 2.0MB and 10
            // MB reads 10.0MB.
            assertEquals(mb + ".0MB", size.getText().toString());
            tap(s.findViewById(R.id.rl_clearCache));
            // Right after the tap the label shows the cleaning text, before the size is measured
            // again.
            assertEquals(s.getString(R.string.item_cleaning), size.getText().toString());
            for (int i = 0; i < 500 && dir.list() != null && dir.list().length > 0; i++) Thread.sleep(10); // the clean runs on its own thread
            // The wait above polls up to 500 times at 10 ms. Once the folder is empty, a second of
            // main-looper time lets the size update posted to the label run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("0.0MB", size.getText().toString());
        }
    }

    @Test
    public void theChosenFontSizeIsKeptAndShownWhenTheScreenOpensAgain() {
        SettingActivity s = settings();
        FontSizeActivity font = open(s, R.id.rl_font_size, FontSizeActivity.class);
        ((SeekBar) font.findViewById(R.id.fontSeekBar)).setProgress(80);
        // Progress 80 on the bar must select size index 3, whose example text measures 24 sp.
        assertEquals(3, FontSizeHelper.getFontSize(font));
        TextView example = (TextView) font.findViewById(R.id.tv_example);
        // Divides the pixel text size by scaledDensity to get sp, compared within 0.01.
        assertEquals(24f, example.getTextSize() / font.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // Opening the screen again must restore the kept size: the bar sits at 100, not the 80
        // that was set, and only the bigger label is selected.
        FontSizeActivity again = open(s, R.id.rl_font_size, FontSizeActivity.class);
        assertEquals(100, ((SeekBar) again.findViewById(R.id.fontSeekBar)).getProgress());
        assertTrue(again.findViewById(R.id.tv_bigger).isSelected());
        assertFalse(again.findViewById(R.id.tv_middle).isSelected());
    }

    @Test
    public void aSizeTappedInTheListMovesTheBarAndTheExample() {
        FontSizeActivity font = open(settings(), R.id.rl_font_size, FontSizeActivity.class);
        // Row 2 of the size list is size index 2, which shows as progress 66 and the big label,
        // with a 21 sp example.
        tap(row(font, R.id.recyclerView, 2));
        assertEquals(2, FontSizeHelper.getFontSize(font));
        assertEquals(66, ((SeekBar) font.findViewById(R.id.fontSeekBar)).getProgress());
        assertTrue(font.findViewById(R.id.tv_big).isSelected());
        TextView example = (TextView) font.findViewById(R.id.tv_example);
        assertEquals(21f, example.getTextSize() / font.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void darkModeIsChosenOnItsScreenAndTheNextScreenOpensDark() {
        SettingActivity s = settings();
        DarkModeActivity mode = open(s, R.id.rl_me_dayandnight, DarkModeActivity.class);
        // Row 1 of the mode list must switch ThemeUtils out of the light pattern, and the open
        // mode screen must repaint its own title bar dark.
        tap(row(mode, R.id.recyclerView, 1));
        assertFalse(ThemeUtils.isLightPattern());
        assertEquals(Color.parseColor("#2E2E2E"), ((ColorDrawable) mode.findViewById(R.id.rl_title_part).getBackground()).getColor());

        // A screen opened after the change must start dark, its root painted the dark background.
        FontSizeActivity font = open(s, R.id.rl_font_size, FontSizeActivity.class);
        assertEquals(Color.parseColor("#1F1F1F"), ((ColorDrawable) font.findViewById(R.id.rlRoot).getBackground()).getColor());
    }
}
