/*
 * Hosts a single DarkModeFragment on an immersive screen whose style and status bar follow
 * ThemeUtils.isLightPattern(). It also has two public helpers for callers that change the theme.
 * switchThemeWithSnapshot lays a bitmap of the current window over the decor view. It reapplies
 * the theme underneath while that image fades out, then posts RefreshUI and RefreshSettingUi so
 * other screens can redraw. applyStatusBarTheme recolours the status bar for the current mode and
 * records the choice as analytics events.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.analytics.AnalyticsEvents;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.ThemeHelper;
import net.dravator.xinhuaen.mvp.event.RefreshSettingUi;
import net.dravator.xinhuaen.mvp.event.RefreshUI;
import net.dravator.xinhuaen.mvp.ui.fragment.DarkModeFragment;

public class DarkModeActivity extends XhsBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the light or dark style is already set when the base
        // class's onCreate builds the screen.
        setThemeByMode(R.style.font_theme, R.style.font_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Sets the inherited isImmersive flag as a side effect each time the base class asks for
        // the layout id.
        isImmersive = true;
        return R.layout.activity_dark_mode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fragment is looked up by its class-name tag first, so a fragment already present
        // under that tag is reused rather than a second copy being added to rlRoot.
        currentFragment = findFragmentByTag(DarkModeFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.rlRoot, DarkModeFragment.newInstance(), DarkModeFragment.class.getName());
        }
    }

    /**
     * Sends a plain click event, then darkModeOpen with a label. true gives "Light Mode" and false
     * gives "Dark Mode".
     */
    private void trackThemeChange(boolean isLightMode) {
        // Track theme change click
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.darkModeClick);
        
        // Track theme selection with label
        if (isLightMode) {
            UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.darkModeOpen, "Light Mode");
        } else {
            UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.darkModeOpen, "Dark Mode");
        }
    }

    public void switchThemeWithSnapshot() {
        final View decor = getWindow().getDecorView();
        decor.setDrawingCacheEnabled(true);
        decor.buildDrawingCache(true);
        // The bitmap is taken from the drawing cache before the cache is switched off on the next
        // line.
        final Bitmap bitmap = Bitmap.createBitmap(decor.getDrawingCache());
        decor.setDrawingCacheEnabled(false);
        if (bitmap != null && decor instanceof ViewGroup) {
            // Overlay a snapshot of the current window and fade it out while the new theme is applied
            final View view = new View(getApplicationContext());
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decor).addView(view, layoutParams);
            // Over 400 ms the overlay fades from opaque to alpha 0. The theme is applied when the
            // fade starts, so the old look stays visible on top while the real views change
            // underneath.
            view.animate().alpha(0f).setDuration(400).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ThemeHelper.applyTheme(decor, getTheme());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) decor).removeView(view);
                    // Recycled only after the overlay view is removed, because that view's
                    // background drawable draws from this bitmap.
                    bitmap.recycle();
                    // Both refresh events are posted only after the overlay is gone, so listeners
                    // react to the final themed window.
                    RxBus.getDefault().post(new RefreshUI());
                    RxBus.getDefault().post(new RefreshSettingUi());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * In light mode the bar is white with light-bar styling. Otherwise it is #2E2E2E with dark-bar
     * styling. Each call also sends the analytics events from trackThemeChange, so calling it
     * twice records the choice twice.
     */
    public void applyStatusBarTheme() {
        final boolean currentFontMode = ThemeUtils.isLightPattern();
        if (currentFontMode) {
            StatusBarUtils.setStatusBarColor(this, getResources()
                    .getColor(net.dravator.core.R.color.white), false);
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#2E2E2E"), false);
            StatusBarUtils.setDarkStatusBar(this);
        }
        
        // Track the applied theme
        trackThemeChange(currentFontMode);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // The dark branch here uses the transparent colour, not the #2E2E2E that
        // applyStatusBarTheme uses. Which one is showing depends on which method ran last.
        final boolean currentFontMode = ThemeUtils.isLightPattern();
        if (currentFontMode) {
            StatusBarUtils.setStatusBarColor(this, getResources()
                    .getColor(net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources()
                    .getColor(com.dravator.common.R.color.transparent), false);
        }
    }

    /**
     * Left empty: no injection component is built for this screen.
     */
    @Override
    public void setupComponent(AppComponent appComponent) {

    }

}
