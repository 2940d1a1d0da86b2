/*
 * Adds navigation-bar padding, fragment adding, day/dark theme choice and review prompting on top
 * of HBaseActivity for presenter-based screens.
 */
package net.dravator.xinhuaen.mvp.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravator.xinhuasdk.base.activity.HBaseActivity;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.NavigationBarUtils;
import net.dravator.core.utils.ReviewHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.TimeFormatUtils;

import app.route.PreferenceKeys;

/**
 * Base for presenter screens. Drops fast repeat clicks and stamps resumeTime on each resume.
 */
public abstract class XhsBaseActivity<P extends BasePresenter> extends HBaseActivity<P> implements View.OnClickListener{

    /**
     * Null until the first onResume, then reset to the current formatted time after each
     * super.onResume.
     */
    protected String resumeTime;

    /**
     * Set only when the navigation bar is shown, otherwise it keeps its default of 0.
     */
    protected int statusBarHeight;
    //是否全屏
    protected boolean translucent = false;

    @Override
    protected void prepareContentLayout() {
        // Subclasses can change translucent, as the AR screen does in getLayoutId, which affects
        // whether the bar counts as shown.
        if (NavigationBarUtils.isNavBarShown(this, translucent)) {
            NavigationBarUtils.attach(findViewById(android.R.id.content));
            statusBarHeight = NavigationBarUtils.getCachedHeight();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Every screen clears the guide-dialog flag in preferences and requests a review info
        // during view setup.
        SharedPrefUtils.putBoolean(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, false);
        ReviewHelper.requestReview();
    }

    protected void addFragment(@IdRes int frameLayoutId, @NonNull Fragment fragment, String fragmentTag) {
        // Finishing activities skip the transaction; commitAllowingStateLoss lets it commit after
        // state is saved, but the fragment may then be missing after a restore.
        if (fragment != null && !isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(frameLayoutId, fragment, fragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected void setThemeByMode(int themeDayId, int themeDarkId) {
        // setTheme must run before views are inflated to affect them.
        if (ThemeUtils.isLightPattern()) {
            setTheme(themeDayId);
        } else {
            setTheme(themeDarkId);
        }
    }

    public void showReviewPrompt() {
        ReviewHelper.showReviewPrompt(this);
    }
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        onViewClick(v);

    }

    public void onViewClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = TimeFormatUtils.getCurrentDateTimeChina();
    }
}
