/*
 * MainActivity is the app's main screen: a four-tab bottom bar, a collapsing top header whose look
 * follows the app skin, the light or dark mode and the scroll position, a side drawer, and routing
 * of push, ad and deep-link intents into news pages. onPreInit binds the views, initViews
 * registers for RxBus events and applies the first theme, and initData builds the tabs and defers
 * SDK startup. Tab switches go through onTabSelected, which also assigns fragmentManager. Header
 * drawing shares currentPosition, isSkinDark, columnData, scrollFraction and topHeight. Bus events
 * drive text-to-speech through the static list RadioEnqueueInfo.mTtsAudioMgrList, and onDestroy
 * undoes the registrations made at startup.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.vector.update_app.UpdateCallback;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.push.GetuiPushService;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.contract.CommentConfigContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.common.service.NetEaseARService;
import net.dravator.common.service.OssService;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.FoldingStateObserver;
import net.dravator.common.utils.Logger;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.push.PushItem;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.GlobalConfiguration;
import net.dravator.xinhuaen.app.NetWorkReceiver;
import net.dravator.xinhuaen.app.utils.AppUpdateChecker;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.SkinManager;
import net.dravator.xinhuaen.app.utils.ThemeHelper;
import net.dravator.xinhuaen.app.utils.TtsAudioManager;
import net.dravator.xinhuaen.di.component.MainComponent;
import net.dravator.xinhuaen.di.module.ApiModule;
import net.dravator.xinhuaen.mvp.event.AppSkinEvent;
import net.dravator.xinhuaen.mvp.event.DeleteLastMgrEvent;
import net.dravator.xinhuaen.mvp.event.DeleteMgrEvent;
import net.dravator.xinhuaen.mvp.event.HideFloatWindowEvent;
import net.dravator.xinhuaen.mvp.event.MgrEvent;
import net.dravator.xinhuaen.mvp.event.RadioEvent;
import net.dravator.xinhuaen.mvp.event.RefreshCid;
import net.dravator.xinhuaen.mvp.event.RefreshUI;
import net.dravator.xinhuaen.mvp.event.ShowFloatWindowEvent;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;
import net.dravator.xinhuaen.mvp.presenter.AppInitPresenter2;
import net.dravator.xinhuaen.mvp.ui.color.ColorImageView;
import net.dravator.xinhuaen.mvp.ui.floatwindow.FloatWindowManager;
import net.dravator.xinhuaen.mvp.ui.floatwindow.FloatWindowView;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.HomeVideoFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.XiTimeFragment;
import net.dravator.xinhuaen.mvp.ui.push.PushService;
import net.dravator.xinhuaen.mvp.ui.view.SingleTabWidget;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.LevelUpDialog;

import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import api2.NewsService;
import app.analytics.AnalyticsEvents;
import app.route.PreferenceKeys;

/**
 * 程序主界面
 */
public class MainActivity extends XhsBaseActivity<AppInitPresenter2> implements CommentConfigContract.CommentConfigView, SingleTabWidget.OnTabChangedListener {
    /**
     * Titles of the four bottom tabs in tab order. onTabSelected shows the entry for positions 1
     * and 3 as the title, and removeFragments uses the list's size as the number of tab fragments
     * to remove.
     */
    private final List<String> tabTitles = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ColumnData columnData;
    private ImageView menuOpenIcon, menuOpenWhiteIcon, topBgImage;
    private RelativeLayout titleWrapper;
    private TextView titleText;
    private FrameLayout topLayout;
    private View shadowView;
    private View topWhiteBgView;
    private FrameLayout topBgLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Analytics label for the current tab, set by setTabTag: "home", "photos", "video" or
     * "special".
     */
    private String currentTag = "home";
    /**
     * Index of the visible bottom tab (0 is home). It decides whether the drawer can be swiped
     * open, whether the header is shown and whether the home fragment is refreshed.
     */
    private int currentPosition;
    /**
     * Login state as last read by refreshUserHead. When true the menu icons show the user's
     * avatar, so every tinting path clears their colour filter instead of applying one.
     */
    private boolean isLoggedIn;
    private NetWorkReceiver netWorkReceiver;
    /**
     * Header height in pixels, worked out by updateTopHeight. It stays 0 until the first header
     * image or fallback is applied, and onAppBarOffset does nothing while it is 0.
     */
    private int topHeight;
    /**
     * Bitmap currently shown in the header. It is dropped before each reload and on destroy.
     */
    private Bitmap topBitmap;
    private ColorImageView searchIcon;
    private ColorImageView titleAppNameImage;
    private ImageView logoImage;
    private SingleTabWidget bottomTabWidget;
    private SlidingTabLayout tabLayout;
    /**
     * True while the header shows a column's own image (set through updateTopForColumn). Reset to
     * false when the UI is rebuilt.
     */
    private boolean isSkinDark = false;
    private FractionListener fractionListener;
    private HeightListener heightListener;
    /**
     * Time in milliseconds when the current tab began to be viewed. reportTabChange uses it to
     * compute how long a tab was viewed.
     */
    private long lastTabSwitchTime;
    /**
     * Time of the last back press that showed the exit toast. handleBackExit compares against it
     * for its two-second window.
     */
    private long lastBackPressTime;
    /**
     * Service class handed to the push SDK in initGetuiPush.
     */
    private final Class pushServiceClass = GetuiPushService.class;
    /**
     * Last header scroll fraction. It is computed in onAppBarScrolled or set by
     * setScrollFractionAndRefresh, and applyScrollFraction clamps it to 0..1 before use.
     */
    private float scrollFraction = 0.0f;
    // The first scroll callback only records the fraction
    private boolean firstScroll = true;

    /**
     * Sends a named event with a label through the shared Umeng tracker, for example the
     * channel-view event with the current tab tag.
     */
    private void logUmengEvent(@androidx.annotation.NonNull String eventName, @androidx.annotation.NonNull String label) {
        UmengEventTracker.getInstance().trackEventWithLabel(eventName, label);
    }

    /**
     * Reapplies skin and mode to the top bar: header background, search icon, title image, icon
     * tints and centre logo. It then asks the home fragment to refresh its current page. Called
     * from initViews, onRefreshUi and onAppSkinChanged.
     */
    private void refreshHomeTheme() {
        // The default header background is reloaded only on the home tab and only when no column
        // image is in use, because a column image set through loadTopImage would otherwise be
        // replaced.
        if (this.currentPosition == 0 && !this.isSkinDark) {
            loadTopBackground();
        }
        SkinManager skinManager = SkinManager.INSTANCE;
        List<String> skinFilePaths = skinManager.getSkinFilePaths();
        boolean isLightPattern = ThemeUtils.isLightPattern();
        if (skinManager.isOpenAppSkin()) {
            // With a skin active, the search icon is loaded from the skin file list: index 17 in
            // light mode, 18 in dark mode.
            Glide.with(this).load(skinFilePaths.get(isLightPattern ? 17 : 18)).into(this.searchIcon);
        } else {
            this.searchIcon.setImageResource(isLightPattern ? net.dravator.xinhuaen.R.drawable.icon_search_black : net.dravator.xinhuaen.R.drawable.icon_search_black_dark);
        }
        if (this.isSkinDark) {
            this.titleAppNameImage.setImageResource(net.dravator.xinhuaen.R.drawable.xitime_home_title);
        } else if (skinManager.isOpenAppSkin()) {
            Glide.with(this).load(skinFilePaths.get(isLightPattern ? 15 : 16)).into(this.titleAppNameImage);
        } else {
            this.titleAppNameImage.setImageResource(net.dravator.xinhuaen.R.drawable.xitime_home_title);
        }
        int iconColor = Color.parseColor(getTopTextColor());
        this.searchIcon.setColorFilter(iconColor);
        // The menu icons are tinted only when a skin is on and nobody is logged in. When logged in
        // they hold the avatar photo loaded by refreshUserHead, which a tint would recolour.
        if (!skinManager.isOpenAppSkin() || this.isLoggedIn) {
            this.menuOpenIcon.clearColorFilter();
            this.menuOpenWhiteIcon.clearColorFilter();
        } else {
            this.menuOpenIcon.setColorFilter(iconColor);
            this.menuOpenWhiteIcon.setColorFilter(iconColor);
        }
        this.titleAppNameImage.setColorFilter(Color.parseColor(skinManager.getNormalChannelLogoColor()));
        // The centre logo appears only on the home tab, and only if the skin allows it.
        if (this.currentPosition == 0) {
            ImageView imageView = this.logoImage;
            imageView.setVisibility(skinManager.isHomeCenterImageVisible() ? View.VISIBLE : View.GONE);
        } else {
            this.logoImage.setVisibility(View.GONE);
        }
        // The home fragment is found by the same tag onTabSelected gave it; if it has not been
        // created yet, nothing is refreshed.
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(0, 0L));
        if (homeFragment != null && (homeFragment instanceof ParentFragment)) {
            ((ParentFragment) homeFragment).refreshCurrentFragment();
        }
    }

    /**
     * Looks up the AR service through ARouter and starts it only when a service is returned.
     */
    private void startNetEaseService() {
        NetEaseARService netEaseARService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NetEaseARService.class);
        if (netEaseARService != null) {
            netEaseARService.startAr();
        }
    }

    /**
     * Sets up the Bugly crash reporter. It is skipped on the Google channel and when the manifest
     * metadata BUGLY_APPID is empty or absent.
     */
    private void initBugly() {
        if (ChannelUtils2.isGoogleChannel()) {
            return;
        }
        String metaData = ScreenUtils2.getMetaData(this, "BUGLY_APPID");
        if (TextUtils.isEmpty(metaData)) {
            return;
        }
        Context applicationContext = getApplicationContext();
        String packageName = applicationContext.getPackageName();
        String processName = ScreenUtils2.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(applicationContext);
        // Uploads are allowed only from the main process, whose name equals the package name, or
        // when the process name cannot be read.
        userStrategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(this, metaData, false, userStrategy);
    }

    private void initSdkUtils() {
        net.dravator.xinhuaen.app.utils.CrashHandler.getInstance().init(getApplicationContext());
    }

    /**
     * Registers the push SDK: it registers GePushActivity, initializes with pushServiceClass and
     * then registers PushService for message intents. All three happen in one try block, so a
     * failure in any step skips the rest and is only printed.
     */
    private void initGetuiPush() {
        try {
            Class<?>[] clsArr = {Context.class, Class.class};
            // registerPushActivity is reached through reflection with setAccessible(true); if the
            // SDK lacks that method, NoSuchMethodException lands in the catch below.
            Method declaredMethod = PushManager.class.getDeclaredMethod("registerPushActivity", clsArr);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(PushManager.getInstance(), getApplicationContext(), GePushActivity.class);
            PushManager.getInstance().initialize(getApplicationContext(), this.pushServiceClass);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushService.class);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Stores a reply timestamp only when none is saved yet, so the first stored value is never
     * overwritten by later launches.
     */
    private void ensureDeviceRegistered() {
        if (TextUtils.isEmpty(net.dravator.dao.utils.AppPrefs.getReplyLastTime(this))) {
            net.dravator.dao.utils.AppPrefs.saveReplyLastTime(this);
        }
    }

    /**
     * Colours the sliding tab strip for the current mode. Selected and unselected text use the
     * same colour, the indicator takes that colour too, and only the divider differs between light
     * and dark.
     */
    private void applyTabColors() {
        int dividerColor;
        int unselectedColor;
        int selectedColor;
        if (ThemeUtils.isLightPattern()) {
            selectedColor = ContextCompat.getColor(this, net.dravator.core.R.color.black);
            unselectedColor = ContextCompat.getColor(this, net.dravator.core.R.color.black);
            dividerColor = ContextCompat.getColor(this, net.dravator.core.R.color.percent10translucentBlack);
        } else {
            selectedColor = ContextCompat.getColor(this, net.dravator.core.R.color.black_85);
            unselectedColor = ContextCompat.getColor(this, net.dravator.core.R.color.black_85);
            dividerColor = ContextCompat.getColor(this, net.dravator.core.R.color.percent40translucentWhite);
        }
        this.tabLayout.setTextSelectColor(selectedColor);
        this.tabLayout.setTextUnselectColor(unselectedColor);
        this.tabLayout.setIndicatorColor(unselectedColor);
        this.tabLayout.setDividerColor(dividerColor);
    }

    private static void onPermissionResult(Boolean bool) throws Exception {
    }

    /**
     * Deferred startup work run by postStartup: crash reporting, crash handler, Umeng, the AR
     * service, the one-time activation event and OSS. On Android 13 and newer it also asks for the
     * notification permission, whose answer is ignored.
     */
    private void initStartupTasks() {
        initBugly();
        initSdkUtils();
        EnApp.getInstance().initUmeng();
        startNetEaseService();
        reportActivation();
        // OSS is initialized only when ARouter returns a service.
        OssService ossService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(OssService.class);
        if (ossService != null) {
            ossService.initOss();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new RxPermissions(this).request("android.permission.POST_NOTIFICATIONS").observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> onPermissionResult(granted));
        }
    }

    /**
     * Clears Glide's disk cache. onAppSkinChanged calls it on the io scheduler because a
     * disk-cache clear must not run on the main thread.
     */
    private void clearGlideCache(Integer num) throws Exception {
        Glide.get(this).clearDiskCache();
    }

    private static void onRequestStart(Disposable disposable) throws Exception {
    }

    private static void onRequestDone() throws Exception {
    }

    /**
     * Fills the four tab titles, rebuilds the bottom bar and selects the home tab. The title order
     * must match tabFragmentClass, buildBottomTabs and setTabTag, which all index tabs by the same
     * position.
     */
    private void initTabs() {
        tabTitles.clear();
        tabTitles.add(getResources().getString(net.dravator.xinhuaen.R.string.app_name));
        tabTitles.add(getResources().getString(net.dravator.xinhuaen.R.string.home_bottom_live));
        tabTitles.add(getResources().getString(net.dravator.xinhuaen.R.string.home_bottom_video));
        tabTitles.add(getResources().getString(net.dravator.xinhuaen.R.string.home_bottom_special));
        buildBottomTabs();
        // The timer is reset first so the (0, 0) selection below does not count startup time as
        // time spent on a tab; that call skips reportTabChange anyway because old and new
        // positions are equal.
        lastTabSwitchTime = System.currentTimeMillis();
        onTabSelected(0, 0);
    }

    /**
     * Loads the default header background. With a skin active it uses skin file index 19 in light
     * mode or 20 in dark mode; otherwise it uses the built-in drawable. Every path ends in
     * updateTopHeight so the header views are resized.
     */
    private void loadTopBackground() {
        // The previous bitmap, image and background are cleared first so a slow or failed load
        // never leaves an old column image on screen.
        topBitmap = null;
        topBgImage.setImageBitmap(null);
        topBgImage.setImageResource(0);
        topBgImage.setBackgroundResource(0);
        final boolean isLightPattern = ThemeUtils.isLightPattern();
        SkinManager skinManager = SkinManager.INSTANCE;
        if (skinManager.isOpenAppSkin()) {
            String path = skinManager.getSkinFilePaths().get(isLightPattern ? 19 : 20);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap().load(path).skipMemoryCache(true)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {
                    topBgImage.setBackgroundResource(isLightPattern ? net.dravator.xinhuaen.R.drawable.ic_top_bg : net.dravator.xinhuaen.R.drawable.ic_top_bg_dark);
                    updateTopHeight(null);
                }

                @Override
                public void onResourceReady(@androidx.annotation.NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> fVar) {
                    topBitmap = bitmap;
                    topBgImage.setImageBitmap(topBitmap);
                    updateTopHeight(bitmap);
                }
            });
        } else {
            topBgImage.setBackgroundResource(isLightPattern ? net.dravator.xinhuaen.R.drawable.ic_top_bg : net.dravator.xinhuaen.R.drawable.ic_top_bg_dark);
            updateTopHeight(null);
        }
    }

    /**
     * Puts the top bar into its normal, unscrolled state for the home tab without a column image:
     * mode-based icon tint, the normal title colour at full opacity, a transparent white overlay
     * and the skin-controlled centre logo.
     */
    private void resetTopBar() {
        int iconColor = Color.parseColor(getTopTextColor());
        this.searchIcon.setColorFilter(iconColor);
        SkinManager skinManager = SkinManager.INSTANCE;
        if (!skinManager.isOpenAppSkin() || this.isLoggedIn) {
            this.menuOpenIcon.clearColorFilter();
            this.menuOpenWhiteIcon.clearColorFilter();
        } else {
            this.menuOpenIcon.setColorFilter(iconColor);
            this.menuOpenWhiteIcon.setColorFilter(iconColor);
        }
        this.titleAppNameImage.setColorFilter(Color.parseColor(skinManager.getNormalChannelLogoColor()));
        this.titleAppNameImage.setImageAlpha(255);
        this.topWhiteBgView.setAlpha(0.0f);
        ImageView imageView = this.logoImage;
        imageView.setVisibility(skinManager.isHomeCenterImageVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the four bottom tabs from scratch. Callers that need a selection must reselect a
     * tab afterwards, as onAppSkinChanged does. Returns early if the widget is not bound.
     */
    private void buildBottomTabs() {
        if (this.bottomTabWidget == null) {
            return;
        }
        // Both the child views and the widget's own tab list are cleared, otherwise new tabs would
        // be appended after the old ones.
        this.bottomTabWidget.removeAllViews();
        this.bottomTabWidget.clearTabs();
        SkinManager skinManager = SkinManager.INSTANCE;
        String tabTitleNormalLightColor = skinManager.getTabTitleNormalLightColor();
        String tabTitleNormalDarkColor = skinManager.getTabTitleNormalDarkColor();
        String tabTitleSelectedColor = ThemeUtils.isLightPattern() ? skinManager.getTabTitleSelectedColor() : skinManager.getTabTitleSelectedDarkColor();
        if (skinManager.isOpenAppSkin()) {
            List<String> skinFilePaths = skinManager.getSkinFilePaths();
            // With a skin active, each tab takes three consecutive skin file paths: indices 1–3
            // for home, 4–6 for the second tab, 7–9 for video and 10–12 for the fourth tab.
            this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_home, skinFilePaths.get(1), skinFilePaths.get(2), skinFilePaths.get(3), tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
            this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_live, skinFilePaths.get(4), skinFilePaths.get(5), skinFilePaths.get(6), tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
            this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_video, skinFilePaths.get(7), skinFilePaths.get(8), skinFilePaths.get(9), tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
            this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_special, skinFilePaths.get(10), skinFilePaths.get(11), skinFilePaths.get(12), tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
            return;
        }
        this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_home, "tab_home_normal", "tab_home_normal_dark", "tab_home_selected", tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
        this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_live, "tab_photo_normal", "tab_photo_normal_dark", "tab_photo_selected", tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
        this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_video, "tab_video_normal", "tab_video_normal_dark", "tab_video_selected", tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
        this.bottomTabWidget.addTab(new SingleTabWidget.TabItem(net.dravator.xinhuaen.R.string.home_bottom_special, "tab_special_normal", "tab_special_normal_dark", "tab_special_selected", tabTitleNormalLightColor, tabTitleNormalDarkColor, tabTitleSelectedColor));
    }

    /**
     * Loads a column's header image from a URL. An empty URL or a failed load falls back to the
     * head_bg drawable. Every outcome ends in updateTopHeight.
     */
    private void loadTopImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {
                    topBgImage.setBackgroundResource(net.dravator.core.R.drawable.head_bg);
                    updateTopHeight(null);
                }

                @Override
                public void onResourceReady(@androidx.annotation.NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    topBitmap = bitmap;
                    topBgImage.setImageBitmap(topBitmap);
                    updateTopHeight(bitmap);
                }
            });
        } else {
            this.topBgImage.setBackgroundResource(net.dravator.core.R.drawable.head_bg);
            updateTopHeight(null);
        }
    }

    /**
     * Hooks drawer open and close events and makes sure the XiTimeFragment that fills the drawer
     * exists.
     */
    private void setupDrawer() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    // Once closed, the drawer is unlocked again and the home fragment scrolls its
                    // channel strip back to the current channel.
                    MainActivity.this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    Fragment homeFragment = MainActivity.this.fragmentManager.findFragmentByTag(fragmentTag(0, 0L));
                    if (homeFragment instanceof ParentFragment) {
                        ((ParentFragment) homeFragment).scrollTabToCurrent();
                    }
                }

                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    // While open, the drawer is locked open so a swipe cannot close it, and the
                    // drawer fragment is told to send its display settings.
                    MainActivity.this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    if (MainActivity.this.currentFragment != null && (MainActivity.this.currentFragment instanceof XiTimeFragment)) {
                        ((XiTimeFragment) MainActivity.this.currentFragment).sendDisplaySettings();
                    }
                }
            });
        }
        // After recreation the fragment manager may already hold the drawer fragment, so it is
        // reused by tag instead of being added a second time.
        this.currentFragment = findFragmentByTag(XiTimeFragment.class.getName());
        if (this.currentFragment == null) {
            XiTimeFragment xiTimeFragment = XiTimeFragment.newInstance();
            this.currentFragment = xiTimeFragment;
            addFragment(net.dravator.xinhuaen.R.id.fl_xi_time, xiTimeFragment, XiTimeFragment.class.getName());
        }
    }

    // Tag under which each tab's fragment is added
    private static String fragmentTag(int viewId, long position) {
        // For example, fragmentTag(0, 2) gives "android:switcher:0:2". Int positions widen to
        // long, so fragmentTag(0, i) and fragmentTag(0, 2L) produce the same tag.
        return "android:switcher:" + viewId + ":" + position;
    }

    /**
     * Sets topHeight and resizes the shadow view and the header image to it. A bitmap scales its
     * height to the screen width. With no bitmap and no column image, the height becomes 265/375
     * of the screen width. With no bitmap while a column image is in use, the previous height is
     * kept.
     */
    private void updateTopHeight(Bitmap bitmap) {
        if (bitmap != null) {
            this.topHeight = (int) ((ScreenUtils2.getScreenWidth(this) / bitmap.getWidth()) * bitmap.getHeight());
        } else if (!this.isSkinDark) {
            // Example: on a 1080 px wide screen, 1080 * 265 / 375 = 763.2, stored as 763.
            this.topHeight = (int) ((int) ScreenUtils2.getScreenWidth(this) * 265.0f / 375.0f);
        }
        HeightListener heightListener = this.heightListener;
        if (heightListener != null) {
            // Listeners receive the top height minus the status bar height and minus SmartUtil.dp2px(85.0f).
            heightListener.onHeightChanged((this.topHeight - StatusBarUtils.getStatusBarHeight(this)) - com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(85.0f));
        }
        // The shadow and the header image are both set to the same height so the shadow covers the
        // whole image.
        ViewGroup.LayoutParams shadowParams = this.shadowView.getLayoutParams();
        if (shadowParams != null) {
            shadowParams.height = this.topHeight;
            this.shadowView.setLayoutParams(shadowParams);
        }
        ViewGroup.LayoutParams topBgParams = this.topBgImage.getLayoutParams();
        if (topBgParams != null) {
            topBgParams.height = this.topHeight;
            this.topBgImage.setLayoutParams(topBgParams);
        }
    }

    /**
     * Tries the Play Store app first; if that throws, the web listing is opened instead.
     */
    private void openMarket() {
        try {
            // The Play Store package is set on the intent so the store app handles it; if it
            // cannot be started, the exception branch opens the web page instead.
            if (getPackageName() != null) {
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                marketIntent.setPackage("com.android.vending");
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent webIntent = new Intent("android.intent.action.VIEW", webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }
    }

    /**
     * Checks for a newer version through AppUpdateChecker. On the Google channel, starting the
     * update dialog opens the store instead. The no-update and error callbacks do nothing.
     */
    private void checkUpdate() {
        new com.vector.update_app.UpdateAppManager.Builder().setActivity(this).setHttpManager(new AppUpdateChecker()).setUpdateUrl("xxx").setThemeColor(ContextCompat.getColor(this, com.dravator.common.R.color.appColor)).setTargetPath("Update").setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
            @Override
            public boolean onUpdateNotifyDialogCancel(com.vector.update_app.UpdateAppBean uiData, DialogFragment activity) {
                return false;
            }

            @Override
            public boolean onUpdateNotifyDialogOnStart(com.vector.update_app.UpdateAppBean uiData, DialogFragment activity) {
                // Returns true only on the Google channel, after sending the user to the store; on
                // other channels the update flow continues.
                if (ChannelUtils2.isGoogleChannel()) {
                    openMarket();
                    return true;
                }
                return false;
            }
        }).build().checkNewApp(new UpdateCallback() {
            @Override
            protected void noNewApp() {
            }

            @Override
            protected void onError(String str) {
            }
        });
    }

    /**
     * Listens for Wi-Fi state and connectivity changes. The receiver is kept in a field so
     * onDestroy can unregister it.
     */
    private void registerNetworkReceiver() {
        this.netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.netWorkReceiver, intentFilter);
    }

    /**
     * Releases and resets every queued TTS manager, then empties the manager list and the radio
     * list. A null or empty list leaves both lists untouched.
     */
    private void releaseTtsManagers() {
        List<TtsAudioManager> list = RadioEnqueueInfo.mTtsAudioMgrList;
        if (list != null && !list.isEmpty()) {
            for (TtsAudioManager ttsAudioManager : RadioEnqueueInfo.mTtsAudioMgrList) {
                ttsAudioManager.release();
                ttsAudioManager.reset();
            }
            RadioEnqueueInfo.mTtsAudioMgrList.clear();
            RadioEnqueueInfo.clearRadioList();
        }
    }

    /**
     * Back press with exit confirmation. A press more than 2000 ms after the last toast shows the
     * toast again and records the time; a second press within that window exits. Example: presses
     * at t = 0 and t = 1500 ms exit, while presses at t = 0 and t = 2500 ms each show the toast.
     */
    private void handleBackExit() {
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
            net.dravator.core.utils.ToastHelper.showToastWithDuration(getString(net.dravator.xinhuaen.R.string.main_toast_exit), Toast.LENGTH_SHORT);
            this.lastBackPressTime = System.currentTimeMillis();
            return;
        }
        // On exit the floating video, its player and the audio player are released so nothing
        // keeps playing after the activity finishes.
        super.onBackPressed();
        net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoLauncher.dismiss();
        net.dravator.core.widgets.floatView.FloatVideoPlayer.getInstance().releasePlayback();
        AudioPlayerHolder.INSTANCE.release();
    }

    /**
     * Sends the Umeng "activation" event once per install; the stored boolean stops it from being
     * sent again.
     */
    private void reportActivation() {
        if (!SharedPrefUtils.getBoolean(this, "activation")) {
            MobclickAgent.onEvent(this, "activation");
            SharedPrefUtils.putBoolean(this, "activation", true);
        }
    }

    /**
     * Converts a push payload to NewsData for exposure logging. The fields are copied the same way
     * openPushNews does, with tag source 3. A null payload gives null.
     */
    private NewsData pushItemToNews(PushItem pushItem) {
        if (pushItem == null) {
            return null;
        }
        NewsData newsData = new NewsData();
        newsData.setId(pushItem.docId);
        newsData.setContentType(pushItem.newsType);
        newsData.setShowType(pushItem.showType);
        newsData.setTitle(pushItem.name);
        newsData.setPushInfoType(pushItem.pushInfoType);
        newsData.setReplyType(pushItem.replyType);
        newsData.setArType(pushItem.arType);
        newsData.setTagSource(3);
        newsData.setSimpleActivity(pushItem.isSimpleActivity);
        return newsData;
    }

    /**
     * Runs initStartupTasks on the main thread 500 ms after the decor view posts the task, outside
     * the initData call itself.
     */
    private void postStartup() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                initStartupTasks();
            }
        }, 500L);
    }

    /**
     * Handles a play request against the head of the TTS list. If the head belongs to another
     * radio, it is released and removed. If it is the same radio, only the repeated ids are
     * cleared. An id of 0 is ignored. The list must not be empty.
     */
    private void removeRadioById(long radioId) {
        if (radioId == 0) {
            return;
        }
        // Index 0 is the newest manager, because onMgrEvent inserts new managers at the front.
        TtsAudioManager ttsAudioManager = RadioEnqueueInfo.mTtsAudioMgrList.get(0);
        if (ttsAudioManager.getRadioId() != radioId) {
            ttsAudioManager.release();
            ttsAudioManager.reset();
            RadioEnqueueInfo.mTtsAudioMgrList.remove(0);
            RadioEnqueueInfo.deleteRadioItemInfo(0L);
            return;
        }
        RadioEnqueueInfo.clearRepeatId(radioId);
    }

    /**
     * Releases and removes the head manager only when RadioEnqueueInfo reports a state of 4 for
     * its radio id; any other state leaves the list unchanged.
     */
    private void removeFinishedRadio() {
        TtsAudioManager ttsAudioManager = RadioEnqueueInfo.mTtsAudioMgrList.get(0);
        if (RadioEnqueueInfo.getRadioItemPlayerState(ttsAudioManager.getRadioId()) != 4) {
            return;
        }
        ttsAudioManager.release();
        ttsAudioManager.reset();
        RadioEnqueueInfo.mTtsAudioMgrList.remove(0);
        RadioEnqueueInfo.deleteRadioItemInfo(0L);
    }

    /**
     * Sets the title bar's top margin to the status bar height so the title sits below the status
     * bar. This only applies when the parent is a RelativeLayout.
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams layoutParams = this.titleWrapper.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = StatusBarUtils.getStatusBarHeight(this);
            this.titleWrapper.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unconditionally releases and removes the head TTS manager and its radio info at index 0. The
     * list must not be empty.
     */
    private void removeFirstRadio() {
        TtsAudioManager ttsAudioManager = RadioEnqueueInfo.mTtsAudioMgrList.get(0);
        ttsAudioManager.release();
        ttsAudioManager.reset();
        RadioEnqueueInfo.mTtsAudioMgrList.remove(0);
        RadioEnqueueInfo.deleteIndexRadioItemInfo(0);
    }

    /**
     * Scales a view by offset/topHeight + 1. Example: with topHeight 763 and offset 76, the scale
     * is about 1.0996; a negative offset shrinks the view below 1.
     */
    private void scaleView(View view, int offset) {
        float scale = ((float) offset / this.topHeight) + 1.0f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Releases and removes the manager at index 1 and its radio info. The list must hold at least
     * two entries.
     */
    private void removeSecondRadio() {
        TtsAudioManager ttsAudioManager = RadioEnqueueInfo.mTtsAudioMgrList.get(1);
        ttsAudioManager.release();
        ttsAudioManager.reset();
        RadioEnqueueInfo.mTtsAudioMgrList.remove(1);
        RadioEnqueueInfo.deleteIndexRadioItemInfo(1);
    }

    /**
     * Redraws the home top bar for a scroll fraction that is first clamped to 0..1. Up to 0.5 the
     * bar uses the column colours over the image. Above 0.5 it fades in the white overlay with
     * plain black or white icons. It then cross-fades the two menu icons and notifies the fraction
     * listener.
     */
    private void applyScrollFraction(float f) {
        if (f > 1.0f) {
            f = 1.0f;
        } else if (f < 0.0f) {
            f = 0.0f;
        }
        SkinManager skinManager = SkinManager.INSTANCE;
        // At or below half way the overlay stays transparent and icons take the skin's column
        // colour; the menu icons are tinted only when no avatar is shown.
        if (f <= 0.5f) {
            int iconColor = Color.parseColor(getSearchColor());
            this.searchIcon.setColorFilter(iconColor);
            if (!this.isLoggedIn) {
                this.menuOpenIcon.setColorFilter(iconColor);
                this.menuOpenWhiteIcon.setColorFilter(iconColor);
            } else {
                this.menuOpenIcon.clearColorFilter();
                this.menuOpenWhiteIcon.clearColorFilter();
            }
            this.topWhiteBgView.setAlpha(0.0f);
            this.searchIcon.setImageAlpha(255);
            this.titleAppNameImage.setImageAlpha(255);
            this.titleAppNameImage.setColorFilter(Color.parseColor(skinManager.getXiTimeChannelLogoColor()));
            this.logoImage.setVisibility(skinManager.isHomeCenterImageVisible() ? View.VISIBLE : View.GONE);
        } else {
            // Past half way the search icon is tinted black in light mode and white in dark mode.
            int iconColor = Color.parseColor(ThemeUtils.isLightPattern() ? "#000000" : "#FFFFFF");
            this.searchIcon.setColorFilter(iconColor);
            this.menuOpenIcon.clearColorFilter();
            this.menuOpenWhiteIcon.clearColorFilter();
            // The search icon and title fade with the fraction. Example: f = 0.75 gives alpha 191.
            int i = (int) (255.0f * f);
            this.searchIcon.setImageAlpha(i);
            this.titleAppNameImage.setImageAlpha(i);
            this.titleAppNameImage.setColorFilter(Color.parseColor(skinManager.getNormalChannelLogoColor()));
            this.topWhiteBgView.setAlpha(f);
            this.logoImage.setVisibility(View.VISIBLE);
        }
        // The two menu icons cross-fade. For f = 0.5 both get alpha 127; for f = 0.75 the first
        // gets 191 and the white one gets 63.
        this.menuOpenIcon.setImageAlpha((int) (f * 255.0f));
        this.menuOpenWhiteIcon.setImageAlpha((int) (255.0f * (1.0f - f)));
        FractionListener fractionListener = this.fractionListener;
        if (fractionListener != null) {
            fractionListener.onFractionChanged(f);
        }
    }

    /**
     * Sets a view's height to topHeight plus the offset. Example: topHeight 763 and offset 40 give
     * 803.
     */
    private void setViewHeightOffset(View view, int offset) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = this.topHeight + offset;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps a tab position to the channel code used by the Ali log reporter: 1 gives 4003, 2 gives
     * 4014, 3 gives 4013, and 0 or any other value gives 0.
     */
    private int tabToStatCode(int position) {
        if (position == 1) {
            return 4003;
        }
        if (position == 2) {
            return 4014;
        }
        return position != 3 ? 0 : 4013;
    }

    /**
     * Fragment class for each tab: 0 ParentFragment, 1 ColumnNewsFragment2, 2 HomeVideoFragment.
     * Position 3 and any other value give MediaListFragment.
     */
    private Class<?> tabFragmentClass(int position) {
        if (position == 0) {
            return ParentFragment.class;
        }
        if (position == 1) {
            return ColumnNewsFragment2.class;
        }
        return position == 2 ? HomeVideoFragment.class : MediaListFragment.class;
    }

    private void showLevelDialog() {
        new LevelUpDialog(this).show();
    }

    /**
     * Icon colour for the top bar from the skin, chosen by the light or dark mode.
     */
    private String getTopTextColor() {
        if (ThemeUtils.isLightPattern()) {
            return SkinManager.INSTANCE.getTopIconNewLightColor();
        }
        return SkinManager.INSTANCE.getTopIconNewDarkColor();
    }

    /**
     * Reads the login state into isLoggedIn and fills both menu icons. A logged-in user gets the
     * circular avatar, retried up to three times. A missing head URL becomes an empty string, so
     * the placeholder or error drawable shows.
     */
    private void refreshUserHead() {
        isLoggedIn = AppPrefs.isLogin(this);
        if (isLoggedIn) {
            UserInfoResult userInfo = AppPrefs.getUserInfo(this);
            String headUrl = "";
            if (userInfo != null && !TextUtils.isEmpty(userInfo.userHead)) {
                headUrl = userInfo.userHead;
            }
            int placeholderRes = ThemeUtils.isLightPattern() ? net.dravator.xinhuaen.R.drawable.icon_head_placeholder : net.dravator.xinhuaen.R.drawable.icon_head_placeholder_dark;
            ImageLoader.with(this).retry(3).load(headUrl).circleCrop().placeholder(placeholderRes).error(placeholderRes).into(this.menuOpenIcon);
            ImageLoader.with(this).retry(3).load(headUrl).circleCrop().placeholder(placeholderRes).error(placeholderRes).into(this.menuOpenWhiteIcon);
            this.menuOpenIcon.clearColorFilter();
            this.menuOpenWhiteIcon.clearColorFilter();
        } else if (this.menuOpenIcon != null && this.menuOpenWhiteIcon != null) {
            int placeholderRes = ThemeUtils.isLightPattern() ? net.dravator.xinhuaen.R.drawable.icon_head_placeholder_main : net.dravator.xinhuaen.R.drawable.icon_head_placeholder_main_dark;
            this.menuOpenIcon.setImageResource(placeholderRes);
            this.menuOpenWhiteIcon.setImageResource(placeholderRes);
        }
    }

    private String getSearchColor() {
        return SkinManager.INSTANCE.getTopLogoXiTimeColor();
    }

    /**
     * Logs one channel view for the tab using the code from tabToStatCode.
     */
    private void reportTabStat(int position) {
        AliLogReporter.logChannel(0L, tabToStatCode(position));
    }

    /**
     * The drawer can be swiped open only on the home tab; on other tabs it is locked closed.
     */
    private void updateDrawerLock() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            if (this.currentPosition == 0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Routes a launch intent. Only the first present source is handled, in this order: the "json"
     * push extra, the push-item extra, "adNewsId", then the data URI. A null intent does nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String pushJson = intent.getStringExtra("json");
        if (!TextUtils.isEmpty(pushJson)) {
            // The "json" path also logs an exposure for the push; both push paths open the news
            // the same way through openPushNews.
            PushItem pushItem = new Gson().fromJson(pushJson, PushItem.class);
            NewsData pushNews = pushItemToNews(pushItem);
            if (pushNews != null) {
                AliLogReporter.logExposureNews(pushNews, "PushDialog");
            }
            openPushNews(pushItem);
            return;
        }
        String pushItemJson = intent.getStringExtra(PushService.EXTRA_PUSH_ITEM);
        if (!TextUtils.isEmpty(pushItemJson)) {
            openPushNews(new Gson().fromJson(pushItemJson, PushItem.class));
            return;
        }
        String adNewsId = intent.getStringExtra("adNewsId");
        if (!TextUtils.isEmpty(adNewsId)) {
            NewsJumpHelper.getInstance().openNewsById(this, adNewsId);
            return;
        }
        // URI routing: host "reporterinfo" opens a reporter page and host "home" goes to
        // openHomeUri. Any other host is checked with the server first on the overseas channel,
        // and opened directly elsewhere.
        if (intent.getData() != null) {
            try {
                Uri data = intent.getData();
                String host = data.getHost();
                if (!TextUtils.isEmpty(host) && TextUtils.equals(host, "reporterinfo")) {
                    String reporterIdParam = data.getQueryParameter("reporterId");
                    if (!TextUtils.isEmpty(reporterIdParam)) {
                        // A reporterId that is not a number throws NumberFormatException, which is
                        // caught below, and an id of 0 or less opens nothing.
                        long reporterId = Long.parseLong(reporterIdParam);
                        if (reporterId > 0) {
                            ReporterHomeActivity.start(this, "", reporterId);
                        }
                    }
                } else if (!TextUtils.isEmpty(host) && TextUtils.equals(host, "home")) {
                    openHomeUri(data);
                } else if (ChannelUtils2.isOverseasChannel()) {
                    handleUriWithId(data, host);
                } else {
                    openNewsFromUri(data, host);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches news detail for the URI's id and opens the news only when the response succeeds and
     * its lightweightStatus is 1. An empty, "undefined" or zero id sends no request.
     */
    private void handleUriWithId(final Uri uri, final String tagHost) {
        try {
            String idParam = uri.getQueryParameter("id");
            long newsId = (TextUtils.isEmpty(idParam) || TextUtils.equals("undefined", idParam)) ? 0L : Long.parseLong(idParam);
            if (newsId > 0) {
                // The request runs on the io scheduler and its result is handled on the main
                // thread; errors go to the app's RxErrorHandler through ErrorHandleSubscriber.
                EnApp.getInstance().getAppComponent().getRepositoryManager().obtainRetrofitService(NewsService.class).getNewsDetail(new NewsDetailParam().id(newsId)).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> onRequestStart(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> onRequestDone()).subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(EnApp.getInstance().getAppComponent().getRxErrorHandler()) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResult<NewDetailData> baseResult) {
                        if ((baseResult != null && baseResult.isSuccess() && baseResult.getData() != null && baseResult.getData().lightweightStatus == 1)) {
                            openNewsFromUri(uri, tagHost);
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * If overlay drawing is allowed and the saved float-permission flag is set, the floating
     * window redraws itself for the new theme.
     */
    private void checkFloatWindow() {
        if (!Settings.canDrawOverlays(this)) {
            return;
        }
        if (SharedPrefUtils.getBoolean(getApplicationContext(), "isHaveFloatPermission", false)) {
            FloatWindowView windowView = FloatWindowManager.getInstance(this).getWindowView();
            if (windowView != null) {
                windowView.refreshTheme();
            }
        }
    }

    /**
     * Opens a push payload as a news page flagged as coming from a notification, then logs the
     * push click. A null payload does nothing.
     */
    private void openPushNews(PushItem pushItem) {
        if (pushItem == null) {
            return;
        }
        NewsData newsData = new NewsData();
        newsData.setId(pushItem.docId);
        newsData.setContentType(pushItem.newsType);
        newsData.setShowType(pushItem.showType);
        newsData.setTitle(pushItem.name);
        newsData.setPushInfoType(pushItem.pushInfoType);
        newsData.setReplyType(pushItem.replyType);
        newsData.setArType(pushItem.arType);
        newsData.setTagSource(3);
        newsData.setSimpleActivity(pushItem.isSimpleActivity);
        NewsSkipParam newsSkipParam = new NewsSkipParam();
        newsSkipParam.isFromNotification = true;
        NewsJumpHelper.getInstance().openNewsWithParam(this, newsData, newsSkipParam);
        AliLogReporter.logPushClick(pushItem);
    }

    /**
     * Maps a position to the analytics tag; every position other than 0, 1 and 2 becomes
     * "special".
     */
    private void setTabTag(int position) {
        if (position == 0) {
            this.currentTag = "home";
        } else if (position == 1) {
            this.currentTag = "photos";
        } else if (position == 2) {
            this.currentTag = "video";
        } else {
            this.currentTag = "special";
        }
    }

    /**
     * Builds NewsData from the deep-link query and opens it with the application as context. Each
     * numeric parameter becomes 0 when it is absent, empty or the literal "undefined". Example:
     * "?id=123&showtype=undefined" gives newsId 123 and showType 0. A non-numeric value throws,
     * nothing opens and nothing is logged.
     */
    private void openNewsFromUri(Uri uri, String tagHost) {
        try {
            String idParam = uri.getQueryParameter("id");
            long newsId = (TextUtils.isEmpty(idParam) || TextUtils.equals("undefined", idParam)) ? 0L : Long.parseLong(idParam);
            String relatedNewsTitle = uri.getQueryParameter("relatedNewsTitle");
            String showTypeParam = uri.getQueryParameter("showtype");
            int showType = (TextUtils.isEmpty(showTypeParam) || TextUtils.equals("undefined", showTypeParam)) ? 0 : Integer.parseInt(showTypeParam);
            String newsTypeParam = uri.getQueryParameter("newstype");
            int newsType = (TextUtils.isEmpty(newsTypeParam) || TextUtils.equals("undefined", newsTypeParam)) ? 0 : Integer.parseInt(newsTypeParam);
            String simpleActivityParam = uri.getQueryParameter("isSimpleActivity");
            int simpleActivity = (TextUtils.isEmpty(simpleActivityParam) || TextUtils.equals("undefined", simpleActivityParam)) ? 0 : Integer.parseInt(simpleActivityParam);
            String columnIdParam = uri.getQueryParameter("columnId");
            long columnId = (TextUtils.isEmpty(columnIdParam) || TextUtils.equals("undefined", columnIdParam)) ? 0L : Long.parseLong(columnIdParam);
            String columnTypeParam = uri.getQueryParameter("columnType");
            int columnType = (TextUtils.isEmpty(columnTypeParam) || TextUtils.equals("undefined", columnTypeParam)) ? 0 : Integer.parseInt(columnTypeParam);
            NewsData newsData = NewsDataTool.createNewsData(tagHost, newsId, showType, newsType, relatedNewsTitle, simpleActivity, columnId, columnType);
            String fromVideoListParam = uri.getQueryParameter("isFromVideoList");
            int fromTopic = 0;
            int fromVideoList = (TextUtils.isEmpty(fromVideoListParam) || TextUtils.equals("undefined", fromVideoListParam)) ? 0 : Integer.parseInt(fromVideoListParam);
            String fromTopicParam = uri.getQueryParameter("isFromTopic");
            if (!TextUtils.isEmpty(fromTopicParam) && !TextUtils.equals("undefined", fromTopicParam)) {
                fromTopic = Integer.parseInt(fromTopicParam);
            }
            NewsSkipParam newsSkipParam = new NewsSkipParam();
            // isFromVideoList=1 sets the vertical-video skip flag, and isFromTopic=1 marks the
            // page as opened from a topic; any other value leaves them false.
            newsSkipParam.isSkipVerticalVideo = fromVideoList == 1;
            newsSkipParam.isFromTopic = fromTopic == 1;
            NewsJumpHelper.getInstance().openNewsWithParam(EnApp.getInstance(), newsData, newsSkipParam);
            // Logging happens only after the page is opened successfully, so a parse failure above
            // logs nothing.
            AliLogReporter.logSharePageOpen(newsId, showType, newsType, columnId, columnType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the "home" host. showType 3041 with a positive id opens ReporterSpecialActivity;
     * otherwise a topicId opens TopicNewsActivity, otherwise a mediaId opens MediaInfoActivity.
     * With none of these, nothing opens. A non-numeric showType or id throws to handleIntent's
     * catch.
     */
    private void openHomeUri(Uri uri) {
        int showType;
        long docId;
        String showTypeParam = uri.getQueryParameter("showType");
        String idParam = uri.getQueryParameter("id");
        String topicId = uri.getQueryParameter("topicId");
        String mediaId = uri.getQueryParameter("mediaId");
        if (TextUtils.isEmpty(showTypeParam) || TextUtils.equals("undefined", showTypeParam)) {
            showType = 0;
        } else {
            showType = Integer.parseInt(showTypeParam);
        }
        if (TextUtils.isEmpty(idParam) || TextUtils.equals("undefined", idParam)) {
            docId = 0;
        } else {
            docId = Long.parseLong(idParam);
        }
        if (showType == 3041 && docId > 0) {
            Intent intent = new Intent(this, ReporterSpecialActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("docId", docId);
            bundle.putInt("showType", showType);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(topicId)) {
            Intent topicIntent = new Intent(this, TopicNewsActivity.class);
            Bundle topicBundle = new Bundle();
            topicBundle.putString("id", topicId);
            topicIntent.putExtras(topicBundle);
            startActivity(topicIntent);
        } else if (!TextUtils.isEmpty(mediaId)) {
            MediaData mediaData = new MediaData();
            mediaData.setId(mediaId);
            Intent mediaIntent = new Intent(this, MediaInfoActivity.class);
            mediaIntent.putExtra("mediaData", mediaData);
            startActivity(mediaIntent);
        }
    }

    /**
     * Sends a named Umeng event without a label.
     */
    private void logUmengClick(@androidx.annotation.NonNull String eventName) {
        UmengEventTracker.getInstance().trackEvent(eventName);
    }

    @Override
    public void showEmpty() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideFloatWindow(HideFloatWindowEvent hideFloatWindowEvent) {
        FloatWindowManager.getInstance(this).hideWindow();
    }

    /**
     * Reruns app initialization through the presenter only when the event carries the refresh
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCid(RefreshCid refreshCid) {
        if (refreshCid.isRefreshCid) {
            this.presenter.initApp();
        }
    }

    /**
     * Binds every view field; all later setup, from initViews on, assumes these lookups succeeded.
     */
    @Override
    protected void onPreInit() {
        super.onPreInit();
        this.drawerLayout = findViewById(net.dravator.xinhuaen.R.id.drawer_layout);
        this.titleText = findViewById(net.dravator.xinhuaen.R.id.tv_home_title_app);
        this.menuOpenIcon = findViewById(net.dravator.xinhuaen.R.id.ivHomeMenuOpen);
        this.menuOpenWhiteIcon = (ImageView) findViewById(net.dravator.xinhuaen.R.id.ivHomeMenuOpen_white);
        this.searchIcon = findViewById(net.dravator.xinhuaen.R.id.ivHomeSearch);
        this.bottomTabWidget = findViewById(net.dravator.xinhuaen.R.id.home_bottom_tab);
        this.titleAppNameImage = findViewById(net.dravator.xinhuaen.R.id.ivHomeTitleAppName);
        this.logoImage = (ColorImageView) findViewById(net.dravator.xinhuaen.R.id.ivHomeLogo);
        this.titleWrapper = findViewById(net.dravator.xinhuaen.R.id.rlTitleWrapper);
        this.topBgImage = (ImageView) findViewById(net.dravator.xinhuaen.R.id.iv_top_bg);
        this.topLayout = findViewById(net.dravator.xinhuaen.R.id.fl_top);
        this.shadowView = findViewById(net.dravator.xinhuaen.R.id.v_bg_shadow);
        this.topWhiteBgView = findViewById(net.dravator.xinhuaen.R.id.v_top_white_bg);
        this.topBgLayout = findViewById(net.dravator.xinhuaen.R.id.fl_top_bg);
        this.tabLayout = findViewById(net.dravator.xinhuaen.R.id.tab_layout);
        // Both menu icons and the search icon forward their clicks to onViewClick.
        this.menuOpenIcon.setOnClickListener(this);
        this.menuOpenWhiteIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
    }

    /**
     * On the home tab, shows the level-up dialog once for each time the flag is set. The flag is
     * cleared before the dialog is shown, so the next resume does not show it again. Called from
     * onResume and when home is selected.
     */
    @Override
    public void onFloatHidden() {
        if (this.currentPosition != 0) {
            return;
        }
        if (SharedPrefUtils.getBoolean(this, "KEY_SHOW_LEVEL_DIALOG", false)) {
            SharedPrefUtils.putBoolean(this, "KEY_SHOW_LEVEL_DIALOG", false);
            showLevelDialog();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Drives the TTS manager for a radio item. It does nothing when no manager is registered for
     * the docId. State 1 plays (resume if paused, else speak the item's content), state 2 pauses,
     * and state 3 pauses or releases depending on the floating window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioEvent(RadioEvent radioEvent) {
        TtsAudioManager ttsManager = RadioEnqueueInfo.getTtsMangerById(radioEvent.docId);
        if (ttsManager == null) {
            return;
        }
        int playerState = radioEvent.playerState;
        // Before playing, removeRadioById drops the head manager if it belongs to another radio,
        // so only this item's manager stays at the front.
        if (playerState == 1) {
            removeRadioById(radioEvent.docId);
            Logger.debug("loadRadioPlayer", "   mTtsAudioMgrList:  " + RadioEnqueueInfo.mTtsAudioMgrList.size());
            if (ttsManager.isPaused()) {
                ttsManager.resume();
            } else {
                ttsManager.speak(this, RadioEnqueueInfo.getRadioItemPlayerContent(radioEvent.docId));
            }
        } else if (playerState == 2) {
            ttsManager.pause();
            Logger.debug("loadRadioPlayer", "   暂停了:  " + radioEvent.docId);
        } else if (playerState == 3) {
            FloatWindowManager floatWindowManager = FloatWindowManager.getInstance(this);
            // If the window cannot be shown or the event asks to keep it, playback is only paused;
            // otherwise this manager and the whole queue are released.
            if (!floatWindowManager.canShowWindow() || !radioEvent.isCloseFloat) {
                ttsManager.pauseTts();
            } else {
                ttsManager.release();
                ttsManager.reset();
                releaseTtsManagers();
            }
        }
        // The floating window icon is updated only when the event's code matches the hash of the
        // head manager, so events for older managers do not change it.
        if (!RadioEnqueueInfo.mTtsAudioMgrList.isEmpty()
                && RadioEnqueueInfo.mTtsAudioMgrList.get(0).hashCode() == radioEvent.vertifyCode) {
            FloatWindowManager.updateWindowIcon(radioEvent.playerState);
        }
    }

    public void openDrawer() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Follows the app bar offset by scaling the top views and stretching the header containers.
     */
    public void onAppBarOffset(float f, int offset) {
        // Without this guard, a topHeight of 0 would make scaleView divide by zero and produce an
        // infinite or NaN scale.
        if (this.topHeight == 0) {
            return;
        }
        scaleView(this.topLayout, offset);
        scaleView(this.topBgImage, offset);
        scaleView(this.shadowView, offset);
        setViewHeightOffset(this.topBgLayout, offset);
        setViewHeightOffset(this.topBgImage, offset);
    }

    /**
     * Drops the second manager only when exactly two are queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLastMgr(DeleteLastMgrEvent deleteLastMgrEvent) {
        List<TtsAudioManager> list = RadioEnqueueInfo.mTtsAudioMgrList;
        if (list != null && list.size() == 2) {
            removeSecondRadio();
        }
    }

    /**
     * Trims the TTS queue. With more than one manager and the window visible, the head is removed
     * if it is in state 4. Then, if any remain and the window is hidden, the head is removed.
     * Example: two managers with the window hidden leave one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMgr(DeleteMgrEvent deleteMgrEvent) {
        List<TtsAudioManager> managers = RadioEnqueueInfo.mTtsAudioMgrList;
        if (managers != null && managers.size() > 1 && FloatWindowManager.peekInstance().isVisible()) {
            removeFinishedRadio();
        }
        List<TtsAudioManager> remainingManagers = RadioEnqueueInfo.mTtsAudioMgrList;
        if (remainingManagers != null && !remainingManagers.isEmpty() && !FloatWindowManager.peekInstance().isVisible()) {
            removeFirstRadio();
        }
    }

    /**
     * Rebuilds the screen after a theme change: theme and status bar style, default header,
     * removal and re-creation of the tab fragments, then colours, the floating window and the
     * first sliding tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUi(RefreshUI refreshUI) {
        View decorView = getWindow().getDecorView();
        setThemeByMode(net.dravator.xinhuaen.R.style.main_theme, net.dravator.xinhuaen.R.style.main_theme_dark);
        if (ThemeUtils.isLightPattern()) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setDarkStatusBar(this);
        }
        // The column state is cleared before refreshHomeTheme so the default header background
        // loads instead of the old column image.
        this.isSkinDark = false;
        this.columnData = null;
        refreshHomeTheme();
        setScrollFractionAndRefresh(Float.valueOf(1.0f));
        // removeFragments must run before initTabs, because initTabs selects home again and would
        // otherwise reuse the old fragment found under its tag.
        removeFragments();
        initTabs();
        ThemeHelper.applyTheme(decorView, getTheme());
        checkFloatWindow();
        applyTabColors();
        this.tabLayout.setCurrentTab(0);
    }

    /**
     * Stores a new scroll fraction and redraws the header for the current column. A null argument
     * throws on unboxing.
     */
    public void setScrollFractionAndRefresh(Float f) {
        this.scrollFraction = f.floatValue();
        updateTopForColumn(this.isSkinDark, this.columnData);
    }

    /**
     * Removes every tab fragment found under fragmentTag(0, i) for i below tabTitles.size(), so
     * tabTitles must still hold the old titles when this runs. It uses this.fragmentManager, which
     * is assigned only in onTabSelected.
     */
    public void removeFragments() {
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
        }
        for (int i = 0; i < this.tabTitles.size(); i++) {
            Fragment tabFragment = this.fragmentManager.findFragmentByTag(fragmentTag(0, i));
            if (tabFragment != null) {
                this.fragmentTransaction.remove(tabFragment);
            }
        }
        // commitNow runs the removals at once, so an onTabSelected that follows finds no old
        // fragments under their tags.
        this.fragmentTransaction.commitNowAllowingStateLoss();
        // A committed transaction cannot be committed again
        this.fragmentTransaction = null;
    }

    @Override
    public void launchActivity(Intent intent) {
    }

    /**
     * Closes the start drawer and returns true if it was open; returns false when there is no
     * drawer or it is closed.
     */
    public boolean closeDrawerIfOpen() {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout == null || !drawerLayout.isDrawerOpen(Gravity.START)) {
            return false;
        }
        this.drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Resets the tab timer and, on the home tab, has the home fragment record a new page start.
     */
    public void onVisibleRefresh() {
        this.lastTabSwitchTime = System.currentTimeMillis();
        if (this.currentPosition == 0) {
            refreshHomeFragment();
        }
    }

    public void onAppBarScrolled(int verticalOffset) {
        // Example: with a divisor of 90 px, a vertical offset of -45 gives a fraction of 0.5;
        // larger offsets are clamped to 1 later.
        this.scrollFraction = Math.abs(verticalOffset) / (com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(29.6f) * 1.0f);
        if (!this.firstScroll) {
            applyScrollFraction(this.scrollFraction);
        }
        this.firstScroll = false;
    }

    /**
     * Back handling in order: close the drawer, then leave full-screen video, and only then the
     * exit confirmation.
     */
    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen()) {
            return;
        }
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        handleBackExit();
    }

    /**
     * The theme must be chosen before super.onCreate inflates the layout. When the activity is
     * recreated from saved state, the start page is launched with NEW_TASK | CLEAR_TASK
     * flags, which clears this task.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        setThemeByMode(net.dravator.xinhuaen.R.style.main_theme, net.dravator.xinhuaen.R.style.main_theme_dark);
        super.onCreate(bundle);
        if (bundle != null) {
            Intent intent = new Intent(this, StartPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes startup work: clears the activity stack, releases TTS, unregisters from RxBus
        // (registered in initViews), tears down the floating window and unregisters the receiver
        // from registerNetworkReceiver.
        super.onDestroy();
        if (this.topBitmap != null) {
            this.topBitmap = null;
        }
        if (GlobalConfiguration.activityStack != null) {
            GlobalConfiguration.activityStack.clear();
        }
        releaseTtsManagers();
        RxBus.getDefault().unregister(this);
        FloatWindowManager.getInstance(this).destroy();
        FloatWindowManager.release();
        NetWorkReceiver netWorkReceiver = this.netWorkReceiver;
        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
        }
    }

    /**
     * Intents delivered to the existing instance are routed the same way as the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating window is forced visible only while this activity is resumed; onResume sets
        // it back to true.
        FloatWindowManager.getInstance(this).setForceShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar and login state are reread on every resume, so logging in or out elsewhere
        // shows up on return.
        refreshUserHead();
        // The review prompt is shown on resume while the guide-dialog preference is true.
        if (SharedPrefUtils.getBoolean(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY)) {
            showReviewPrompt();
        }
        FloatWindowManager.getInstance(this).setForceShow(true);
        onFloatHidden();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The folding-state observer is registered only between onStart and onStop.
        FoldingStateObserver.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FoldingStateObserver.getInstance().unregister(this);
    }

    /**
     * Either menu icon logs the settings event and opens SettingActivity, and the search icon
     * opens ExploreActivity; other ids do nothing here.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id != net.dravator.xinhuaen.R.id.ivHomeMenuOpen && id != net.dravator.xinhuaen.R.id.ivHomeMenuOpen_white) {
            if (id == net.dravator.xinhuaen.R.id.ivHomeSearch) {
                startActivity(new Intent(this, ExploreActivity.class));
            }
            return;
        }
        logUmengClick(AnalyticsEvents.settingView);
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Applies a column's header state. Null data only hides the white overlay and keeps the stored
     * state. Dark-skin columns get the scroll-based bar, a shadow and the column image. Others get
     * the default bar and background, and skin index 15 or 16 for the title image.
     */
    public void updateTopForColumn(boolean isSkinDark, ColumnData columnData) {
        if (columnData == null) {
            this.topWhiteBgView.setAlpha(0.0f);
            return;
        }
        this.isSkinDark = isSkinDark;
        this.columnData = columnData;
        this.menuOpenWhiteIcon.setVisibility(View.VISIBLE);
        if (isSkinDark) {
            applyScrollFraction(this.scrollFraction);
            this.shadowView.setVisibility(View.VISIBLE);
            loadTopImage(columnData.img);
            this.titleAppNameImage.setImageResource(net.dravator.xinhuaen.R.drawable.xitime_home_title);
            return;
        }
        resetTopBar();
        this.menuOpenIcon.setImageAlpha(255);
        this.shadowView.setVisibility(View.GONE);
        loadTopBackground();
        SkinManager skinManager = SkinManager.INSTANCE;
        if (skinManager.isOpenAppSkin()) {
            List<String> skinFilePaths = skinManager.getSkinFilePaths();
            Glide.with(this).load(skinFilePaths.get(ThemeUtils.isLightPattern() ? 15 : 16)).into(this.titleAppNameImage);
            return;
        }
        this.titleAppNameImage.setImageResource(net.dravator.xinhuaen.R.drawable.xitime_home_title);
    }

    @Override
    protected int getLayoutId() {
        // Sets the immersive flag before the layout is chosen; it picks activity_main_new when
        // ChannelUtils2.alwaysTrue() returns true, otherwise activity_main.
        this.isImmersive = true;
        if (ChannelUtils2.alwaysTrue()) {
            return net.dravator.xinhuaen.R.layout.activity_main_new;
        }
        return net.dravator.xinhuaen.R.layout.activity_main;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public SlidingTabLayout getTabLayout() {
        return this.tabLayout;
    }

    /**
     * Logs how long the tab being left was viewed and restarts the timer. onTabSelected passes the
     * old position. Stays of one second or less are not logged. Example: 2500 ms becomes 2 seconds
     * and is logged, while 1999 ms becomes 1 and is not.
     */
    public void reportTabChange(int position) {
        int tabToStatCode = tabToStatCode(position);
        long currentTimeMillis = System.currentTimeMillis();
        long staySeconds = (currentTimeMillis - this.lastTabSwitchTime) / 1000;
        this.lastTabSwitchTime = currentTimeMillis;
        if (staySeconds > 1) {
            AliLogReporter.logChannelKeep(0L, tabToStatCode, staySeconds);
            // Leaving home after a logged stay also makes the home fragment report its current
            // page stay.
            if (position == 0) {
                refreshHomeList();
            }
        }
    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        // A "skipLogin" flag opens SettingActivity on top of this screen.
        if (bundle != null && bundle.getBoolean("skipLogin", false)) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        // The first launch intent is routed here; later ones arrive through onNewIntent.
        handleIntent(getIntent());
        return super.isIntentValid(bundle);
    }

    /**
     * initTabs must run before setupDrawer and anything reading fragmentManager, because it
     * triggers onTabSelected. The remaining startup work is deferred by postStartup.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Push registration runs first, before the tabs are built.
        initGetuiPush();
        this.presenter.loadCommentConfig();
        initTabs();
        if (ChannelUtils2.alwaysTrue()) {
            setupDrawer();
        }
        checkUpdate();
        ensureDeviceRegistered();
        registerNetworkReceiver();
        postStartup();
    }

    /**
     * After a skin change, Glide's memory cache is cleared on the main thread and its disk cache
     * on the io scheduler. The top bar and bottom tabs are then rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppSkinChanged(AppSkinEvent appSkinEvent) {
        Glide.get(this).clearMemory();
        Observable.just(1).observeOn(Schedulers.io()).subscribe(integer -> clearGlideCache(integer));
        refreshHomeTheme();
        buildBottomTabs();
        // buildBottomTabs removes every tab, so the current selection has to be restored.
        this.bottomTabWidget.setSelectedTab(this.currentPosition);
    }

    /**
     * Asks the home fragment to report its current page stay; this needs fragmentManager, which
     * onTabSelected assigns.
     */
    public void refreshHomeList() {
        Fragment homeFragment = this.fragmentManager.findFragmentByTag(fragmentTag(0, 0L));
        if (homeFragment instanceof ParentFragment) {
            ((ParentFragment) homeFragment).reportCurrentPageStay();
        }
    }

    @Override
    public void showMessage(@androidx.annotation.NonNull String str) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        RxBus.getDefault().register(this);
        this.bottomTabWidget.setOnTabChangedListener(this);
        adjustTitleMargin();
        applyTabColors();
        refreshHomeTheme();
        FloatWindowManager.getInstance(this);
        setSwipeGestureEnabled(false);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // The status bar is made transparent, with icon colours following the light or dark mode.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), ThemeUtils.isLightPattern());
    }

    /**
     * Switches the visible tab. Reselecting a tab other than home is ignored. Reselecting home (0
     * to 0) runs through so the home fragment refreshes its page. initTabs also calls this with
     * (0, 0) to create the first fragment.
     */
    @Override
    public void onTabSelected(int oldPosition, int newPosition) {
        // Switching from another tab reports the time spent there. The header, drawer lock and
        // title bar are then set up for the new tab.
        if (oldPosition == newPosition && newPosition != 0) {
            return;
        }
        if (oldPosition != newPosition) {
            reportTabChange(oldPosition);
        }
        this.currentPosition = newPosition;
        updateDrawerLock();
        VideoAutoPlayState.reset();
        if (newPosition == 0) {
            // On home, the column scroll state is reapplied when a column image is in use;
            // otherwise the bar is reset.
            if (this.isSkinDark) {
                applyScrollFraction(this.scrollFraction);
            } else {
                resetTopBar();
            }
            this.tabLayout.setVisibility(View.GONE);
            this.menuOpenIcon.setVisibility(View.VISIBLE);
            this.menuOpenWhiteIcon.setVisibility(View.VISIBLE);
            this.titleAppNameImage.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            onFloatHidden();
        } else if (newPosition == 2) {
            this.tabLayout.setVisibility(View.VISIBLE);
            this.searchIcon.clearColorFilter();
            this.menuOpenIcon.setVisibility(View.GONE);
            this.menuOpenWhiteIcon.setVisibility(View.GONE);
            this.titleAppNameImage.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
        } else {
            this.tabLayout.setVisibility(View.GONE);
            this.searchIcon.clearColorFilter();
            this.menuOpenIcon.setVisibility(View.GONE);
            this.menuOpenWhiteIcon.setVisibility(View.GONE);
            this.titleAppNameImage.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(this.tabTitles.get(newPosition));
        }
        // fragmentManager is assigned here, so methods that read it work only after the first
        // selection.
        this.fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        Fragment oldFragment = this.fragmentManager.findFragmentByTag(fragmentTag(0, oldPosition));
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        // A column fragment added under its class name is hidden too, so it never shows over a
        // tab.
        Fragment columnFragment = this.fragmentManager.findFragmentByTag(ColumnNewsFragment.class.getName());
        if (columnFragment != null) {
            transaction.hide(columnFragment);
        }
        Fragment fragment = this.fragmentManager.findFragmentByTag(fragmentTag(0, newPosition));
        if (fragment == null) {
            // A missing tab fragment is created from tabFragmentClass. Column fragments get fixed
            // ColumnData both as the "columnData" argument and through setColumnData; other
            // fragments get only the "name" argument.
            fragment = Fragment.instantiate(this, tabFragmentClass(newPosition).getName(), null);
            Bundle bundle = new Bundle();
            bundle.putString("name", fragment.getClass().getName());
            if (fragment instanceof ColumnNewsFragment) {
                ColumnData columnData = new ColumnData();
                columnData.id = 39L;
                columnData.title = "Special";
                columnData.type = 4003;
                bundle.putParcelable("columnData", columnData);
                fragment.setArguments(bundle);
                ((ColumnNewsFragment) fragment).setColumnData(columnData);
            } else if (fragment instanceof ColumnNewsFragment2) {
                ColumnData columnData = new ColumnData();
                columnData.id = 8L;
                columnData.title = "Photos";
                columnData.type = 4003;
                columnData.showType = 2;
                bundle.putParcelable("columnData", columnData);
                fragment.setArguments(bundle);
                ((ColumnNewsFragment2) fragment).setColumnData(columnData);
            } else {
                fragment.setArguments(bundle);
            }
        }
        // A fragment not yet added is added under its tab tag into flMain; an existing one is
        // shown.
        if (!fragment.isAdded()) {
            transaction.add(net.dravator.xinhuaen.R.id.flMain, fragment, fragmentTag(0, newPosition));
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss only schedules the transaction, so a fragment created in this
        // call is not yet findable by tag during the rest of this method.
        transaction.commitAllowingStateLoss();
        this.bottomTabWidget.setSelectedTab(newPosition);
        setTabTag(newPosition);
        // The header is INVISIBLE rather than GONE off the home tab, so it keeps its place in the
        // layout.
        this.topLayout.setVisibility(newPosition == 0 ? View.VISIBLE : View.INVISIBLE);
        logUmengEvent(AnalyticsEvents.channelView, this.currentTag);
        if (newPosition == 0) {
            updateTopForColumn(this.isSkinDark, this.columnData);
            this.logoImage.setVisibility(SkinManager.INSTANCE.isHomeCenterImageVisible() ? View.VISIBLE : View.GONE);
        } else {
            this.topWhiteBgView.setAlpha(1.0f);
            this.logoImage.setVisibility(View.GONE);
        }
        // Tapping home while already on home refreshes its current page.
        if (newPosition == 0 && oldPosition == newPosition && fragment instanceof ParentFragment) {
            ((ParentFragment) fragment).refreshCurrentFragment();
        }
        reportTabStat(newPosition);
        if (this.currentPosition == 0) {
            refreshHomeFragment();
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the activity's component from the app component and an ApiModule bound to this
        // activity, then injects into this activity.
        MainComponent.builder().sdkComponent(appComponent).apiModule(new ApiModule(this)).build().inject(this);
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    /**
     * A new radio gets the TtsAudioManager from getInstance with its id, inserted at index 0, so
     * the head of the list is always the newest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMgrEvent(MgrEvent mgrEvent) {
        if (mgrEvent.isNew) {
            TtsAudioManager ttsAudioManager = TtsAudioManager.getInstance();
            ttsAudioManager.setRadioId(mgrEvent.docId);
            RadioEnqueueInfo.mTtsAudioMgrList.add(0, ttsAudioManager);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFloatWindow(ShowFloatWindowEvent showFloatWindowEvent) {
        FloatWindowManager.getInstance(this).showWindow();
    }

    /**
     * Has the home fragment record a page start; this needs fragmentManager, which onTabSelected
     * assigns.
     */
    public void refreshHomeFragment() {
        Fragment homeFragment = this.fragmentManager.findFragmentByTag(fragmentTag(0, 0L));
        if (homeFragment instanceof ParentFragment) {
            ((ParentFragment) homeFragment).recordPageStart();
        }
    }

    /**
     * Receives the clamped header scroll fraction, from 0 to 1, after each applyScrollFraction.
     */
    public interface FractionListener {
        void onFractionChanged(float f);
    }

    /**
     * Receives the usable header height from updateTopHeight. Example: topHeight 763, status bar
     * 72 px and 85 dp at density 3 (255 px) give 436.
     */
    public interface HeightListener {
        void onHeightChanged(int i);
    }

    /**
     * Only one fraction listener is kept; setting another replaces it, and null stops the
     * callbacks.
     */
    public void setFractionListener(FractionListener fractionListener) {
        this.fractionListener = fractionListener;
    }

    /**
     * Only one height listener is kept; setting another replaces it, and null stops the callbacks.
     */
    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }
}
