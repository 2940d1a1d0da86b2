/*
 * Shows the content of one column and lets the user add it to or remove it from their own topic
 * list. The column comes from the launch Bundle. initData picks and attaches a fragment for it,
 * loads the user and default column lists from shared preferences, and finds whether the column is
 * in the user list and at which index. Tapping the action button flips that membership, moves the
 * column between the two lists, writes both lists back and shows a toast. Leaving with Back then
 * posts a RefreshColumn event on RxBus, but only if a toggle happened.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import app.route.PreferenceKeys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.response.NavColumnResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.event.RefreshColumn;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.LinkWebFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment3;

/**
 * @Description:栏目详情，可加入/移出我的专题
 *
 */
public class ColumnRelationActivity extends XhsBaseActivity {


    View placeholderView;
    ImageView backButton;
    TextView titleView;
    ImageView actionButton;
    private View bottomLine;
    /**
     * The column being shown. It is read from the Bundle and may be null, so its uses are guarded
     * by null checks or by isNoRelativeData.
     */
    private ColumnData relativeColumn;

    /**
     * Loaded from shared preferences in initData. toggleColumn, saveColumns and postRefreshEvent
     * do nothing while either list is null.
     */
    private List<ColumnData> userColumns;
    private List<ColumnData> defaultColumns;

    private boolean isInUserColumns;//是否在 我的专题中
    private boolean isLightTheme;
    /**
     * Never cleared once set, so any toggle, even one undone by a second tap, makes Back post the
     * refresh event.
     */
    private boolean hasChanged;//是否进行了类似加入/退出我的专题的操作
    /**
     * Index of the column in the user list at load time. It stays -1 if the column is absent and
     * later toggles do not change it, so the refresh event reports this load-time index.
     */
    private int relativeIndex = -1;


    @Override
    public void onViewClick(View view) {
        // The back icon runs onBackPressed, which closes the screen and posts any change, and then
        // also calls finish.
        super.onViewClick(view);
        int viewId = view.getId();
        if (viewId == R.id.gback) {
            onBackPressed();
            finish();
        } else if (viewId == R.id.tv_right) {
            toggleColumn();
        }
    }


    // ================================ 初始化 ================================ //


    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = (ImageView) findViewById(R.id.gback);
        titleView = (TextView) findViewById(R.id.tv_title);
        actionButton = (ImageView) findViewById(R.id.tv_right);
        placeholderView = findViewById(R.id.v_placeholder);
        bottomLine = findViewById(R.id.vItemBottomLine);

    }

    @Override
    public void onBackPressed() {
        // After the default Back handling, a refresh event is posted only if a toggle happened.
        super.onBackPressed();
        notifyResultIfChanged();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme flag is read and the style applied before super.onCreate so that views inflate
        // with the right theme.
        isLightTheme = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_column_relation;
    }


    @Override
    protected boolean isIntentValid(Bundle intent) {
        // A missing Bundle or a failed read leaves relativeColumn null. The screen then gets a
        // ColumnNewsFragment3 with no arguments and no title text.
        if (intent != null) {
            try {
                relativeColumn = intent.getParcelable("relativeColumn");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.isIntentValid(intent);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //初始化 根据 columnData 加载对应的 fragment
        if (relativeColumn != null && relativeColumn.showType == 2) {
            currentFragment = findFragmentByTag(ColumnNewsFragment2.class.getName());
            setFragmentArguments(relativeColumn,"");
        } else if (relativeColumn != null && relativeColumn.type == 4018) {
            currentFragment = findFragmentByTag(LinkWebFragment.class.getName());
            setFragmentArguments(relativeColumn,relativeColumn.linkUrl);
        } else {
            currentFragment = findFragmentByTag(ColumnNewsFragment3.class.getName());
            if (relativeColumn != null) {
                setFragmentArguments(relativeColumn,"");

            }
        }

        // A new fragment is created only when no tagged one exists. It is given arguments and
        // added to rl_container under the same tag, so the lookup above finds it next time.
        if (currentFragment == null) {
            if (relativeColumn != null && relativeColumn.showType == 2) {
                //样式 2
                currentFragment = new ColumnNewsFragment2();
                setFragmentArguments(relativeColumn,"");
                addFragment(R.id.rl_container, currentFragment, ColumnNewsFragment2.class.getName());
            } else if (relativeColumn != null && relativeColumn.type == 4018) {
                //链接 type
                currentFragment = new LinkWebFragment();
                if (relativeColumn != null) {
                    setFragmentArguments(relativeColumn,relativeColumn.linkUrl);
                }
                addFragment(R.id.rl_container, currentFragment, LinkWebFragment.class.getName());
            } else {
                //样式 1
                currentFragment = new ColumnNewsFragment3();
                if (relativeColumn != null) {
                    setFragmentArguments(relativeColumn,"");
                }
                addFragment(R.id.rl_container, currentFragment, ColumnNewsFragment3.class.getName());
            }
        }
        //加载我的专题的数据
        userColumns = (List<ColumnData>) SharedPrefUtils.getObject(EnApp.getInstance(), PreferenceKeys.COLUMN_MY_KEY);
        defaultColumns = (List<ColumnData>) SharedPrefUtils.getObject(EnApp.getInstance(), PreferenceKeys.COLUMN_ADD_KEY);

        // With no column, or with a null or empty user list, the membership check and icon update
        // are skipped and isInUserColumns stays false.
        if (isNoRelativeData()) {
            return;
        }
        isInUserColumns = isInUserColumns();
        updateActionIcon();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bottomLine.setBackgroundColor(Color.parseColor(isLightTheme? "#D4D4D4" :"#1AFFFFFF"));
        findViewById(R.id.rlRoot).setBackgroundColor( isLightTheme? Color.WHITE : Color.parseColor("#1F1F1F"));

        backButton.setImageResource(isLightTheme ? R.drawable.goback_black : R.drawable.goback_black_dark);

        int color = isLightTheme ? net.dravator.core.R.color.txt_setting_color: net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setTextColor(ContextCompat.getColor(this,color));


        // Reserves room under the immersive status bar before the click listeners are attached.
        adjustPlaceholderHeight();
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        if (relativeColumn != null) {
            titleView.setText(relativeColumn.title);
        }
        if (relativeColumn != null) {
            // Columns with bit 0 of attribute set never show the add/remove button, and the early
            // return skips the final setVisibility. For example, attribute 5 (binary 101) hides it
            // and attribute 4 does not.
            if ((relativeColumn.attribute & 1) == 1) {
                actionButton.setVisibility(View.GONE);
                return;
            }
            // 这些栏目不显示加入/移出按钮
            if (relativeColumn.id == 8 || relativeColumn.id == 39 || relativeColumn.type == 4014) {
                actionButton.setVisibility(View.GONE);
                return;
            }
        }
        // Reached only for a column that passed both checks, or when no column was read at all.
        actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        if (isLightTheme){
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
        }else{
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);

        }
    }


    /**
     * =================私有方法==================
     *
     */

    private void adjustPlaceholderHeight() {
        if (placeholderView == null) return;

        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            // 占位高度设为状态栏高度
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(layoutParams);
        }
    }

    private boolean isNoRelativeData() {
        // True when there is nothing to compare against: no column, or a null or empty user list.
        return relativeColumn == null || userColumns == null || userColumns.isEmpty();
    }

    //判断 是否 在我的topic列表中
    private boolean isInUserColumns() {

        // A linear search by id; the first match stores its index in relativeIndex. For example,
        // searching for id 7 in ids [3,7,9] sets relativeIndex to 1 and returns true, while id 5
        // returns false and leaves relativeIndex at -1. For an empty list the current field value
        // is returned unchanged.
        if (userColumns != null && !userColumns.isEmpty()) {
            for (int i = 0; i < userColumns.size(); i++) {
                if (userColumns.get(i).id == relativeColumn.id) {
                    isInUserColumns = true;
                    relativeIndex=i;
                    return true;
                } else {
                    isInUserColumns = false;
                }
            }
        }
        return isInUserColumns;
    }



    private void updateActionIcon() {
        // Shows the remove icon when the column is in the user list and the add icon otherwise,
        // each in a light or dark variant.
        if (isInUserColumns) {
            actionButton.setImageResource(isLightTheme? R.drawable.relation_delete: R.drawable.relation_delete_dark);
        } else {
            actionButton.setImageResource(isLightTheme? R.drawable.relation_add : R.drawable.relation_add_dark);

        }
    }

    private void setFragmentArguments(ColumnData columnData,String linkUrl) {
        // The fragment gets a new ColumnData holding only id, title, type and showType, plus
        // linkUrl when type is 4018, along with its own class name under "name". Nothing happens
        // if either the fragment or the column is null.
        if (currentFragment != null && columnData != null) {
            Bundle args = new Bundle();
            args.putString("name", currentFragment.getClass().getName());
            ColumnData fragmentColumn = new ColumnData();
            fragmentColumn.id= columnData.id;
            fragmentColumn.title = columnData.title;
            fragmentColumn.type = columnData.type;
            fragmentColumn.showType= columnData.showType;
            if (columnData.type==4018){
                fragmentColumn.linkUrl=linkUrl;
            }
            args.putParcelable("columnData", fragmentColumn);
            currentFragment.setArguments(args);
        }
    }

    private void removeColumnById(List<ColumnData> list, long columnId) {
        // Removes only the first entry with a matching id. An id of 0 is treated as no column, and
        // nothing is removed.
        if (list == null || list.isEmpty() || columnId == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == columnId) {
                list.remove(i);
                break;
            }
        }
    }

    private void saveColumns() {
        // Nothing is written if either list is null.
        if (userColumns == null || defaultColumns == null) {
            return;
        }
        // Both lists are written under the same keys that initData reads them from.
        SharedPrefUtils.putObject(EnApp.getInstance(), PreferenceKeys.COLUMN_MY_KEY, userColumns);
        SharedPrefUtils.putObject(EnApp.getInstance(), PreferenceKeys.COLUMN_ADD_KEY, defaultColumns);
    }

    private void notifyResultIfChanged() {
        if (!hasChanged){
            return;
        }
        postRefreshEvent(relativeIndex);
    }

    private void postRefreshEvent(int position) {
        // The event carries this screen's two lists, the given position and, when a column is
        // known, the id of the changed column.
        if (userColumns == null || defaultColumns == null) {
            return;
        }

        ColumnManagerParam managerParam = new ColumnManagerParam();
        NavColumnResult navColumnResult = new NavColumnResult();
        navColumnResult.userColumns = userColumns;
        navColumnResult.defaultColumns =defaultColumns;
        managerParam.navResult = navColumnResult;
        RefreshColumn refreshColumnEvent = new RefreshColumn(managerParam, position, true);
        if (relativeColumn != null) {
            refreshColumnEvent.setUpdateColumnId(relativeColumn.id);

        }
        RxBus.getDefault().post(refreshColumnEvent);
    }

    /**
     * The order of steps matters. The flag is flipped before moveColumnBetweenLists and
     * showToggleMessage, which both read the new state, and the lists are saved only after the
     * move. If either list is null nothing happens and hasChanged stays false.
     */
    private void toggleColumn() {
        if (userColumns == null || defaultColumns == null) {
            return;
        }
        markChanged();
        toggleMyTopicState();
        updateActionIcon();
        moveColumnBetweenLists();
        saveColumns();
        showToggleMessage();
    }

    private void markChanged() {
        hasChanged = true;
    }

    private void toggleMyTopicState() {
        isInUserColumns = !isInUserColumns;
    }

    private void moveColumnBetweenLists() {
        // isInUserColumns already holds the new state. True means the column was just added: it is
        // appended to the end of the user list and removed from the default list. False inserts it
        // at the head of the default list and removes the first user entry with its id.
        if (isInUserColumns) {
            if (relativeColumn != null) {
                relativeColumn.isMyTopic = true;
                userColumns.add(relativeColumn);
                removeColumnById(defaultColumns, relativeColumn.id);
            }
        } else {
            if (relativeColumn != null) {
                relativeColumn.isMyTopic = false;
                defaultColumns.add(0, relativeColumn);
                removeColumnById(userColumns, relativeColumn.id);
            }
        }
    }

    private void showToggleMessage() {
        if (relativeColumn == null){
            return;
        }
        // The message follows the new state, so a tap that removes the column reports the removal.
        if (!isInUserColumns) {
            ToastHelper.showToast(relativeColumn.title + " Removed from My Topics");
        } else {
            ToastHelper.showToast(relativeColumn.title + " added to My Topics");
        }
    }

}
