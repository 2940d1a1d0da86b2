/*
 * Hosts one SaveNewsFragment in a translucent, themed activity. It forwards pause, resume, destroy
 * and back events to GSYVideoManager, so players follow the activity's lifecycle. The theme is
 * picked before super.onCreate, the layout id request also turns on translucency, and initViews
 * sizes a placeholder to the status bar height.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.StatusBarUtils;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.ui.base.XhsBaseActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.SaveNewsFragment;

public class SaveNewsActivity extends XhsBaseActivity {

    @BindView(R.id.v_placeholder)
    View v_placeholder;

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        if (ThemeUtils.isLightMode()) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.luck.picture.lib.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent), false);
        }

    }

    @Override
    protected int getLayoutId() {
        // Setting the inherited translucent flag here means it is set whenever the base class asks
        // for the layout.
        translucent = true;
        return R.layout.activity_save_news;
    }

    @Override
    public void onBackPressed() {
        // If a video is in full-screen window mode, back only leaves full screen and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because a theme applied after views are inflated does not
        // restyle them.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player after the base teardown, so no video keeps playing once the
        // activity is gone.
        GSYVideoManager.releaseAllVideos();

    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself. Looking it up by tag
        // first avoids adding a second copy.
        currentFragment = findFragmentByTag(SaveNewsFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.rlRoot, new SaveNewsFragment(), SaveNewsFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        boolean isNight = true;
        if (ThemeUtils.isLightMode()) {
            isNight = false;
        }
        //修复沉浸式标题高度
        ViewGroup.LayoutParams pdLayoutParams = v_placeholder.getLayoutParams();
        // With null params the height stays as inflated. Otherwise the placeholder is made exactly
        // as tall as the status bar, keeping content below the translucent bar.
        if (pdLayoutParams != null) {
            pdLayoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            v_placeholder.setLayoutParams(pdLayoutParams);
        }

        //设置状态栏
        v_placeholder.setBackgroundColor(isNight ? Color.parseColor("#2E2E2E") : Color.WHITE);

    }

}
