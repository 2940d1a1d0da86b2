package net.dravator.xinhuaen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.xinhuaen.mvp.ui.activity.GuideActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.StartPageActivity;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;
import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README, "Start"): boots the app in Robolectric from its launcher screen against
 * the backend stand-in, agrees to the privacy notice, walks the guide and prints what each screen
 * shows. -Dstart.open names one more thing to open from the main screen: tab:1 … tab:3, a home
 * column by its title (column:Video), drawer, settings, search or a link (e.g. xinhuaen://home?topicId=1).
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen: Robolectric's text lines are 41 px, and the list lays out only the rows it can show.
@Config(application = ServedApp.class, qualifiers = "h4000dp")
public class Start {

    @Test
    public void start() {
        // as if allowed before: else the main screen's request for it is the next screen opened
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("Privacy notice", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.agree_btn).performClick();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(start)).setup().get();
        for (int page = 1; page <= 3; page++) {
            show("Guide, page " + page, guide.getWindow().getDecorView());
            guide.findViewById(R.id.iv_next).performClick();
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(guide)).setup().get();
        settle();
        show("Main screen", main.getWindow().getDecorView());

        String open = System.getProperty("start.open", "");
        SingleTabWidget tabs = main.findViewById(R.id.home_bottom_tab);
        if (open.startsWith("tab:")) {
            tabs.getChildTabViewAt(Integer.parseInt(open.substring(4))).performClick();
        } else if (open.startsWith("column:")) {
            SmartTabLayout columns = main.findViewById(R.id.viewpagertab);
            for (int i = 0; columns.getTabAt(i) != null; i++) {
                if (((TextView) columns.getTabAt(i)).getText().toString().equals(open.substring(7))) columns.getTabAt(i).performClick();
            }
        } else if (open.equals("drawer")) {
            main.openDrawer();
        } else if (open.equals("settings")) {
            main.findViewById(R.id.ivHomeMenuOpen).performClick();
        } else if (open.equals("search")) {
            main.findViewById(R.id.ivHomeSearch).performClick();
        } else if (!open.isEmpty()) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(open))).setup().get();
        }
        if (!open.isEmpty()) {
            settle();
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened == null) {
                show(open, main.getWindow().getDecorView());
            } else {
                Activity screen = Robolectric.buildActivity(activityClass(opened), opened).setup().get();
                settle();
                show(opened.getComponent().getShortClassName(), screen.getWindow().getDecorView());
            }
        }
    }

    /** Two seconds for the requests to answer and the screen to take them in. */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            ServedApp.await(() -> true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Intent next(Activity activity) {
        ServedApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    /** The texts of the views on the screen (not the pager's pages beside it), indented by nesting; images by their description or id. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (group.getChildCount() > 1 ? "  " : ""));
            }
        }
    }
}
