/*
 * Decides whether to offer an in-app review prompt and, when the user accepts, launches the Play
 * review flow. requestReview must run first: it creates the ReviewManager and caches a ReviewInfo
 * asynchronously, and launchReview only goes on once that cache is filled. showReviewPrompt shows
 * a FeedbackDialog based on stored preferences, elapsed time and channel, and the dialog's
 * listener calls launchReview.
 */
package net.dravator.core.utils;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.route.PreferenceKeys;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.widgets.FeedbackDialog;
import net.dravator.dao.utils.AppVersionUtils;

public class ReviewHelper {
    private static ReviewManager reviewManager;
    /**
     * Set only after a successful request, so whenever it is non-null, reviewManager has also been
     * created.
     */
    private static ReviewInfo reviewInfo;

    public static void requestReview() {
        reviewManager = ReviewManagerFactory.create(AppContext.getApplication());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(ReviewHelper::onReviewInfoResult);
    }

    private static void onReviewInfoResult(Task<ReviewInfo> request){
        if (request.isSuccessful()){
            ReviewInfo info = request.getResult();
            reviewInfo = info;
        }
    }

    private static void onReviewFlowResult(Task<Void> flow){

    }

    private static void launchReview(Activity activity){
        // The reviewed flag and version are stored before the null check, so accepting the dialog
        // suppresses later prompts for this version even when no flow can launch.
        SharedPrefUtils.putBoolean(activity.getApplication(), PreferenceKeys.IS_PINLUN_KEY,true);
        SharedPrefUtils.putString(activity.getApplication(),PreferenceKeys.PINLUN_VERSION_KEY, AppVersionUtils.getVersionName());
        // Without a ReviewInfo (the request failed, e.g. no Play Store) there is no flow to launch.
        if (reviewInfo == null) {
            return;
        }
        Task<Void> flow = reviewManager.launchReviewFlow(activity,reviewInfo);
        flow.addOnCompleteListener(ReviewHelper::onReviewFlowResult);
    }

    public static void showReviewPrompt(Activity activity) {
        if (activity == null){
            return;
        }

        boolean shouldShow = true;
        //检查版本
        boolean reviewed = SharedPrefUtils.getBoolean(activity.getApplication(), PreferenceKeys.IS_PINLUN_KEY);
        boolean sameVersion = AppVersionUtils.getVersionName().equals(SharedPrefUtils.getString(activity.getApplication(),PreferenceKeys.PINLUN_VERSION_KEY));
        // A prompt is possible if no review was recorded, or if one was recorded under a different
        // version name.
        shouldShow = !reviewed || !sameVersion;
        //同意隐私政策且在首次运行后的前8周内
        boolean privacyAgreed = SharedPrefUtils.getBoolean(activity.getApplication(), "privacyAgree");
        long currentTime = System.currentTimeMillis();
        long firstRunTime = SharedPrefUtils.getLong(activity.getApplication(), PreferenceKeys.FIRST_RUN_KEY);
        // 604,800,000 ms is one week, and integer division counts whole weeks, so less than 8
        // means under 56 days since first run.
        boolean withinPrivacyPeriod = ((currentTime - firstRunTime) / (7 * 24 * 60 * 60 * 1000)) < 8;
        shouldShow = shouldShow && !(privacyAgreed && withinPrivacyPeriod);

        //已评价且在首次运行后的110天内
        boolean rated = SharedPrefUtils.getBoolean(activity.getApplication(), PreferenceKeys.IS_PINLUN_KEY);
        // Counts whole 10-day blocks, so under 11 means under 110 days; for example, 109 days
        // gives 10 and still blocks a rated user.
        boolean withinRatedPeriod = ((currentTime - firstRunTime) / (10 * 24 * 60 * 60 * 1000)) < 11;
        shouldShow = shouldShow && !(rated && withinRatedPeriod);
        //渠道
       shouldShow = shouldShow && ChannelUtils2.isGoogleChannel();

//       开屏的120s
        long launchTime = SharedPrefUtils.getLong(AppContext.getApplication(), PreferenceKeys.LAUNCH_TIME_KEY);
        // Whole seconds since launch must exceed 120; 120.9 s truncates to 120 and does not pass.
        boolean launchedLongAgo = (System.currentTimeMillis()-launchTime)/1000>120;

        shouldShow = shouldShow && launchedLongAgo;

        if (shouldShow) {
            FeedbackDialog dialog = new FeedbackDialog(activity);
            dialog.setListener(() ->launchReview(activity));
            dialog.show();
        }


    }
}
