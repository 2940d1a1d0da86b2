/*
 * Shows one media outlet's page: a MediaListFragment2 under a header with back and share buttons.
 * The MediaData from the launch extras seeds the fragment and supplies the id. initData then asks
 * MediaNewsPresenter for the full detail, and showMediaDetail stores the answer and forwards it to
 * the fragment. The stored MediaData also feeds the share dialog, and the mode read in
 * prepareContentLayout picks the status bar, icons and header gradient.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.contract.MediaContract;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.MediaInfoComponent;
import net.dravator.xinhuaen.di.module.ControllerModule;
import net.dravator.xinhuaen.mvp.presenter.MediaNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment2;

/**
 * @description 融媒体信息页
 *
 */
public class MediaInfoActivity extends XhsBaseActivity<MediaNewsPresenter> implements MediaContract.MediaView {
    private View placeholderView;
    private View backgroundView;
    private ImageView backButton;
    private ImageView shareButton;
    /**
     * Starts as the copy from the extras and is replaced by each non-null detail from the
     * presenter. The share button does nothing while it is null.
     */
    private MediaData mediaData;
    private boolean isLightMode;
    /**
     * Taken once from the extras. It stays null when they carry no mediaData, and that value is
     * passed to loadMediaDetail.
     */
    private String mediaId;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
        backgroundView = findViewById(R.id.view_bg);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void showMediaDetail(MediaData mediaData) {
        // A null detail is ignored, so the earlier data stays available for sharing. The
        // instanceof check also skips the forward when no fragment is attached.
        if (mediaData != null) {
            this.mediaData = mediaData;
            Fragment fragment = currentFragment;
            if (fragment != null && fragment instanceof MediaListFragment2) {
                ((MediaListFragment2) fragment).onEvent(mediaData);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int vid = v.getId();
        if (vid == R.id.iv_back) {
            finish();
        } else if (vid == R.id.iv_share) {
            showShareDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_media_info;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        MediaInfoComponent
                .builder()
                .appComponent(appComponent)
                .module(new ControllerModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        if (bundle != null) {
            mediaData = bundle.getParcelable("mediaData");
            if (mediaData != null) {
                mediaId = mediaData.getId();
            }
        }
        return super.isIntentValid(bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentFragment = findFragmentByTag(MediaListFragment2.class.getName());
        // Reuses a fragment restored by tag after recreation; only a fresh start creates one from
        // the extras' data.
        if (currentFragment == null) {
            addFragment(R.id.fl_container, MediaListFragment2.newInstance(mediaData), MediaListFragment2.class.getName());
        }
        presenter.loadMediaDetail(mediaId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ViewGroup.LayoutParams placeholderLp = placeholderView.getLayoutParams();
        if (placeholderLp != null) {
            placeholderLp.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(placeholderLp);
        }
        // isLightMode is assigned in prepareContentLayout(). These icon choices, and the gradient
        // below, depend on that having run first.
        backButton.setImageResource(isLightMode ? R.drawable.ic_explore_back : R.drawable.ic_explore_back_dark);
        shareButton.setImageResource(isLightMode ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
        // The gradient runs from a mode-dependent tint to the trans colour, top to bottom by
        // GradientDrawable's default orientation.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(
                new int[]{
                        Color.parseColor(isLightMode ? "#261D6BD3" : "#3365A7FF"),
                        ContextCompat.getColor(this, com.dravator.xinhuasdk.R.color.trans)
                });
        backgroundView.setBackground(gradientDrawable);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        isLightMode = ThemeUtils.isLightPattern();
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT, isLightMode);
    }

    /**
     * Shares the outlet's name, description, share URL and logo with the font, WeChat and save
     * options turned off. The dialog is not shown once the activity is finishing.
     */
    private void showShareDialog() {
        if (mediaData == null) {
            return;
        }
        ShareData shareData = new ShareData(mediaData.getName(), mediaData.getDescription(), mediaData.getShareUrl(), mediaData.getLogo());
        ShareDialog shareDialog = new ShareDialog(MediaInfoActivity.this);
        shareDialog.setShowFont(false);
        shareDialog.setWeChatShareEnabled(false);
        shareDialog.setHideSave(true);
        shareDialog.initShareWithPoster(null, shareData);
        if (!isFinishing()) {
            shareDialog.show();
        }
    }
}
