/*
 * Shows bookmarks as tabs over a pager, with a fixed first tab labelled Default followed by the
 * entries the presenter supplies. initData asks the presenter to load, and showBookmarks, the view
 * callback that receives the list, rebuilds the list, adapter and tabs. The edit button opens
 * BookmarkActivity for a result; on RESULT_OK the existing page fragments are removed by tag and
 * the bookmarks are loaded again. The light/dark flag set in prepareContentLayout colors the
 * header in applyTheme, and the resume, pause and destroy callbacks forward to VideoAutoPlayState.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.BookmarkContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.MySavedComponent;
import net.dravator.xinhuaen.di.module.CacheModule;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.BookmarkPagerAdapter;
import net.dravator.xinhuaen.mvp.ui.widget.NoScrollViewPager;

public class MySavedActivity extends XhsBaseActivity<BookmarkPresenter> implements BookmarkContract.BookmarkView {

    private BookmarkPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private boolean lightMode;

    private ImageView backButton;
    private TextView titleView;

    private View placeholderView, editButton;
    private LinearLayout topLayout;
    private FragmentTransaction transaction;

    private final int REQUEST_CODE = 111;

    /**
     * Backing list for the tabs; after showBookmarks has run, index 0 is the Default entry and
     * page i maps to element i.
     */
    private final List<BookmarkBean> bookmarks;

    public MySavedActivity() {
        this.bookmarks = new ArrayList<>();
    }

    @Override
    public void showBookmarks(List<BookmarkBean> data) {
        // The same list instance is cleared and refilled; a null or empty result leaves only the
        // Default tab.
        bookmarks.clear();
        bookmarks.add(new BookmarkBean("", "Default"));

        if (data != null && !data.isEmpty()) {
            bookmarks.addAll(data);
        }

        // A new adapter is built on every call and the tabs are re-bound to the pager, with
        // selection reset to the first tab. Example: three returned entries give four tabs,
        // Default at position 0 and the entries at 1 to 3.
        pagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), bookmarks);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from BookmarkActivity, started with this REQUEST_CODE,
        // refreshes the tabs; a cancelled edit leaves them untouched.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The pages stored under the old tags are removed before the reload, so the
                // rebuilt pager does not find old fragments under the same tags.
                removeFragments();
                presenter.loadBookmarks();
            }
        }
    }

    private void removeFragments() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (!bookmarks.isEmpty()) {
            Fragment fragment;
            // One tag per position, 0 to size minus 1 of the current list; positions whose page
            // was never created have no fragment and are skipped.
            for (int i = 0; i < bookmarks.size(); i++) {
                fragment = fragmentManager.findFragmentByTag(fragmentTag(i));
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }

        // commitNow applies the removal before loadBookmarks runs in onActivityResult, and the
        // AllowingStateLoss variant does not throw if state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(String error) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_my_saved;
    }

    @Override
    public void onBackPressed() {
        // When GSYVideoManager.backFromWindowFull(this) returns true, the back press is consumed and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Initial load; the only other load is in onActivityResult after a successful edit.
        presenter.loadBookmarks();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Stretches the spacer to the status bar height so the header sits below the status bar.
        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        if (lp != null) {
            lp.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(lp);
        }

        // Runs after onPreInit has bound the views, which applyTheme dereferences.
        applyTheme();
    }

    private void applyTheme() {
        final int titleTextColor = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setTextColor(ContextCompat.getColor(this, titleTextColor));

        backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);

        // One background color is shared by the spacer, top bar and tabs so the header reads as a
        // single surface.
        final int backgroundColor = ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.black_2e);
        placeholderView.setBackgroundColor(backgroundColor);
        topLayout.setBackgroundColor(backgroundColor);
        tabLayout.setBackgroundColor(backgroundColor);

        // Only the unselected tab text color changes with the theme; the selected color is left as
        // set elsewhere.
        tabLayout.setTextUnselectColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black
                : net.dravator.core.R.color.percent65translucentWhite));
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Stored here for applyTheme; light mode pairs it with a white status bar, dark mode with
        // a transparent one.
        lightMode = ThemeUtils.isLightPattern();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent), lightMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is chosen before super.onCreate so it is already in effect for any views
        // created during that call.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
        topLayout = findViewById(R.id.ll_top);
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        editButton = findViewById(R.id.tv_edit);

        // Both clicks are sorted by view id in onViewClick.
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injection component with a CacheModule tied to this activity and injects it;
        // presenter is used in initData and onActivityResult, so injection has to happen before
        // either.
        MySavedComponent
                .builder()
                .appComponent(appComponent)
                .module(new CacheModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_edit) {
            // The result comes back to onActivityResult under REQUEST_CODE.
            startActivityForResult(new Intent(this, BookmarkActivity.class), REQUEST_CODE);
        }
    }

    // Tag under which the pager adapter stores the fragment of a page
    private String fragmentTag(long id) {
        // The position is passed as id, so position 2 gives the prefix, the view_pager resource
        // id, a colon and 2.
        return "android:switcher:" + R.id.view_pager + ":" + id;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the screen's visibility changes to VideoAutoPlayState: resume here, pause in
        // onPause, release in onDestroy.
        VideoAutoPlayState.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoAutoPlayState.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoAutoPlayState.release();
    }

    @Override
    public void launchActivity(Intent intent) {

    }
}
