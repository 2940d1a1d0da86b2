package net.dravator.xinhuaen.mvp.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravator.xinhuasdk.base.activity.HBaseActivity;
import com.dravator.xinhuasdk.mvp.IPresenter;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.app.utils.AppUtils;
import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.DateUtils;
import net.dravator.xinhuaen.app.utils.ImmersiveUtils;
import net.dravator.xinhuaen.app.utils.ThemeUtils;

import constants.Constants;

/**
 * Base for presenter screens. Drops fast repeat clicks and stamps pageName on each resume.
 */
public abstract class XhsBaseActivity<P extends IPresenter> extends HBaseActivity<P> implements View.OnClickListener{

    protected String pageName;

    protected int statusBarHeight;
    //是否全屏
    protected boolean translucent = false;

    @Override
    protected void initStatusBar() {
        // The content view is adjusted and statusBarHeight is set only when immersive mode was
        // applied. Otherwise statusBarHeight keeps its previous value, 0 by default.
        if (ImmersiveUtils.setImmersive(this, translucent)) {
            ImmersiveUtils.adjustContentView(findViewById(android.R.id.content));
            statusBarHeight = ImmersiveUtils.getStatusBarHeight();
        }
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Every screen clears the reset flag, both in preferences and in AppUtils, during widget
        // setup.
        SharedPrefUtils.putBoolean(getApplicationContext(), Constants.KEY_RESET_FLAG, false);
        AppUtils.resetFlag();
    }

    protected void addFragment(@IdRes int frameLayoutId, @NonNull Fragment fragment, String fragmentTag) {
        // Skipped while finishing. commitAllowingStateLoss allows the add after state has been
        // saved, and that add may then be lost on restore.
        if (fragment != null && !isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(frameLayoutId, fragment, fragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected void setThemeByMode(int themeDayId, int themeDarkId) {
        if (ThemeUtils.isDayMode()) {
            setTheme(themeDayId);
        } else {
            setTheme(themeDarkId);
        }
    }

    public void applyWindowFlags() {
        AppUtils.applyWindowFlags(this);
    }
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        onViewClick(v);

    }

    public void onViewClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Holds the time of the latest resume and is refreshed on every resume.
        pageName = DateUtils.getCurrentTime();
    }
}
