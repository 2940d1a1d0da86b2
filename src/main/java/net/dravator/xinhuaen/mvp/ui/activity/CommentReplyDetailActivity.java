/*
 * Shows a CommentReplyFragment for one CommentReplyData taken from the launch bundle, under a
 * title bar themed for light or dark mode. isLightMode is read in onCreate before super.onCreate.
 * prepareContentLayout, initViews and applyTheme use it to pick the status bar, title bar,
 * placeholder, root and line colours. isIntentValid stores the parcel, and initData passes it to
 * the fragment unless a fragment with the same tag is already present.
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
import net.dravator.dao.model.entity.response.CommentReplyData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentReplyFragment;

public class CommentReplyDetailActivity extends XhsBaseActivity<BasePresenter> {

    /**
     * Bundle key under which the CommentReplyData parcel is expected.
     */
    public static final String KEY_COMMENT_REPLY_DATA = "KEY_COMMENT_REPLY_DATA";
    TextView titleText;
    View titleBarPart;
    View placeholderView;
    ImageView backButton;
    LinearLayout rootLayout;
    View topLine;

    private boolean isLightMode;
    private CommentReplyData replyData;

    /**
     * The title text is always item_my_comments, and the back button finishes through the
     * throttled onBackClick.
     */
    private void applyTheme() {
        int textColor = ContextCompat.getColor(this, isLightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark);
        titleText.setTextColor(textColor);
        titleText.setText(R.string.item_my_comments);

        // When isLightMode is true, every part is white. Otherwise the bar and placeholder share
        // one grey and the root uses a darker one.
        titleBarPart.setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        placeholderView.setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        rootLayout.setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#1F1F1F"));
        backButton.setImageResource(isLightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        backButton.setOnClickListener(this::onBackClick);
    }


    private void onBackClick(View view) {
        // A tap inside the throttle window is ignored.
        if (ClickThrottle.isFastClick()) return;
        finish();
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = findViewById(R.id.gback);
        titleText = findViewById(R.id.tv_title);
        titleBarPart = findViewById(R.id.rl_title_part);
        placeholderView = findViewById(R.id.v_placeholder);
        rootLayout = findViewById(R.id.ll_root);
        topLine = findViewById(R.id.v_top_line);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the value is set for everything the base class does during
        // creation.
        isLightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        // A null bundle leaves replyData null, and that null is passed to
        // CommentReplyFragment.newInstance.
        if (bundle != null) {
            replyData = bundle.getParcelable(KEY_COMMENT_REPLY_DATA);
        }
        return super.isIntentValid(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The tag lookup stops a recreated activity from adding a second fragment.
        currentFragment = findFragmentByTag(CommentReplyFragment.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.fl_container,CommentReplyFragment.newInstance(replyData), CommentReplyFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
        if (params != null){
            // The placeholder takes the status bar height. The top line colour is set here, not in
            // applyTheme.
            params.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(params);
        }
        topLine.setBackgroundColor(ContextCompat.getColor(this,isLightMode ? net.dravator.core.R.color.my_comments_tab_underline_gray_color : net.dravator.core.R.color.my_comments_tab_underline_gray_color_dark));
        applyTheme();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // isLightMode true gives a white status bar; otherwise it is transparent.
        int statusBarColor = isLightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent;
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, statusBarColor), isLightMode);
    }

    @Override
    public int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_my_comments;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }
}
