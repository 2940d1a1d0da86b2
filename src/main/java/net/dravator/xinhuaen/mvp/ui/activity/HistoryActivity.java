/*
 * Hosts HistoryFragment on a themed screen with a placeholder the height of the status bar at the
 * top. One ThemeUtils light or dark check picks the placeholder colour and the status bar colour.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.HistoryFragment;

/**
 * @description 保存新闻页
 */
public class HistoryActivity extends XhsBaseActivity {
    View placeholderView;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because a theme has to be applied before the views are
        // created.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_save_news;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fragment restored after recreation is found by its class-name tag and reused, so only
        // a first start adds a new one.
        currentFragment = findFragmentByTag(HistoryFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.rlRoot, HistoryFragment.newInstance(), HistoryFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        boolean isLight = ThemeUtils.isLightPattern();
        // Makes the placeholder as tall as the status bar. If the view has no layout params, its
        // height stays as laid out.
        final ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(layoutParams);
        }
        placeholderView.setBackgroundColor(isLight ? Color.WHITE : Color.parseColor("#2E2E2E"));
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        boolean isLight = ThemeUtils.isLightPattern();
        // Light mode gets a white status bar and dark mode a transparent one, and the light flag
        // is passed along with the colour.
        StatusBarUtils.setStatusBarColor(
                this,
                ContextCompat.getColor(
                        this,
                        isLight ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent),
                isLight);
    }
}
