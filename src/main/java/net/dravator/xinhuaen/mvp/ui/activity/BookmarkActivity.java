/*
 * Hosts the saved-items list: a bookmark fragment placed under a themed title bar. The light or
 * dark setting is read once in onCreate, before the theme is set, and the same flag later picks
 * the title colors, the back icon and the status bar color. The fragment is looked up by its
 * class-name tag before one is added, so the activity never adds a second copy.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.BookmarkFragment;

/**
 * 收藏
 */

public class BookmarkActivity extends XhsBaseActivity<BookmarkPresenter> {
    private ImageView backButton;
    private TextView titleText;
    private View titleBar;
    private View placeholderView;
    /**
     * Read once at creation; later theme changes do not affect this activity until it is
     * recreated.
     */
    private boolean lightMode;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = findViewById(R.id.gback);
        titleText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_title_part);
        placeholderView = findViewById(R.id.v_placeholder);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is read before the theme is set and before super.onCreate, because the layout
        // and the status bar setup read it later.
        lightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // The immersive flag is set here, before the base class uses the layout id.
        isImmersive = true;
        return R.layout.activity_bookmark;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation the fragment manager may already hold the fragment under this tag, so a
        // new one is added only when none is found.
        currentFragment = findFragmentByTag(BookmarkFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.fl_container, BookmarkFragment.newInstance(), BookmarkFragment.class.getName());
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        if (lp != null) {
            // The placeholder takes the status bar height, so the title bar sits below the status
            // bar in the immersive layout.
            lp.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(lp);
        }
        applyTheme();
    }

    private void applyTheme() {
        // lightMode true selects the light-colored resources (text color, white background, black
        // back icon).
        int textColor = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleText.setText(R.string.item_my_saved);
        titleText.setTextColor(getResources().getColor(textColor));
        int backgroundResId = lightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.black_2e;
        int backgroundColor = ContextCompat.getColor(this, backgroundResId);
        placeholderView.setBackgroundColor(backgroundColor);
        titleBar.setBackgroundColor(backgroundColor);
        int iconDrawable = lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark;
        backButton.setImageResource(iconDrawable);
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        // Clicks that come too quickly are ignored, so repeated taps cannot call finish twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        finish();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // The status bar is white when lightMode is true and transparent otherwise, and lightMode
        // is passed on as the flag.
        int statusColor = ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent);
        StatusBarUtils.setStatusBarColor(this, statusColor, lightMode);
    }
}
