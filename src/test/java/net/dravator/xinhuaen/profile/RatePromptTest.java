package net.dravator.xinhuaen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import app.route.PreferenceKeys;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.core.widgets.FeedbackDialog;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.FeedbackActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** On this Google Play build, sharing an article asks for a rating; feedback opens the feedback screen, rating asks the Play review library and ends the prompt in this version. */
public class RatePromptTest extends VideoScreens {

    /** Taps share on the article's bar and returns the rate prompt it brought up, if any. */
    private static View share(NewsDetailActivity screen) throws InterruptedException {
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        screen.findViewById(R.id.iv_bottom_bar_forward).performClick();
        Dialog prompt = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof FeedbackDialog && d.isShowing()).findFirst().orElse(null);
        return prompt == null ? null : prompt.getWindow().getDecorView();
    }

    @Test
    public void aShareAsksForARatingUntilThisVersionIsRated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user agreed to the privacy terms 200 days ago and opened the app 2 minutes ago
        SharedPrefUtils.putBoolean(app, PreferenceKeys.PRIVACY_AGREE_KEY, true);
        SharedPrefUtils.putLong(app, PreferenceKeys.FIRST_RUN_KEY, System.currentTimeMillis() - 200L * 24 * 3600 * 1000);
        SharedPrefUtils.putLong(app, PreferenceKeys.LAUNCH_TIME_KEY, System.currentTimeMillis() - 121_000);
        NewsDetailActivity screen = open(news(101), NewsDetailActivity.class);

        share(screen).findViewById(R.id.tv_bad).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        share(screen).findViewById(R.id.tv_good).performClick();
        // the review library asked the Play Store, which isn't here: no review sheet opens
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("requestInAppReview")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SharedPrefUtils.getBoolean(app, PreferenceKeys.IS_PINLUN_KEY));
        assertEquals(AppVersionUtils.getVersionName(), SharedPrefUtils.getString(app, PreferenceKeys.PINLUN_VERSION_KEY));

        assertNull(share(screen)); // rated in this version
    }
}
