/*
 * Hosts TopicNewsFragment in rlRoot, handing it the intent extras, under a status-bar placeholder
 * that follows the light or dark theme. The theme is chosen before super.onCreate. The fragment is
 * added only when none with its tag already exists. Share results are forwarded to UMShareAPI.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.umeng.socialize.UMShareAPI;
import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.TopicNewsFragment;

public class TopicNewsActivity extends XhsBaseActivity {
    private View placeholderView;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception from the share SDK is caught and printed, so a share result cannot
            // crash the screen.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Setting the theme before super.onCreate lets it apply to the layout the base class
        // inflates.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // Marks the screen immersive as a side effect of returning the layout.
        isImmersive = true;
        return R.layout.activity_save_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Looking the fragment up by class-name tag avoids adding a second copy when the activity
        // is recreated with its fragments.
        currentFragment = findFragmentByTag(TopicNewsFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.rlRoot, TopicNewsFragment.newInstance(getIntent().getExtras()), TopicNewsFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        boolean isLightModel = ThemeUtils.isLightPattern();
        // The placeholder takes the status bar height, so content starts below it; in light mode
        // it is white, otherwise dark grey.
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            int statusBar = StatusBarUtils.getStatusBarHeight(this);
            layoutParams.height = statusBar;
            placeholderView.setLayoutParams(layoutParams);
        }
        if (isLightModel) {
            placeholderView.setBackgroundColor(Color.WHITE);
        } else {
            placeholderView.setBackgroundColor(Color.parseColor("#2E2E2E"));
        }
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        boolean isLightModel = ThemeUtils.isLightPattern();
        // Light mode gets a white status bar with the light flag passed on; dark mode gets a
        // transparent one.
        int statusBarColor = ContextCompat.getColor(this, isLightModel ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent);
        StatusBarUtils.setStatusBarColor(this, statusBarColor, isLightModel);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

}
