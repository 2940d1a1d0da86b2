/*
 * Hosts CommentReplyListFragment inside the same layout and with the same header theming as the
 * my-comments screen. onCreate reads the light/dark flag before super.onCreate, so the status bar
 * tint in prepareContentLayout and the colors in initViews and applyTheme all see it. onPreInit
 * binds the header views that initViews and applyTheme then size and color. initData adds the
 * fragment only when none was restored, and back taps are throttled before the screen closes.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import com.dravator.xinhuasdk.mvp.BasePresenter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentReplyListFragment;

public class NewReplyActivity extends XhsBaseActivity<BasePresenter> {

    private boolean lightMode;

    ImageView backButton;
    TextView titleView;

    View titleBar, placeholderView, bottomLine;

    LinearLayout rootLayout;

    @Override
    public int getLayoutId() {
        isImmersive = true;
        // Reuses activity_my_comments, so the ids bound in onPreInit and the fl_container host
        // come from that layout.
        return R.layout.activity_my_comments;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentFragment = findFragmentByTag(CommentReplyListFragment.class.getName());
        // The fragment is looked up by its class-name tag first, so after recreation a restored
        // instance is kept and no duplicate is added.
        if (currentFragment == null) {
            currentFragment = CommentReplyListFragment.newInstance();
            addFragment(R.id.fl_container, currentFragment, CommentReplyListFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        if (lp != null) {
            // Stretches the spacer to the status bar height so the title bar sits below the status
            // bar.
            lp.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(lp);
        }

        // The divider color follows lightMode, which onCreate has already set.
        bottomLine.setBackgroundColor(ContextCompat.getColor(this, lightMode ?
                net.dravator.core.R.color.my_comments_tab_underline_gray_color
                : net.dravator.core.R.color.my_comments_tab_underline_gray_color_dark));

        // Runs after onPreInit has bound the views; applyTheme dereferences all of them.
        applyTheme();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Light mode gets an opaque white status bar matching the white title bar; dark mode
        // leaves it transparent.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent), lightMode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so any callback triggered during that call already sees the
        // right mode.
        lightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = findViewById(R.id.gback);
        titleView = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_title_part);
        placeholderView = findViewById(R.id.v_placeholder);
        rootLayout = findViewById(R.id.ll_root);
        bottomLine = findViewById(R.id.v_top_line);

    }

    private void applyTheme() {
        final int titleColorResId = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        // Sets the item_my_comments string as the title, the same resource the my-comments screen
        // uses.
        titleView.setText(R.string.item_my_comments);
        titleView.setTextColor(ContextCompat.getColor(this, titleColorResId));
        // In dark mode the title bar and spacer share one hard-coded shade so the header reads as
        // one block, while the root uses a different one.
        titleBar.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        placeholderView.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        rootLayout.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#1F1F1F"));

        backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        // The listener is a method reference to onBackClick, so back taps go there rather than
        // through onViewClick.
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        // Returns early when ClickThrottle.isFastClick reports a rapid repeat tap; otherwise the
        // screen is closed.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        finish();
    }
}
