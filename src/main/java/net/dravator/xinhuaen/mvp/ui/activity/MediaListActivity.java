/*
 * Hosts a single MediaListFragment3 under a themed header with back and search buttons. onCreate
 * picks the light or dark style, prepareContentLayout reads the light/dark flag and tints the
 * status bar, and onPreInit binds the header views. initViews then sizes the status-bar spacer and
 * colors the header from that flag. The flag is shared state, so initViews only shows the right
 * variant if prepareContentLayout has already run; otherwise the field is still false and the dark
 * resources are used.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment3;

public class MediaListActivity extends XhsBaseActivity {

    private View placeholderView;
    private View backgroundView;

    private ImageView backButton, searchButton;
    private TextView titleView;

    private boolean lightMode;

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_media_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fragment is looked up by its class-name tag first, so when the fragment manager has
        // restored it after recreation no second copy is added.
        currentFragment = findFragmentByTag(MediaListFragment3.class.getName());
        if (currentFragment == null) {
            addFragment(R.id.fl_container, MediaListFragment3.newInstance(), MediaListFragment3.class.getName());
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        if (lp != null) {
            // Sizes the spacer to the status bar height so the header below it clears the status
            // bar.
            lp.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(lp);
        }

        backButton.setImageResource(lightMode ? R.drawable.ic_explore_back
                : R.drawable.ic_explore_back_dark);

        searchButton.setImageResource(lightMode ? R.drawable.ic_explore_search
                : R.drawable.ic_explore_search_dark);

        titleView.setTextColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent90translucentWhite));

        // The gradient runs from a theme-dependent tint to the transparent color; with no
        // orientation set, GradientDrawable uses its default top-to-bottom direction.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor(lightMode ? "#261D6BD3" : "#3365A7FF"), ContextCompat.getColor(
                this, com.dravator.xinhuasdk.R.color.trans
        )});
        backgroundView.setBackground(gradientDrawable);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Stored here for initViews to read; the status bar color passed is 0, which as an ARGB
        // int is fully transparent.
        lightMode = ThemeUtils.isLightPattern();
        StatusBarUtils.setStatusBarColor(this, 0, lightMode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is chosen before super.onCreate so it is already in effect for any views
        // created during that call.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
        backgroundView = findViewById(R.id.view_bg);

        backButton = (ImageView) findViewById(R.id.iv_back);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Clicks on these two buttons are sorted by view id in onViewClick.
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Search opens ExploreActivity on top of this screen, back finishes it, and any other id
        // gets only the base handling.
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, ExploreActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
