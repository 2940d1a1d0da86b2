/*
 * Hosts a web page inside a web view built in code and keeps the page in step with app settings.
 * initViews adds the view to the container, exposes a JsBridge to the page as xyJSBridge and loads
 * a URL carrying user, device, font, theme and switch values. Native code then calls the page's
 * xyJSBridgeIn object: openXiTime with display settings when a RefreshUI event arrives, and
 * loadXiTimeSkin with the skin list when the page asks or a XiSkinEvent arrives. onDestroy undoes
 * the RxBus registration made in initViews and releases the web view and bridge.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.xinhuasdk.base.fragment.BaseFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.contract.PlaceholderContract;

import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.dao.utils.IpUtils;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.SkinManager;
import net.dravator.xinhuaen.di.component.DaggerTabFragmentComponent;
import net.dravator.xinhuaen.di.module.HistoryModule;
import net.dravator.xinhuaen.mvp.event.RefreshUI;
import net.dravator.xinhuaen.mvp.event.XiSkinEvent;
import net.dravator.xinhuaen.mvp.presenter.SettingsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;
import app.route.PreferenceKeys;

/**
 * 西时
 */
public class XiTimeFragment extends BaseFragment<SettingsPresenter>
        implements PlaceholderContract.PlaceholderView, JsBridge.JsBridgeListener {

    private TransWebView webView;
    private JsBridge jsBridge;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Registered here so the two @Subscribe methods receive events on the main thread;
        // onDestroy unregisters it.
        RxBus.getDefault().register(this);
        webView = new TransWebView(context);
        initWebView();
        ((FrameLayout) findViewById(R.id.fl_container))
                .addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The base address comes from preferences with a built-in fallback and is trimmed so stray
        // spaces do not reach the URL.
        String ipAddress = SharedPrefUtils.getString(AppContext.getApplication(), "ip_adress", "https://newsapi.example/").trim();
        // The query string is appended after the '#' route, so every parameter sits inside the
        // page's hash part.
        String url = ipAddress + "v100/xiTime/index.html#/pages/about/news-list";
        String version = "&version=" + AppVersionUtils.getVersionName();
        String isDarkMode = "&isDarkMode=" + (ThemeUtils.isLightPattern() ? 0 : 1);
        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        // Each switch is 1 only when the init result exists and its field is exactly 1; a missing
        // result or any other value, such as 2, gives 0.
        String xiTimeSkinSwitch =
                (initResult != null && initResult.skin_switch == 1) ?
                        "&skinSwitch=" + "1" : "&skinSwitch=" + "0";
        String xiTimeMoreSwitch =
                (initResult != null && initResult.xis_time_more_switch == 1) ?
                        "&xiTimeMoreSwitch=" + "1" : "&xiTimeMoreSwitch=" + "0";

        // userId opens the query with '?', and every later piece, including those built above,
        // starts with '&'.
        url += "?userId=" + AppPrefs.getUserId(EnApp.getInstance()) +
                "&clientLable=" + BaseCommParam.getClientLable(context) +
                "&appChannel=" + ChannelUtils2.getUmengChannel(context) +
                "&utdId=" + SharedPrefUtils.getString(context, PreferenceKeys.UTDID_KEY, "") +
                "&userIp=" + IpUtils.getIpAddress(context) +
                "&fontsize=" + getFontSize() +
                "&clientMarket=" + ChannelUtils2.getChannelCode(context) +
                version +
                isDarkMode +
                xiTimeSkinSwitch +
                xiTimeMoreSwitch +
                buildReportIdParam();

        webView.loadUrl(url);
    }

    private void initWebView() {
        // The view's own settings are applied first, then text size is pinned to NORMAL and
        // password saving is turned off.
        webView.initSettings();
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setSavePassword(false);
        // The bridge gets a no-op callback, uses this fragment as its listener for page events,
        // and is given the web view before it is exposed to the page.
        jsBridge = new JsBridge(context, XiTimeFragment::doNothing);
        jsBridge.setOnJSBindListener(this);
        jsBridge.setWebView(webView);
        webView.addJavascriptInterface(jsBridge, "xyJSBridge");
    }

    private String buildReportIdParam() {
        UserInfoResult userInfo = AppPrefs.getUserInfo(context);
        // Returns an empty string when there is no stored user or no reporter, so the URL then
        // carries no reportId parameter.
        return userInfo != null && userInfo.reporter != null ?
                "&reportId=" + userInfo.reporter.id : "";
    }

    private int getFontSize() {
        return FontSizeHelper.getFontSize(context);
    }

    private static void doNothing() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onGoBack() {
        FragmentActivity activity = getActivity();
        // Only a MainActivity host has its drawer closed; any other host ignores the page's back
        // request.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).closeDrawerIfOpen();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xi_time;
    }

    public static XiTimeFragment newInstance() {

        return new XiTimeFragment();
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerTabFragmentComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new HistoryModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onEvent(Object object) {

    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void killMyself() {

    }

    /**
     * 发送显示设置到网页（暗黑模式、皮肤开关、更多按钮开关）
     */
    public void sendDisplaySettings() {
        // Uses the same 1-or-0 rules as the URL, so the page gets values matching its load
        // parameters, for example {"isDarkMode":1,"skinSwitch":0,"xiTimeMoreSwitch":0} in dark
        // mode with both switches off.
        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        int skinSwitch = (initResult != null && initResult.skin_switch == 1) ? 1 : 0;
        int xiTimeMoreSwitch = (initResult != null && initResult.xis_time_more_switch == 1) ? 1 : 0;
        int isDarkMode = ThemeUtils.isLightPattern() ? 0 : 1;
        JsonObject settings = new JsonObject();
        settings.addProperty("isDarkMode", isDarkMode);
        settings.addProperty("skinSwitch", skinSwitch);
        settings.addProperty("xiTimeMoreSwitch", xiTimeMoreSwitch);
        // The JsonObject's string form is a JSON literal, so it is inlined directly as the call's
        // argument; the result callback is null because no return value is read.
        webView.evaluateJavascript("javascript:xyJSBridgeIn.openXiTime(" + settings + ");", null);
    }

    /**
     * 请求皮肤同步数据到网页
     */
    @Override
    public void onXiTimeSkinRequested() {
        sendSkinsToWeb();
    }

    /**
     * 收到刷新事件时刷新网页显示设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUi(RefreshUI refreshUi) {
        sendDisplaySettings();
    }

    /**
     * 收到皮肤事件时，将皮肤列表推送到网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiSkinChanged(XiSkinEvent event) {
        sendSkinsToWeb();
    }

    /**
     * 把 App 内皮肤列表推送到西时网页
     */
    private void sendSkinsToWeb() {
        JsonObject params = new JsonObject();
        // Gson turns the skin file list into a JSON tree stored under the key "list" before it is
        // passed to the page.
        params.add("list", new Gson().toJsonTree(SkinManager.getSkinFiles()));
        webView.evaluateJavascript("javascript:xyJSBridgeIn.loadXiTimeSkin(" + params + ");", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes before the web view is released and set to null, so no later event
        // can reach sendDisplaySettings or sendSkinsToWeb.
        RxBus.getDefault().unregister(this);
        if (webView != null) {
            webView.release();
            webView = null;
        }
        // The bridge is told reading has ended and loses its listener before its own onDestroy, so
        // it keeps no reference to this fragment; the null checks make a second call do nothing.
        if (jsBridge != null) {
            jsBridge.readNewsEnd();
            jsBridge.setOnJSBindListener(null);
            jsBridge.onDestroy();
            jsBridge = null;
        }
    }
}
