/*
 * Hosts one AskMeFragment under a title bar whose switch text can open a drop-down of three tabs:
 * Ask Me, Replied and Waiting for Reply. Picking a tab recolours all three tabs, copies the tab's
 * title into the switch, hides the panel and asks the fragment to show page 0, 1 or 2. The source,
 * reporterId and newsId read from the launch bundle in isIntentValid become the fragment's
 * arguments in initData. In initViews, source also chooses between a blue reporter-page bar with a
 * clickable switch and a themed "Ask Us" bar whose switch does nothing. Views bound in onPreInit
 * and fields filled from the bundle must be ready before initData and initViews read them.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import com.dravator.xinhuasdk.mvp.BasePresenter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;

public class AskMeActivity extends XhsBaseActivity<BasePresenter> {
    private ImageView imgBack;
    private TextView tvSwitch;
    private RelativeLayout rlTitle;
    private RelativeLayout rlSelect;
    private LinearLayout llSelect;
    private TextView tvAskMe;
    private TextView tvReplied;
    private TextView tvWait;


    /**
     * Read in initViews; the tab reset colours depend on it, so it must be set before any tab is
     * styled.
     */
    private boolean isLightTheme;
    private int source;
    private long reporterId;
    private long newsId;

    /**
     * A resId of 0 clears the right-hand icon and its padding. Otherwise the icon gets a 4px gap.
     * setCompoundDrawables draws with whatever bounds the drawable already has, so the bounds are
     * set to its minimum size first or it would not appear.
     */
    private void setSwitchIcon(int resId) {
        if (resId != 0) {
            Drawable drawable = ContextCompat.getDrawable(this, resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tvSwitch.setCompoundDrawables(null, null, drawable, null);
            tvSwitch.setCompoundDrawablePadding(4);
        } else {
            tvSwitch.setCompoundDrawables(null, null, null, null);
            tvSwitch.setCompoundDrawablePadding(0);
        }
    }

    /**
     * Unselected tabs are dark grey in the light theme and light grey in the dark theme, with no
     * check mark.
     */
    private void resetTabStyle(TextView textView) {
        textView.setTextColor(Color.parseColor(isLightTheme ? "#333333" : "#CCCCCC"));
        setTabDrawable(textView, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate inflates the layout, or the views
        // would not pick it up.
        setThemeByMode(net.dravator.xinhuaen.R.style.main_theme, net.dravator.xinhuaen.R.style.main_theme_dark);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return net.dravator.xinhuaen.R.layout.ask_me_activity;
    }

    /**
     * Highlights one tab in blue with a check mark, and puts its title on the switch so the bar
     * names the current tab.
     */
    private void selectTab(TextView textView, String title) {
        textView.setTextColor(Color.parseColor("#4387E3"));
        setTabDrawable(textView, net.dravator.xinhuaen.R.drawable.askme_duigou);
        tvSwitch.setText(title);
    }

    private void setTabDrawable(TextView textView, int resId) {
        if (resId != 0) {
            Drawable drawable = ContextCompat.getDrawable(this, resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        
    }

    @Override
    public void onViewClick(View view) {
        // Back, switch and panel-backdrop clicks return early. Each tab branch resets the other
        // two tabs, so exactly one tab stays highlighted.
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
            return;
        }
        if (id == R.id.tv_switch) {
            showSelectPanel();
            return;
        }
        if (id == R.id.rl_select) {
            hideSelectPanel();
            return;
        }
        if (id == R.id.tv_askme) {
            resetTabStyles(tvReplied, tvWait);
            selectTab(tvAskMe, "Ask Me");
            hideSelectPanel();
            showFragmentTab(0);
        } else if (id == R.id.tv_replied) {
            resetTabStyles(tvAskMe, tvWait);
            selectTab(tvReplied, "Replied");
            hideSelectPanel();
            showFragmentTab(1);
        } else if (id == R.id.tv_wait) {
            resetTabStyles(tvReplied, tvAskMe);
            selectTab(tvWait, "Waiting for Reply");
            hideSelectPanel();
            showFragmentTab(2);
        }
    }

    /**
     * Does nothing until a fragment exists. The cast relies on currentFragment being the
     * AskMeFragment created or found in initData.
     */
    private void showFragmentTab(int page) {
        if (currentFragment != null) {
            AskMeFragment fragment = (AskMeFragment) currentFragment;
            fragment.refreshPage(page);
        }
    }

    private void resetTabStyles(TextView first, TextView second) {
        resetTabStyle(first);
        resetTabStyle(second);
    }

    private void showSelectPanel() {
        rlSelect.setVisibility(View.VISIBLE);
        setSwitchIcon(R.drawable.caret_up);
    }

    private void hideSelectPanel() {
        rlSelect.setVisibility(View.GONE);
        // Only the reporter-page layout has a clickable switch, so only it shows a down caret.
        // Other sources show no icon.
        if (AskMeFragment.SOURCE_REPORTER_PAGE == source) {
            setSwitchIcon(R.drawable.caret_down);
        } else {
            setSwitchIcon(0);
        }

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        imgBack = findViewById(R.id.img_back);
        tvSwitch = findViewById(R.id.tv_switch);
        rlTitle = findViewById(R.id.rl_title);
        rlSelect = findViewById(R.id.rl_select);
        llSelect = findViewById(R.id.ll_select);
        tvAskMe = findViewById(R.id.tv_askme);
        tvReplied = findViewById(R.id.tv_replied);
        tvWait = findViewById(R.id.tv_wait);
    }

    @Override
    protected boolean isIntentValid(Bundle intent) {
        // Bundle getters return 0 for missing keys. Any exception is only printed, so the fields
        // keep their defaults and super alone decides whether the intent is valid.
        if (intent != null) {
            try {
                source = intent.getInt("source");
                reporterId = intent.getLong("reporterId");
                newsId = intent.getLong("newsId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.isIntentValid(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looking the fragment up by tag first reuses one that is already attached, for example
        // after the activity is recreated, instead of adding a duplicate. Only a new fragment
        // receives the arguments.
        currentFragment = findFragmentByTag(AskMeFragment.class.getName());
        if (currentFragment == null) {
            currentFragment = AskMeFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putLong("reporterId", reporterId);
            bundle.putInt("source", source);
            bundle.putLong("newsId", newsId);
            currentFragment.setArguments(bundle);
            addFragment(R.id.fl_container, currentFragment, AskMeFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        isLightTheme = ThemeUtils.isLightPattern();
        imgBack.setOnClickListener(this);
        rlSelect.setOnClickListener(this);
        tvAskMe.setOnClickListener(this);
        tvReplied.setOnClickListener(this);
        tvWait.setOnClickListener(this);
        // Reporter-page layout: blue bar, white switch text, Ask Me preselected and the switch
        // wired to open the panel.
        if (AskMeFragment.SOURCE_REPORTER_PAGE == source) {
            imgBack.setImageResource(R.drawable.icon_left_arrow);
            rlTitle.setBackgroundColor(Color.parseColor(isLightTheme ? "#4AABFF" : "#4387E3"));
            tvSwitch.setTextColor(Color.WHITE);
            setSwitchIcon(R.drawable.caret_down);
            resetTabStyles(tvReplied, tvWait);
            selectTab(tvAskMe, "Ask Me");
            tvSwitch.setOnClickListener(this);
        } else {
            if (isLightTheme) {
                StatusBarUtils.setLightStatusBar(this);
            } else {
                StatusBarUtils.setDarkStatusBar(this);
            }
            imgBack.setImageResource(isLightTheme ? R.drawable.goback_black : R.drawable.goback_black_dark);
            tvSwitch.setTextColor(ContextCompat.getColor(this, isLightTheme ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark));
            tvSwitch.setText("Ask Us");
            // The switch listener is cleared so the "Ask Us" title cannot open the panel.
            tvSwitch.setOnClickListener(null);
            rlTitle.setBackgroundColor(isLightTheme ? Color.WHITE : Color.parseColor("#2E2E2E"));
        }
        // Posted so that tvSwitch has been measured; before layout its measured width would still
        // be 0.
        tvSwitch.post(this::adjustSelectLayout);
        // Hides the panel at start-up and sets the caret that matches the source.
        hideSelectPanel();
    }

    private void adjustSelectLayout() {
        int screenWidth = (int) ScreenUtils2.getScreenWidth(getApplicationContext());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llSelect.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example: with a 1080px screen, a 300px switch and 40dp equal to 120px, the left
            // margin is 540 - 300 + 120 = 360.
            params.leftMargin = screenWidth / 2 - tvSwitch.getMeasuredWidth() + SmartUtil.dp2px(40f);
            params.rightMargin = SmartUtil.dp2px(36f);
            llSelect.setLayoutParams(params);
        }
    }
}
