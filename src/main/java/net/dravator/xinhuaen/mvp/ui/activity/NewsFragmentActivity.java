/*
 * Shows one news column inside a fragment, using the NewsData passed in the intent extras under
 * "newsData". onCreate reads the light or dark pattern into lightMode before calling
 * super.onCreate. initViews then sizes the status-bar placeholder and styles the title bar from
 * that flag. It also builds a ColumnData from the news item and adds, or re-shows, a
 * ColumnNewsFragment tagged by its class name. Back presses first leave fullscreen video, then
 * return landscape to portrait, and only then close the screen; onDestroy clears the shared video
 * auto-play state.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;

public class NewsFragmentActivity extends XhsBaseActivity {
    View placeholderView;
    View commentView;
    /**
     * Set in onCreate before super.onCreate, and read for every colour, icon and visibility choice
     * in initViews and prepareContentLayout.
     */
    private boolean lightMode;

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_news_fragment;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
        commentView =  findViewById(R.id.view_comment);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The placeholder stands in for the status bar under the immersive layout, so its height
        // is forced to the measured status-bar height; it is skipped when the view has no layout
        // params yet.
        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
        if (params != null) {
            params.height = StatusBarUtils.getStatusBarHeight(this.getApplicationContext());
            placeholderView.setLayoutParams(params);
        }
        placeholderView.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        commentView.setVisibility(lightMode ? View.VISIBLE : View.GONE);

        TitleBar titleBar = (TitleBar) findViewById(R.id.nav_title_bar);
        titleBar.setTitle(getResources().getString(R.string.notification_title));
        // Light mode uses black title text and the regular back icon, while dark mode uses the
        // dark-setting text colour and the dark back icon on the dark background.
        titleBar.setTitleColor(lightMode ? getResources().getColor(net.dravator.core.R.color.black) : getResources().getColor(net.dravator.core.R.color.txt_setting_color_dark));
        titleBar.setLeftBtnOnlyImage(lightMode ? R.mipmap.goback : R.drawable.goback_black_dark);
        titleBar.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        titleBar.setLeftBtnOnClickListen(this::onBackButtonClick);

        // Stays null if reading the extras fails before the constructor runs, and the fragment
        // then receives a null column.
        ColumnData columnData = null;
        try {
            // Two cases end in the catch. With no extras, this line throws, so the title keeps the
            // notification string and columnData stays null. With extras but no item, the title
            // becomes "" and columnData is created, then getIdSafe throws, so the fragment gets a
            // ColumnData with default fields.
            NewsData item = getIntent().getExtras().getParcelable("newsData");

            titleBar.getTitle().setSingleLine();
            titleBar.getTitle().setEllipsize(TextUtils.TruncateAt.END);
            titleBar.setTitle(item == null ? "" : item.getColumnName());
            columnData = new ColumnData();
            columnData.id = item.getIdSafe();
            columnData.type = item.getColumnTypeSafe();
            columnData.titleTag = item.getColumnName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking the fragment up by its class-name tag reuses an instance the manager already
        // holds, so the column list is not added twice.
        ColumnNewsFragment fragment =
                (ColumnNewsFragment) fragmentManager.findFragmentByTag(ColumnNewsFragment.class.getName());
        if (fragment == null) {
            fragment = (ColumnNewsFragment) Fragment
                    .instantiate(this, ColumnNewsFragment.class.getName(), null);
            // Arguments are only attached to a freshly created fragment, while setColumnData below
            // runs in both cases so a reused fragment also gets the current column.
            Bundle args = new Bundle();
            args.putParcelable("columnData", columnData);
            fragment.setArguments(args);
        }
        fragment.setColumnData(columnData);
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_newsfragment, fragment, ColumnNewsFragment.class.getName());
        } else {
            transaction.show(fragment);
        }
        // The commit is skipped once the manager is destroyed. commitAllowingStateLoss lets the
        // add go through even after state has been saved.
        if (!fragmentManager.isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the theme choice and every later styling step see the same
        // mode.
        lightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent), lightMode);
    }
    private void onBackButtonClick(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {

        //先处理返回键退出全屏播放
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        // In landscape the first back press only switches back to portrait and is consumed; a
        // second press in portrait closes the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Cleared as the activity is destroyed, so auto-play state from this column does not carry
        // over to the next screen that plays video.
        VideoAutoPlayState.clear();
        super.onDestroy();
    }
}
