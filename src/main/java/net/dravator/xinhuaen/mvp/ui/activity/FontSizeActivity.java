/*
 * Hosts a single FontSizeFragment in the rlRoot container. It picks a light or dark activity
 * theme, root background and status bar style from ThemeUtils.isLightPattern.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.FontSizeFragment;

/**
 * @ClassName: FontSizeActivity
 * @Description: 字体大小
 */

public class FontSizeActivity extends XhsBaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is built with it; views
		// inflated earlier would not pick it up.
		setThemeByMode(R.style.font_theme, R.style.font_theme_dark);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupComponent(AppComponent appComponent) {

	}

	@Override
	public int getLayoutId() {
		isImmersive = true;
		return R.layout.activity_font_size;
	}

	@Override
	protected boolean isIntentValid(Bundle savedInstanceState) {
		return super.isIntentValid(savedInstanceState);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// After recreation the fragment manager restores the fragment, so it is looked up by its
		// class-name tag first and added only when absent, which avoids stacking a second copy.
		currentFragment = findFragmentByTag(FontSizeFragment.class.getName());
		if (currentFragment == null) {
			addFragment(R.id.rlRoot, FontSizeFragment.newInstance(), FontSizeFragment.class.getName());
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		boolean isLightMode = ThemeUtils.isLightPattern();
		// Light mode uses a light grey root and dark mode a near-black one.
		findViewById(R.id.rlRoot).setBackgroundColor(Color.parseColor(isLightMode ? "#F2F2F2" : "#1F1F1F"));
	}

	@Override
	protected void prepareContentLayout() {
		super.prepareContentLayout();
		if (ThemeUtils.isLightPattern()) {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(net.dravator.core.R.color.white), true);
		} else {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.dravator.common.R.color.transparent), false);
		}
	}
}
