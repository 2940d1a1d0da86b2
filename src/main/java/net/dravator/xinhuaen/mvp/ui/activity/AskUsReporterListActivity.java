/*
 * Lists the reporters passed as a JSON array in the launch intent and lets the user open a
 * reporter's home page or ask that reporter a question. isIntentValid parses the list and the news
 * id, and initData puts the list into the adapter. Tapping a row's ask button stores that
 * reporter's id and position and opens a bottom comment box. Sending its text builds an AskParam
 * for the presenter, and onAnswerResult shows the returned tips. A SoftKeyboardObserver reports
 * keyboard changes so the comment box can be hidden, or lifted by a bottom margin when the window
 * does not shrink for the keyboard.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import app.adapter.ItemChildClickListener;
import app.analytics.AnalyticsEvents;
import app.contract.ReporterContract;
import app.layout.EdgeSelection;

import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.NavigationBarUtils;
import net.dravator.core.mvp.ui.XhsBaseRecyclerViewActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.di.component.ReporterComponentImpl;
import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.presenter.AskPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.AskUsReporterAdapter;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;

public class AskUsReporterListActivity extends XhsBaseRecyclerViewActivity<AskPresenter> implements ReporterContract.ReporterView, ItemChildClickListener, SoftKeyboardObserver.OnKeyboardChangeListener {
    /**
     * Intent extra holding the reporters as a JSON array string; an empty or missing value makes
     * the intent invalid.
     */
    public static final String KEY_REPORTER_LIST = "KEY_REPORTER_LIST";
    /**
     * Intent extra holding the news id as a long; it is attached to every submitted question.
     */
    public static final String KEY_NEWS_ID = "KEY_NEWS_ID";
    private ImageView backImage;
    private View titlePart;
    private View v_placeholder;
    private RelativeLayout rl_root_parent;
    private View v_top_line;
    private CommentBottomView commentView;
    private View flCommentWrapper;
    private boolean isLightTheme;
    private List<ReporterInfo> reporterList;
    /**
     * reporterId and selectedPosition describe the reporter whose comment box is open.
     * onItemChildClick sets them, and submitQuestion reads them.
     */
    private long reporterId;
    private long newsId;
    private int selectedPosition;

    private SoftKeyboardObserver replyDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so the layout inflates with it. The stored
        // flag is read again in prepareContentLayout.
        isLightTheme = ThemeUtils.isLightPattern();
        setTheme(isLightTheme ? R.style.main_theme : R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPreInit() {
        backImage = findViewById(R.id.gback);
        titlePart = findViewById(R.id.rl_title_part);
        v_placeholder = findViewById(R.id.v_placeholder);
        rl_root_parent = findViewById(R.id.rl_root_parent);
        v_top_line = findViewById(R.id.v_top_line);
        commentView = findViewById(R.id.include_comment);
        flCommentWrapper = findViewById(R.id.flCommentWrapper);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the component from the app component and a PresenterModule holding this activity
        // as the view, then injects this activity's dependencies.
        ReporterComponentImpl.builder()
                .sdkComponent(appComponent)
                .reporterModule(new PresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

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
    public void showAskList(boolean isRefresh, AskReportResult askResult) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onAskSubmitted(int position, BaseResult<AskReportResult.DataBean> askResult) {

    }

    @Override
    public void onLikeResult(int position, BaseResult<LikeActionData> baseResult, String type) {

    }

    @Override
    public void showMessage(String tip) {
        // Empty or null tips are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(tip)) {
            ToastHelper.showToast(tip);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ask_us_reporter_list;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // A fast repeated tap is ignored. Otherwise the reporter at position is serialized to JSON
        // and passed, along with its id, to ReporterHomeActivity.start.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        ReporterInfo reporterInfo = reporterList.get(position);
        String json = new Gson().toJson(reporterInfo);
        ReporterHomeActivity.start(this, json, reporterInfo.getId());
    }

    @Override
    public void onAnswerResult(int position, int type, BaseResult<AskReportResult.DataBean> baseResult) {
        showMessage(baseResult.tips);
        // submitQuestion always sends type 1, so question submissions are tracked only when their
        // result comes back.
        if (type == 1) {
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askReporterSendSuccess);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_askme_btn) {
            // The bounds and null checks skip stale or out-of-range positions before the target
            // reporter is stored.
            if (position >= 0 && position < reporterList.size()) {
                ReporterInfo reporterInfo = reporterList.get(position);
                if (reporterInfo != null) {
                    reporterId = reporterInfo.getId();
                    selectedPosition = position;
                    showCommentBox(reporterInfo.getRealName());
                }
            }
        }
    }

    /**
     * Empty text shows a prompt and sends nothing. The question goes to the stored reporterId and
     * the intent's newsId with pcomId 0, and selectedPosition is passed along so the result can be
     * tied to its row.
     */
    public void submitQuestion(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("Please enter question");
            return;
        }
        AskParam param = new AskParam();
        param.setContent(content)
                .setType(1).setReporterId(reporterId).setPcomId(0L)
                .setNewsId(newsId);
        presenter.submitAsk(selectedPosition, 1, param);
    }

    /**
     * Old text is cleared first. The wrapper is shown with the box, and a tap on the wrapper
     * closes it. The reporter's name is set as a suffix before the input is focused.
     */
    public void showCommentBox(String realName) {
        commentView.clearText();
        flCommentWrapper.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
        commentView.setSuffixName(realName);
        commentView.focusEditText();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Dividers get a side margin and are drawn inside items, including after the last one. The
        // adapter decides which rows show one, so the adapter must already be an
        // AskUsReporterAdapter.
        return new DividerDecorations.DividerBuilder(this).drawable(R.drawable.shape_divider_0_5).marginResId(com.dravator.xinhuasdk.R.dimen.size_20).visibilityProvider((AskUsReporterAdapter) adapter).showLastDivider().positionInsideItem().build();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new AskUsReporterAdapter();
    }

    private void applyTheme() {
        final boolean lightPattern = ThemeUtils.isLightPattern();
       // The base title bar is hidden and the layout's own title part is coloured instead. The
       // theme is read fresh here rather than taken from the stored flag.
       contentLayout.setBackgroundColor(lightPattern ? Color.parseColor("#F2F2F2" ): Color.parseColor("#1F1F1F"));
        titleBar.setVisibility(View.GONE);
        titlePart.setBackgroundColor(lightPattern ? Color.WHITE : Color.parseColor("#1F1F1F"));
        v_placeholder.setBackgroundColor(lightPattern ? Color.WHITE : Color.parseColor("#1F1F1F"));
        rl_root_parent.setBackgroundColor(!lightPattern ? Color.parseColor("#1F1F1F") : Color.WHITE);
        v_top_line.setBackgroundColor(Color.parseColor(lightPattern ? "#D9D9D9" : "#2E2E2E"));
        backImage.setImageResource(lightPattern ? R.drawable.goback_black : R.drawable.goback_black_dark);
        backImage.setOnClickListener(view -> {
            onBackClick(view);
        });
    }

    private void onBackClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // reporterList stays null if parsing failed, and then the adapter is left empty.
        if (reporterList != null && !reporterList.isEmpty()) {
            adapter.replaceData(reporterList);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        final ViewGroup.LayoutParams layoutParams = v_placeholder.getLayoutParams();
        if (layoutParams != null) {
            // The placeholder is sized to the status bar height so the title part sits below the
            // status bar.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            v_placeholder.setLayoutParams(layoutParams);
        }
        applyTheme();
        // Refresh mode is set to NONE; the list comes entirely from the intent.
        setRefreshMode(EdgeSelection.NONE);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_ask_us_reporter_list_header, null);
        adapter.addHeaderView(header);
        adapter.setOnItemChildClickListener(this);
        // The observer reports keyboard show and hide events to onKeyboardChanged.
        replyDialog = new SoftKeyboardObserver(this);
        replyDialog.setListener(this);
        flCommentWrapper.setOnClickListener(view -> {
            hideCommentBox(view);
        });
        commentView.setOnCommentSendListener(() -> {
            sendComment();
        });
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        if (isLightTheme) {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);
        }
        // The content root is attached to navigation-bar handling only when that bar is shown.
        if (NavigationBarUtils.isNavBarShown(this, true)) {
            NavigationBarUtils.attach(findViewById(android.R.id.content));
        }
    }

    @Override
    protected boolean isIntentValid(Bundle intent) {
        if (intent != null) {
            newsId = intent.getLong(KEY_NEWS_ID);
            String listJson = intent.getString(KEY_REPORTER_LIST);
            // A missing or empty list string rejects the intent before super is asked. A parse
            // failure is only printed, reporterList stays null, and super decides.
            if (TextUtils.isEmpty(listJson)) {
                return false;
            }

            try {
                reporterList = new Gson().fromJson(listJson, new TypeToken<List<ReporterInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.isIntentValid(intent);
    }

    private void sendComment() {
        String txt = commentView.getEditText();
        submitQuestion(txt);
    }

    private void hideCommentBox(View view) {
        // The soft keyboard is hidden through the wrapper's window token before the box and the
        // wrapper are hidden.
        InputMethodHelper.getInstance().hideSoftInput(this, flCommentWrapper.getWindowToken());
        commentView.setVisibility(View.GONE);
        flCommentWrapper.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardChanged(boolean isTriggered, int keyboardHeight) {
        // Only the box is hidden when the keyboard closes; the wrapper keeps its visibility until
        // it is tapped.
        if (!isTriggered) {
            commentView.setVisibility(View.GONE);
        }
        adjustCommentBox(isTriggered, keyboardHeight);
    }

    private void adjustCommentBox(boolean keyboardShown, int keyboardHeight) {
        // The cast assumes the comment box sits in a FrameLayout. The margin change is posted so
        // it reads sizes after the current layout pass.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        if (params == null) {
            return;
        }
        commentView.post(()->{
            effectCommentLayoutMarginBottom(keyboardHeight,keyboardShown,params);
        });
    }

    // Lifts the comment box above the keyboard when the window was not resized for it.
    private void effectCommentLayoutMarginBottom(int keyboardHeight,boolean keyboardShown, FrameLayout.LayoutParams params) {
        // bottomEnd is the keyboard's top edge in screen pixels. Example: screen 2400, keyboard
        // 900 gives 1500. If the root is 2300 tall and 40dp is 120px, then 1500 < 2180. When the
        // box's bottom also equals the wrapper's height, the box is not yet lifted, so its bottom
        // margin becomes 900.
        final int bottomEnd = (int) ScreenUtils2.getScreenHeight(EnApp.getInstance()) - keyboardHeight;
        if (keyboardShown) {
            if (bottomEnd < rl_root_parent.getMeasuredHeight() - SmartUtil.dp2px(40f)
                    && flCommentWrapper.getMeasuredHeight() == commentView.getBottom()) {
                params.bottomMargin = keyboardHeight;
                commentView.setLayoutParams(params);
            }
        } else {
            // The margin is reset only when it is non-zero, which avoids an extra layout request.
            if (params.bottomMargin !=0){
                params.bottomMargin = 0;
                commentView.setLayoutParams(params);
            }
        }
    }
}
