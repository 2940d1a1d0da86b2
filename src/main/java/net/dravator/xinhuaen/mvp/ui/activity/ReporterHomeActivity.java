/*
 * Shows a reporter's profile page: a collapsing header with avatar, name and introduction, a
 * tabbed pager of the reporter's content, and a bottom input for sending the reporter a question.
 * Reporter data is first restored from saved-state JSON, then refreshed through
 * presenter.loadReporterInfo, whose result arrives in showReporterInfo, is bound to the header and
 * is passed to the ask fragment. The theme mode is read once in onCreate and drives the colors and
 * icons chosen by the styling and tab setup. Views looked up in onPreInit are used by every later
 * setup step, and keyboard callbacks lift the question input above the keyboard or hide it.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.widget.rclayout.RCImageView;

import java.util.List;

import app.analytics.AnalyticsEvents;
import app.contract.ReporterContract;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.app.utils.StatusBarUtil;
import net.dravator.xinhuaen.di.component.ReporterComponentImpl;
import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.presenter.AskPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.ReporterPagerAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterAskFragment;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;

/**
 * 记者主页
 */
public class ReporterHomeActivity extends XhsBaseActivity<AskPresenter> implements ReporterContract.ReporterView, SoftKeyboardObserver.OnKeyboardChangeListener {

    /**
     * View references assigned in onPreInit; they stay null before it runs, so none of the setup
     * methods may be called earlier.
     */
    ConstraintLayout containerLayout;
    RCImageView avatarView;
    TextView nameView;
    TextView introView;
    Toolbar toolbar;
    ImageView backButton;
    ImageView askButton;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    CollapsingToolbarLayout topBgLayout;
    AppBarLayout appBarLayout;
    FrameLayout commentWrapper;
    CommentBottomView commentBottomView;
    RelativeLayout rootLayout;
    private ImageView shareButton;

    /**
     * Reporter used for loading, tabs, question submission, the share link and the check that
     * hides the ask button; restored from saved state, with reporterInfo's id as fallback when it
     * is zero.
     */
    private long reporterId;
    /**
     * Null until restored from saved JSON or delivered by the presenter; asking, sharing and
     * submitting all do nothing while it is null.
     */
    private ReporterInfo reporterInfo;
    /**
     * Captured in onCreate before the theme is applied, so the theme and the later styling agree.
     */
    private boolean lightMode;


    /**
     * Keys used both for the intent extras written by start and for the saved-state bundle read in
     * isIntentValid.
     */
    private static final String REPORTER_ID_KEY = "KEY_REPORTER_ID";
    private static final String REPORTER_JSON_KEY = "KEY_REPORTER_JSON";


    /**
     * 标题栏渐变动画配置
     */
    private void setupAppBarScrollListener() {
        // Local copy read again at setup time; it hides the field and is captured by the listener
        // below.
        boolean lightMode = ThemeUtils.isLightPattern();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers the last total scroll range so the fade rate follows range changes, for
            // example after the header text changes height.
            int mCollapsedHeight = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (mCollapsedHeight != totalScrollRange) {
                    mCollapsedHeight = totalScrollRange;
                }

                // Fraction of the header collapsed: with a scroll range of 300 and an offset of
                // -150 the rate is 0.5, giving an alpha of 127.
                float rate = Math.abs(verticalOffset * 1.0f) / mCollapsedHeight;
                //设置toolbar的透明度
                if (lightMode) {
                    // Light mode fades the toolbar in as white, dark mode as dark grey, fully
                    // opaque once the header is collapsed.
                    toolbar.setBackgroundColor(Color.argb((int) (255 * rate), 255, 255, 255));
                } else {
                    toolbar.setBackgroundColor(Color.argb((int) (255 * rate), 31, 31, 31));
                }
            }
        });
    }

    private void bindReporterInfo() {
        // Called from initData with the restored data and again after each presenter delivery;
        // without data the header keeps its layout defaults.
        if (reporterInfo != null) {
            //头像加载选项，使用默认头像图
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_header_bg)
                    .error(R.drawable.default_header_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The default image covers both loading and failure, and the disk cache keeps the
            // source and the transformed image for repeat visits.
            Glide.with(this).load(reporterInfo.getReporterHead()).apply(options).into(avatarView);
            nameView.setText(reporterInfo.getRealName());
            introView.setText(reporterInfo.getIntroduce());
        }
    }

    private void setupTabs() {
        if (lightMode) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(this, net.dravator.core.R.color.percent95translucentBlack));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(this, net.dravator.core.R.color.black_65));
        } else {
            tabLayout.setTextSelectColor(ContextCompat.getColor(this, net.dravator.core.R.color.percent95translucentWhite));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(this, net.dravator.core.R.color.percent65translucentWhite));
        }
        // The name is empty until reporter data exists; showReporterInfo later pushes the real
        // name to the ask fragment.
        ReporterPagerAdapter adapter = new ReporterPagerAdapter(this, getSupportFragmentManager(), reporterId, reporterInfo != null ? reporterInfo.getRealName() : "");
        viewPager.setAdapter(adapter);
        // The tabs are bound after the adapter is set, because the tab layout builds its titles
        // from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    private void applyThemeStyling() {
        // Content is drawn under the transparent status bar, so the header and toolbar are padded
        // down by its height.
        int top = StatusBarUtil.getStatusBarHeight(this);

        containerLayout.setPadding(0, top, 0, (int) ScreenUtils2.dp2px(this, 10));
        toolbar.setPadding(0, top, 0, 0);
        CollapsingToolbarLayout.LayoutParams cc = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar grows by the status-bar inset, for example 45dp at density 3 (135px) plus a
        // 72px bar gives 207px.
        cc.height = (int) ScreenUtils2.dp2px(this, 45) + top;
        toolbar.setLayoutParams(cc);

        if (lightMode) {
            // Light mode switches the status bar to dark icons so they stay visible over the light
            // header.
            StatusBarUtil.setDarkStatusBar(this);
            backButton.setImageResource(R.drawable.goback_black);
            askButton.setImageResource(R.mipmap.ic_reporter_home_ask);
            topBgLayout.setBackgroundResource(R.mipmap.ic_reporter_home_top_bg);
            nameView.setTextColor(ContextCompat.getColor(this, net.dravator.core.R.color.percent95translucentBlack));
            introView.setTextColor(ContextCompat.getColor(this, net.dravator.core.R.color.black_65));
        } else {
            StatusBarUtil.clearDarkStatusBar(this);
            backButton.setImageResource(R.drawable.goback_black_dark);
            askButton.setImageResource(R.mipmap.ic_reporter_home_ask_dark);
            topBgLayout.setBackgroundResource(R.mipmap.ic_reporter_home_top_bg_dark);
            nameView.setTextColor(ContextCompat.getColor(this, net.dravator.core.R.color.white_65));
            introView.setTextColor(ContextCompat.getColor(this, net.dravator.core.R.color.white_65));
        }

        UserInfoResult userInfoResult = AppPrefs.getUserInfo(this);
        // The ask button is shown unless the logged-in user's reporter id equals this page's id;
        // no user or no reporter profile counts as another user.
        if (userInfoResult == null || userInfoResult.reporter == null || userInfoResult.reporter.id != reporterId) {
            //其他用户，显示提问
            askButton.setVisibility(View.VISIBLE);
        } else {
            //记者本人，隐藏提问
            askButton.setVisibility(View.GONE);

        }
        // The input's send action goes through submitQuestion, which validates before calling the
        // presenter.
        commentBottomView.setOnCommentSendListener(this::onCommentSend);
    }

    private void onCommentSend() {
        submitQuestion(commentBottomView.getEditText());
    }

    private void adjustCommentPosition(int keyboardHeight, boolean show, FrameLayout.LayoutParams layoutParams) {
        // Height left visible above the keyboard.
        int screenHeight = (int) ScreenUtils2.getScreenHeight(EnApp.getInstance()) - keyboardHeight;
        if (show) {
            //键盘弹出且键盘上方可见高度小于根布局高度减去40dp时，将评论框移到键盘上方
            if (screenHeight < rootLayout.getMeasuredHeight() - SmartUtil.dp2px(40f)
                    && commentWrapper.getMeasuredHeight() == commentBottomView.getBottom()) {
                layoutParams.bottomMargin = keyboardHeight;
                commentBottomView.setLayoutParams(layoutParams);
            }
        } else {
            // On hide, the margin is reset only when it was changed, so no relayout is requested
            // for nothing.
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
                commentBottomView.setLayoutParams(layoutParams);
            }
        }
    }

    private void submitQuestion(String content) {
        // Without reporter data nothing is sent and no message is shown.
        if (reporterInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("Please enter question");
            return;
        }
        AskParam askParam = new AskParam();
        // Question parameters use fixed values for type, pcomId and newsId; only the content and
        // reporterId vary.
        askParam.setContent(content).setType(1)
                .setReporterId(reporterId).setPcomId(0L).setNewsId(0L);
        // The second argument, 1, is the answerPosition value onAnswerResult checks before
        // tracking the send-success event.
        presenter.submitAsk(0, 1, askParam);
    }


    private void updateCommentKeyboardOffset(boolean show, int keyboardHeight) {
        // The cast relies on the input's parent being a FrameLayout; it returns early if the
        // layout params are not set yet.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentBottomView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Posted so the measured heights and the bottom position read in adjustCommentPosition
        // come from a finished layout pass.
        commentBottomView.post(() -> adjustCommentPosition(keyboardHeight, show, layoutParams));
    }

    private void shareReporter() {
        if (reporterInfo == null) {
            return;
        }
        // The share link starts from the stored server address preference, falling back to a
        // built-in default, trimmed, followed by the reporter page path and reporterId.
        ShareData shareData = new ShareData(reporterInfo.getRealName(),
                reporterInfo.getIntroduce(),
                SharedPrefUtils.getString(this, "ip_adress", "https://newsapi.example/").trim()
                            + "/v100/reporterHomePage.html?reporterId=" + reporterId,
                reporterInfo.getReporterHead());

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setHideSave(true);
        shareDialog.setShowFont(false);
        shareDialog.setShowCopyLink(true);
        shareDialog.initShareWithPoster(null, shareData);

        // The dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            shareDialog.show();
        }
    }

    /**
     * Clears earlier text, shows the backdrop wrapper (a tap on it closes the input), labels the
     * input with the reporter name and focuses the field.
     */
    private void showCommentInput(String name) {
        commentBottomView.clearText();
        commentWrapper.setVisibility(View.VISIBLE);
        commentBottomView.setVisibility(View.VISIBLE);
        commentBottomView.setSuffixName(name);
        commentBottomView.focusEditText();
    }

    /**
     * Puts the reporter JSON and id into the intent under the same keys that the restore code
     * reads.
     */
    public static void start(Context context, String reporterJson, long reporterId) {
        Intent intent = new Intent(context, ReporterHomeActivity.class);
        intent.putExtra(REPORTER_JSON_KEY, reporterJson);
        intent.putExtra(REPORTER_ID_KEY, reporterId);
        context.startActivity(intent);
    }


    @Override
    public void showReporterInfo(ReporterInfo reporterInfo) {
        if (reporterInfo != null) {
            // The ask fragment is updated only on first delivery or when the name changed, and
            // only the first matching fragment is updated.
            if (this.reporterInfo == null || !TextUtils.equals(this.reporterInfo.getRealName(), reporterInfo.getRealName())) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ReporterAskFragment) {
                            ((ReporterAskFragment) fragment).setReporterName(reporterInfo.getRealName());
                            break;
                        }
                    }
                }
            }
            this.reporterInfo = reporterInfo;
            bindReporterInfo();
        }
    }

    @Override
    public void onAnswerResult(int askPosition, int answerPosition, BaseResult<AskReportResult.DataBean> result) {
        // The server tips are shown as a toast; an empty message is ignored by showMessage.
        showMessage(result.tips);
        if (answerPosition == 1) {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askReporterSendSuccess);
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void showAskList(boolean firstLoad, AskReportResult askReportResult) {

    }

    @Override
    public void onLikeResult(int position, BaseResult<LikeActionData> result, String update) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public int getLayoutId() {
        // Sets the immersive flag as a side effect, before the layout from this method is
        // inflated.
        isImmersive = true;
        return R.layout.activity_reporter_home;
    }

    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        // Only a saved-state bundle is read here; malformed JSON is logged and leaves reporterInfo
        // null.
        if (savedInstanceState != null) {
            reporterId = savedInstanceState.getLong(REPORTER_ID_KEY);
            String json = savedInstanceState.getString(REPORTER_JSON_KEY);
            if (!TextUtils.isEmpty(json)) {
                try {
                    reporterInfo = new Gson().fromJson(json, ReporterInfo.class);
                    // An id of zero is replaced by the id from the restored JSON.
                    if (reporterId == 0 && reporterInfo != null) {
                        reporterId = reporterInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.isIntentValid(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bindReporterInfo();
        // Cached data is shown at once, then the presenter fetches fresh data for the same id.
        presenter.loadReporterInfo(reporterId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        lightMode = ThemeUtils.isLightPattern();
        // The theme must be set before super.onCreate so the inflated views pick up its
        // attributes.
        setTheme(lightMode ? R.style.main_theme : R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        containerLayout = findViewById(R.id.cl_container);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        introView = findViewById(R.id.tv_des);

        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_back);
        askButton = findViewById(R.id.iv_ask);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        topBgLayout = findViewById(R.id.cl_top_bg);
        appBarLayout = findViewById(R.id.appBar);
        commentWrapper = findViewById(R.id.flCommentWrapper);
        commentBottomView = findViewById(R.id.include_comment);
        rootLayout = findViewById(R.id.rl_root);
        shareButton = findViewById(R.id.iv_share);

        // The activity is the click listener for these four views; onViewClick tells them apart by
        // id.
        backButton.setOnClickListener(this);
        askButton.setOnClickListener(this);
        commentWrapper.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        StatusBarUtil.applyTransparentStatusBar(this);

        // Keyboard show and hide events come back through onKeyboardChanged.
        new SoftKeyboardObserver(this).setListener(this);

        // Styling sets the toolbar padding and height before the scroll listener and tabs use it.
        applyThemeStyling();
        setupAppBarScrollListener();
        setupTabs();

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the component that injects the presenter into this activity; initData calls the
        // presenter and relies on this having run.
        ReporterComponentImpl.builder().sdkComponent(appComponent).reporterModule(new PresenterModule(this)).build().inject(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // Asking is ignored until reporter data is known, because the input is labelled with the
        // name.
        if (id == R.id.iv_ask) {
            if (reporterInfo != null) {
                showCommentInput(reporterInfo.getRealName());
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.flCommentWrapper) {
            // Tapping the backdrop hides the keyboard, then both the input and the wrapper.
            InputMethodHelper.getInstance().hideSoftInput(this, commentWrapper.getWindowToken());
            commentBottomView.setVisibility(View.GONE);
            commentWrapper.setVisibility(View.GONE);
        } else if (id == R.id.iv_share) {
            shareReporter();
        }
    }

    @Override
    public void onKeyboardChanged(boolean shown, int keyboardHeight) {
        // When the keyboard closes only the input is hidden; the wrapper stays visible until it is
        // tapped.
        if (!shown) {
            commentBottomView.setVisibility(View.GONE);
        }
        // Runs for both show and hide, so the margin is applied or reset in either case.
        updateCommentKeyboardOffset(shown, keyboardHeight);
    }

    @Override
    public void onAskSubmitted(int position, BaseResult<AskReportResult.DataBean> result) {

    }

    @Override
    public void showEmpty() {

    }
}
