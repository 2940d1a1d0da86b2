/*
 * Shows the user's points, level and task list, which are loaded through IntegralTaskPresenter.
 * initViews builds the list adapter and a header view. initData then styles the header line, shows
 * the loading state and requests the tasks. The presenter answers with showIntegralTasks, or with
 * onTaskLoadFinished, which shows the network error whose retry reloads. The loaded grade rules
 * are kept so the level button can pass them as JSON to VipLevelActivity.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.IntegralTaskContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.BasicTasksBean;
import net.dravator.dao.model.entity.response.IntegralTaskResult;
import net.dravator.dao.model.entity.response.TaskBeanX;
import net.dravator.dao.model.entity.user.UserGradeBean;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.IntegralTaskComponent;
import net.dravator.xinhuaen.di.module.StoreModule;
import net.dravator.xinhuaen.mvp.presenter.IntegralTaskPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.IntegralTaskAdapter;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class IntegralTaskActivity extends XhsBaseActivity<IntegralTaskPresenter> implements IntegralTaskContract.IntegralTaskView {
    ImageView backButton;
    private View headLine;
    private View headView;
    TextView levelEnterButton;
    RecyclerView recyclerView;
    XhmmEmptyLayout emptyLayout;

    private IntegralTaskAdapter adapter;
    /**
     * Backing list handed to the adapter. It holds the daily tasks, then the basic tasks, and each
     * group is preceded by a title row.
     */
    private final List<BasicTasksBean> tasks = new ArrayList<>();
    /**
     * Null until the first successful load; openVipLevelPage does nothing while it is null or
     * empty.
     */
    private List<UserGradeBean> gradeRules;
    private TextView gradeText;
    private ImageView levelIcon;

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        recyclerView = findViewById(R.id.rcv);
        backButton = findViewById(R.id.back);
        levelEnterButton = findViewById(R.id.tv_level_enter);
        emptyLayout = findViewById(R.id.xhmmEmptyView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(R.style.integraltask_theme, R.style.integraltask_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_level_enter) {
            openVipLevelPage(VipLevelActivity.class);
        } else if (id == R.id.back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_integral_task;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        boolean isLight = ThemeUtils.isLightPattern();
        // headLine is found in initHeadView, so this needs initViews to have run before initData.
        headLine.setBackgroundResource(isLight ? R.drawable.headview_bar : R.drawable.scrollview_bg_setting_dark);
        emptyLayout.showFirstLoading();

        loadData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initListeners();
        initRecycler();
        initHeadView();
        addHeader();
    }

    /**
     * Title rows are ordinary BasicTasksBean entries flagged isTitleType, and the heading text
     * travels in the task's description.
     */
    private void addTitleTask(int index, String title) {
        BasicTasksBean titleTask = new BasicTasksBean();
        titleTask.isTitleType = true;
        TaskBeanX task = new TaskBeanX();
        task.setDesc(title);
        titleTask.setTask(task);
        tasks.add(index, titleTask);
    }

    private void addHeader() {
        adapter.addHeaderView(headView);
    }

    /**
     * Example: 3 daily and 2 basic tasks give d0 d1 d2 b0 b1. The daily title goes in at 0 and
     * shifts the dailies to 1 to 3, so the bonus title goes in at 3 + 1 = 4, for 7 rows in all. If
     * either list is null, the previous rows are left untouched.
     */
    private void fillTasks(List<BasicTasksBean> basicTasks, List<BasicTasksBean> dailyTasks) {
        if (basicTasks == null || dailyTasks == null){
            return;
        }
        tasks.clear();
        tasks.addAll(dailyTasks);
        tasks.addAll(basicTasks);
        // 插入每日任务标题
        addTitleTask(0, IntegralTaskAdapter.dailyTasksTitle);
        // 插入奖励任务标题到每日任务后
        addTitleTask(dailyTasks.size() + 1, IntegralTaskAdapter.bonusTitle);
    }

    @Override
    public void showIntegralTasks(IntegralTaskResult result) {
        emptyLayout.hide();
        // The grade goes to IntegralHelper.INSTANCE before the header icon is taken from the same
        // helper's getLevelIcon.
        IntegralHelper.INSTANCE.saveGrade(result.getGrade());
        fillTasks(result.getBasicTasks(), result.getDailyTasks());
        gradeRules = result.getGradeRule();
        gradeText.setText(String.valueOf(result.getTotalScore()));
        levelIcon.setImageResource(IntegralHelper.INSTANCE.getLevelIcon());
        // The same tasks list is passed each time. fillTasks refills it in place, or leaves it as
        // it was when either input list was null.
        adapter.replaceData(tasks);
    }



    @Override
    public void onTaskLoadFinished() {
        emptyLayout.showNetError();
    }

    @Override
    public void hideLoading() {
    }

    private void loadData() {
        presenter.loadIntegralTask();
    }

    private void initHeadView() {
        // Inflated without a parent and attached to the adapter by addHeader, so it must exist
        // before addHeader runs. gradeText, levelIcon and headLine are taken from it here.
        headView = View.inflate(getApplicationContext(), R.layout.integraltask_headview, null);
        TextView headTitle = headView.findViewById(R.id.tv_head_title);
        gradeText = headView.findViewById(R.id.tv_grade);
        levelIcon = headView.findViewById(R.id.iv_level);
        headLine = headView.findViewById(R.id.v_line);
        Drawable drawable = ContextCompat.getDrawable(this, ThemeUtils.isLightPattern() ? R.drawable.score_icon : R.drawable.score_icon_dark);
        headTitle.setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null, null, null);
        headTitle.setCompoundDrawablePadding(SmartUtil.dp2px(7));
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        levelEnterButton.setOnClickListener(this);
        emptyLayout.setEmptyRetryListener(this::onRetryClick);
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void killMyself() {
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntegralTaskAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void onRetryClick(View view) {
        // Returns without reloading when ClickThrottle.isFastClick reports true.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        loadData();
    }

    private void openVipLevelPage(Class<?> clz) {
        if (gradeRules == null || gradeRules.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // The rules travel as a Gson JSON string under the vip_level extra.
        intent.putExtra("vip_level", new Gson().toJson(gradeRules));
        intent.setClass(this, clz);
        startActivity(intent);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the component from the app component and a StoreModule wrapping this view, then
        // injects this activity.
        IntegralTaskComponent
                .builder()
                .appComponent(appComponent)
                .storeModule(new StoreModule(this))
                .build()
                .inject(this);
    }
}
