/*
 * Lets the user edit two column lists passed in through the launch Bundle: the user's own columns
 * and a pool of other columns. Each list has its own RecyclerView and TopicColumnAdapter. A
 * two-tab header with a sliding indicator decides which list is visible. Deleting a user entry
 * moves it to the head of the pool, and tapping a pool entry appends it to the user list, so
 * columns only shift between the two adapters. Back, the action view and a tap on a user item all
 * end in finishWithResult, which posts both current lists and a position on RxBus and closes the
 * screen.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import app.drag.ColumnDragCallback;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.response.NavColumnResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.WindowTranslucencyChecker;
import net.dravator.xinhuaen.mvp.event.RefreshColumn;
import net.dravator.xinhuaen.mvp.ui.adapter.TopicColumnAdapter;

/**
 * @Description:我的专题栏目管理界面
 */
public class ColumnManagerActivity extends XhsBaseActivity {

    /**
     * Bundle keys that isIntentValid reads the two parcelable lists from, so the launcher must
     * store the lists under exactly these keys.
     */
    public static String userColumnKey = "usercolumnlist";
    public static String defaultColumnKey = "defalutcolumnlist";
    /**
     * Position reported in the result event when the screen closes without the user picking a
     * column.
     */
    public static final int NO_POSITION = -1;


    /**
     * Read in onCreate before the theme is applied, then used to choose the white or dark
     * backgrounds in initViews.
     */
    private boolean isLightTheme;
    private RecyclerView myRecyclerView;
    private RecyclerView addRecyclerView;
    private TextView actionView;
    private TopicColumnAdapter myAdapter;

    private TopicColumnAdapter addAdapter;

    /**
     * Read from the launch Bundle. They stay null if that read fails, and then loadAdapterData
     * leaves both adapters empty.
     */
    private List<ColumnData> userColumns;
    private List<ColumnData> defaultColumns;

    private TextView myTopicTab;
    private TextView addTopicTab;

    private LinearLayout kindLayout;
    private RelativeLayout rootLayout;

    private View titleIndicator;

    private int currentTab = 1;//1:myAdapt 2:add_ddapt 默认 1

    /**
     * A column is appended on every move, so one moved out and back again is recorded twice.
     */
    private List<ColumnData> movedColumns = new ArrayList<>();//存储有移动操作的 数据（增加或者移除）


    @Override
    public void onViewClick(View view) {
        // The two tab labels switch the visible list. The action view closes the screen with
        // NO_POSITION, which reports the lists with no column selected.
        int i = view.getId();
        if (i == R.id.tv_my_topic) {
            switchTab(R.id.tv_my_topic);
        } else if (i == R.id.tv_add_topic) {
            switchTab(R.id.tv_add_topic);
        } else if (i == R.id.tv_action) {
            finishWithResult(NO_POSITION);
        }
    }


    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Views are looked up here so that initViews can attach listeners and colors to them.
        myTopicTab = (TextView) findViewById(R.id.tv_my_topic);
        addTopicTab = (TextView) findViewById(R.id.tv_add_topic);
        myRecyclerView = (RecyclerView) findViewById(R.id.rcy_my);
        addRecyclerView = (RecyclerView) findViewById(R.id.rcy_add);
        actionView = (TextView) findViewById(R.id.tv_action);
        titleIndicator = findViewById(R.id.tv_title_indicator);
        kindLayout = (LinearLayout) findViewById(R.id.ll_kind);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs first. The result event is then still posted, so the
        // caller gets the edited lists even when the user leaves with Back.
        super.onBackPressed();
        finishWithResult(NO_POSITION);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.layout_column_manager;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The light/dark flag is read and the matching style applied before super.onCreate,
        // because a theme must be set before any views are inflated.
        isLightTheme = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.colunmn_theme, R.style.colunmn_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myAdapter != null) {
            // Only the user-list adapter is released; it is the one that was given the
            // ItemTouchHelper.
            myAdapter.release();
        }

    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    protected boolean isIntentValid(Bundle intent) {
        // Android 8.0 (API 26) throws when a translucent activity requests a fixed orientation. In
        // that case the orientation is left unspecified; everywhere else it is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && WindowTranslucencyChecker.isWindowTranslucent(getApplication())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A failed read is only logged. The lists stay null and the base validity check still
        // decides the result.
        try {

            userColumns = intent.getParcelableArrayList(userColumnKey);
            defaultColumns = intent.getParcelableArrayList(defaultColumnKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.isIntentValid(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs myAdapter and addAdapter to exist already. The user tab is shown without animation
        // as the starting state, then both adapters are filled from the Bundle lists.
        showMyTopicTab();
        loadAdapterData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        rootLayout.setBackgroundColor(isLightTheme ? Color.WHITE : Color.parseColor("#1F1F1F"));
        myTopicTab.setOnClickListener(this);
        addTopicTab.setOnClickListener(this);
        actionView.setOnClickListener(this);

        // Both lists use the same adapter class, but only the user list gets drag support.
        myAdapter = new TopicColumnAdapter();
        addAdapter = new TopicColumnAdapter();
        //itemToucheHelper 控制拖拽逻辑
        ColumnDragCallback callback = new ColumnDragCallback();
        // The drag callback works on userColumns, starts with dragging disabled and reports moves
        // to myAdapter. The helper is attached only to the user list and is also handed to
        // myAdapter.
        callback.setColumns(userColumns);
        callback.setDragEnabled(false);
        callback.setListener(myAdapter);
        //为RecyclerView添加拖拽和滑动功能
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(myRecyclerView);
        myAdapter.setItemTouchHelper(itemTouchHelper);

        setupRecycler(myRecyclerView, myAdapter);
        setupRecycler(addRecyclerView, addAdapter);
        setupListeners();

        // Posted so that it runs after layout, when kindLayout has a measured width; called
        // directly here, the width would still be 0.
        kindLayout.post(this::updateIndicatorWidth);
        addRecyclerView.setBackgroundColor(isLightTheme ? Color.WHITE : Color.parseColor("#1F1F1F"));
        myRecyclerView.setBackgroundColor(!isLightTheme ? Color.parseColor("#1F1F1F"):Color.WHITE);


    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), true);
    }


    /**
     * ================================私有方法================================
     */

    private void setupRecycler(@NonNull RecyclerView recyclerView, @NonNull TopicColumnAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @NonNull
    private List<ColumnData> getAddData() {
        // Falls back to a new empty list while the adapter does not exist yet, so callers such as
        // finishWithResult never get null.
        return addAdapter != null ? addAdapter.getData() : new ArrayList<>();
    }


    @NonNull
    private List<ColumnData> getMyData() {
        return myAdapter != null ? myAdapter.getData() : new ArrayList<>();
    }


    private void hideAddRecycler() {
        addRecyclerView.setVisibility(View.GONE);
    }

    private void hideMyRecycler() {
        myRecyclerView.setVisibility(View.GONE);
    }

    private void setupListeners() {
        // Removal from the user list. Columns flagged isForbidMove stay where they are. Other
        // columns lose their user-topic and open flags and go to the top of the pool. For example,
        // removing position 2 from [A,B,C] with pool [X] gives [A,B] and [C,X].
        myAdapter.setActionListener(new TopicColumnAdapter.ColumnActionListener() {
            @Override
            public void onDeleteItem(int position) {
                List<ColumnData> myData = getMyData();
                // Positions outside the current user list are ignored.
                if (position >= 0 && myData.size() > position) {
                    ColumnData data = myData.get(position);
                    if (data.isForbidMove) {
                        return;
                    }
                    movedColumns.add(data);
                    data.isMyTopic = false;
                    data.isOpen = false;
                    myAdapter.remove(position);
                    addAdapter.addData(0, data);
                }
            }

            @Override
            public void onItemClick(int position) {
                // A tap on a user column closes the screen and reports that index as the selected
                // position.
                finishWithResult(position);
            }

        });
        addAdapter.setOnItemClickListener(this::onAddItemClick);
    }

    /**
     * A pool tap appends the column to the end of the user list. Unlike deletion, there is no
     * isForbidMove check and isOpen is not touched. For example, tapping X in [X,Y] with user list
     * [A,B] gives [Y] and [A,B,X].
     */
    private void onAddItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        List<ColumnData> addData = getAddData();
        if (position >= 0 && addData.size() > position) {
            ColumnData data = addData.get(position);
            movedColumns.add(data);
            data.isMyTopic = true;
            addAdapter.remove(position);
            myAdapter.addData(data);

        }
    }

    private int indicatorWidth;

    private void updateIndicatorWidth() {
        //Tab Title ll_kind 宽度 测量完成
        indicatorWidth = (kindLayout.getMeasuredWidth() - SmartUtil.dp2px(20)) / 2;
        ViewGroup.LayoutParams params = titleIndicator.getLayoutParams();
        if (params != null) {
            params.width = indicatorWidth;
            titleIndicator.setLayoutParams(params);
        }
    }

    private void animateIndicator(boolean isMyTab) {
        // Returning to the user tab starts from the current offset, so an interrupted slide
        // carries on from where it is. Going to the pool tab always slides from 0 to one indicator
        // width plus the 20dp gap (570px in the example above).
        float startTranslateX = isMyTab ? titleIndicator.getTranslationX() : 0f;
        float endTranslateX = isMyTab ? 0f : indicatorWidth + SmartUtil.dp2px(20);
        titleIndicator.clearAnimation();
        //titleIndicator切换
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleIndicator, "translationX", startTranslateX, endTranslateX);
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Before closing, resets isOpen on the user column at the first reported open position. An
     * index past the end of the list is skipped.
     */
    private void clearOpenState() {
        if (myAdapter != null) {
            List<Integer> openPositions = myAdapter.getOpenPositions();
            if (openPositions != null && !openPositions.isEmpty()) {
                if (getMyData().size() > openPositions.get(0)) {
                    getMyData().get(openPositions.get(0)).isOpen = false;
                }
            }
        }
    }

    /**
     * =================Tab切换逻辑====================
     */
    private void showMyTopicTab() {
        // Sets up the starting tab without animating, since the indicator's translation starts at
        // 0.
        hideAddRecycler();
        showMyRecycler();
        updateTabSelection(true);
        currentTab = 1;
    }

    private void updateTabSelection(boolean isMyTabSelected) {
        myTopicTab.setSelected(isMyTabSelected);
        addTopicTab.setSelected(!isMyTabSelected);
    }


    private void showAddRecycler() {
        addRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showMyRecycler() {
        myRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * currentTab makes repeated taps on the active tab do nothing, so the indicator only animates
     * when the tab really changes.
     */
    private void switchTab(int id) {
        if (R.id.tv_my_topic == id) {
            if (currentTab != 1) {
                animateIndicator(true);
                hideAddRecycler();
                showMyRecycler();
                updateTabSelection(true);
                currentTab = 1;
            }
        } else {
            if (currentTab != 2) {
                hideMyRecycler();
                showAddRecycler();
                updateTabSelection(false);
                animateIndicator(false);
                currentTab = 2;
            }
        }
    }


    // ================================ 结果处理 ================================ //

    private void finishWithResult(int position) {
        //关闭的时候清理
        clearOpenState();
        // The event carries the adapters' current lists as user and default columns, the chosen
        // position (NO_POSITION when none) and true as its third argument.
        ColumnManagerParam managerParam = new ColumnManagerParam();
        NavColumnResult navColumnResult = new NavColumnResult();
        navColumnResult.userColumns = getMyData();
        navColumnResult.defaultColumns = getAddData();
        managerParam.navResult = navColumnResult;
        RefreshColumn refreshColumnEvent = new RefreshColumn(managerParam, position, true);
        RxBus.getDefault().post(refreshColumnEvent);
        finish();
    }

    private void loadAdapterData() {
        // Both lists must be present; if either one is null, neither adapter is filled.
        if (userColumns != null && defaultColumns != null) {
            myAdapter.setList(userColumns);
            addAdapter.setList(defaultColumns);
        }
    }
}
