/*
 * Base activity that adds a delayed floating view, a shared click throttle and light or dark theme
 * selection on top of HBaseActivity. onResume records the current time in sourceName and schedules
 * the float view. scheduleFloatView posts a weakly held task on the window's decor view, and that
 * task attaches the float view after 100 ms. onPause and onDestroy cancel the pending task and
 * remove the float view, so it exists only while the activity is resumed. Subclasses that return
 * false from needsFloatView skip both the scheduling and the cancelling.
 */
package net.dravator.core.mvp.ui;

import app.route.PreferenceKeys;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravator.xinhuasdk.base.activity.HBaseActivity;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.lang.ref.WeakReference;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.NavigationBarUtils;
import net.dravator.core.utils.ReviewHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.floatView.FloatViewManager;
import net.dravator.dao.utils.TimeFormatUtils;

/**
 * < 封装Activity
 */
public abstract class XhsBaseActivity<P extends BasePresenter> extends HBaseActivity<P> implements View.OnClickListener {

    protected String sourceName;
    protected View rootView;
    /**
     * Created in initViews; the float methods check for null so they do nothing if called before
     * that.
     */
    private FloatViewManager floatViewHelper;
    protected boolean isImmersive = false;
    /**
     * One shared instance, so removeCallbacks in cancelFloatView can find and drop the exact task
     * that scheduleFloatView posted.
     */
    private final Runnable hideFloatTask = new WeakActivityRunnable(this);

    // Holds the activity weakly so a pending post does not keep it alive
    private static class WeakActivityRunnable implements Runnable {
        private final WeakReference<XhsBaseActivity<?>> activityRef;

        WeakActivityRunnable(XhsBaseActivity<?> activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            XhsBaseActivity<?> activity = activityRef.get();
            if (activity != null) {
                // Runs only if the activity has not been garbage collected by the time the post
                // fires.
                activity.showFloatView();
            }
        }
    }

    /**
     * Hook that subclasses can override; initViews calls it right after the superclass setup and
     * before the float manager is created.
     */
    protected void onPreInit() {

    }

    /**
     * Chooses between two theme resources by the current theme mode; for example, with a light
     * pattern active, setThemeByMode(a, b) applies a.
     */
    protected void setThemeByMode(int light, int dark) {
        if (ThemeUtils.isLightPattern()) {
            setTheme(light);
        } else {
            setTheme(dark);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        onPreInit();
        floatViewHelper = new FloatViewManager();
        // Writes false to the guide-dialog preference on every initViews call.
        SharedPrefUtils.putBoolean(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, false);
        ReviewHelper.requestReview();
    }

    @Override
    protected void prepareContentLayout() {
        // The navigation bar adjustment is attached only when NavigationBarUtils reports the bar
        // as shown for the current isImmersive value.
        boolean navBarShow = NavigationBarUtils.isNavBarShown(this ,isImmersive);
        if (navBarShow) {
            NavigationBarUtils.attach(findViewById(android.R.id.content));
        }
    }

    protected void addFragment2(int containerView, Fragment fragment, String tag) {
        // A null fragment or a finishing activity makes the call a no-op instead of starting a
        // transaction.
        if (fragment == null || isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.add(containerView, fragment, tag);
        // This commit does not throw if the state has already been saved, but the add can then be
        // lost when the activity is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    protected boolean needsFloatView() {
        return true;
    }

    public void onFloatHidden() {
    }

    protected void showFloatView() {
        if (floatViewHelper != null){
            floatViewHelper.attachToActivity(this);
        }
    }

    public void cancelFloatView() {
        if (!needsFloatView()) {
            return;
        }
        // rootView stays null until scheduleFloatView first runs, so cancelling before any
        // schedule only removes the float view.
        if (rootView != null) {
            rootView.removeCallbacks(hideFloatTask);
        }
        if (floatViewHelper != null){
            floatViewHelper.removeFloatView();
        }
    }

    public void scheduleFloatView() {
        if (rootView == null) {
            // The decor view is cached even when needsFloatView is false, so later cancels can use
            // it.
            rootView = getWindow().getDecorView();
        }
        if (!needsFloatView()) {
            return;
        }

        rootView.postDelayed(hideFloatTask, 100);
    }

    public void showReviewPrompt() {
        ReviewHelper.showReviewPrompt(this);
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped; only clicks that pass the throttle reach onViewClick,
        // which subclasses override.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelFloatView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelFloatView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current date and time is stamped into sourceName each time the activity resumes.
        sourceName = TimeFormatUtils.getCurrentDateTimeChina();
        scheduleFloatView();
    }

}
