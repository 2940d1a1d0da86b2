/*
 * Shows the user's comments by hosting MyCommentFragment under a custom title bar themed for light
 * or dark mode. The reply flags arrive in the launch bundle, are captured in isIntentValid and
 * passed to the fragment when initData first creates it. The light/dark flag is read in onCreate
 * before super.onCreate, so the later status bar tint in prepareContentLayout and the colors set
 * in initViews and applyTheme all see it. onPreInit binds the views those later steps use, and
 * back taps are throttled.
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
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.fragment.MyCommentFragment;

public class MyCommentsActivity extends XhsBaseActivity<BasePresenter> {

    private boolean lightMode;
    private boolean hasNewReply;
    private int newReplyCount;

    /**
     * Bundle keys shared with the code that launches this screen; isIntentValid reads both.
     */
    public static final int REQUEST_CODE = 616;
    public static final String NEW_REPLY_COUNT_KEY = "KEY_NEW_REPLY_COUNT";
    public static final String HAS_NEW_REPLY_KEY = "KEY_HAS_NEW_REPLY";

    ImageView backButton;
    TextView titleView;

    View titleBar, placeholderView, bottomLine;

    LinearLayout rootLayout;

    @Override
    public int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_my_comments;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        // With no bundle the two fields keep their defaults, false and 0; a bundle missing either
        // key yields the same defaults from getBoolean and getInt.
        if (bundle != null) {
            hasNewReply = bundle.getBoolean(HAS_NEW_REPLY_KEY);
            newReplyCount = bundle.getInt(NEW_REPLY_COUNT_KEY);
        }

        return super.isIntentValid(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentFragment = findFragmentByTag(MyCommentFragment.class.getName());
        // Only a newly created fragment receives the reply flags; a fragment restored under the
        // tag keeps whatever state it was restored with.
        if (currentFragment == null) {
            currentFragment = MyCommentFragment.newInstance(hasNewReply, newReplyCount);
            addFragment(R.id.fl_container, currentFragment, MyCommentFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        if (lp != null) {
            // Measures the status bar through the application instance and stretches the spacer to
            // that height so the title bar sits below it.
            lp.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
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
        // Light mode gets an opaque white status bar that matches the white title bar; dark mode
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
        // In dark mode the title bar and spacer share one hard-coded shade so the header reads as
        // one block, while the root uses a different one.
        final int titleColorResId = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setText(R.string.item_my_comments);
        titleView.setTextColor(ContextCompat.getColor(this, titleColorResId));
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
