package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.contract.ReadContract;
import app.route.PreferenceKeys;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import net.dravator.common.utils.NavigationBarUtils;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.ThirdPartyLoginHelper;
import net.dravator.xinhuaen.di.component.DaggerWapActivityComponent;
import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.model.entity.user.ThirdLoginUserData;
import net.dravator.xinhuaen.mvp.presenter.NewsPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.LinkWebFragment;
import net.dravator.xinhuaen.mvp.ui.view.dialog.LoginDialog;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TwitterLoginDialog;

/**
 * In-app browser: loads the "linkurl" extra, with back, forward and reload in the bottom bar
 * ("isNeedBottom" false hides it). Opened from the start page's advert ("from" true), leaving it
 * goes on to MainActivity. The title bar shows "title" ("hideTitleBar" hides it) and a share
 * button ("isNeedShare" false hides it) that shares "shareUrl" with "imgPath" through the share dialog;
 * "needAdaptDark" darkens the screen, "isNeedMarginBottom" false drops the navigation bar's
 * margin under the page. The page talks to the app through the bridge "xyJSBridge"; the user the
 * e-mail login or binding page hands over goes back to the caller as KEY_LOGIN_EMAIL and
 * KEY_UPDATE_EMAIL. A page of the app's own server asking for the user gets the signed-in one,
 * else the login dialog ("doNotLogin" true: nothing); other pages get nothing. The views are bound
 * by WapActivity_ViewBinding, the title bar's are looked up here.
 */
@Route(path = "/app/WapActivity")
public class WapActivity extends XhsBaseActivity<NewsPresenter> implements ReadContract.ReadView,
        JsBridge.JsBridgeListener, ShareHelper.ShareCallback {
    XhmmEmptyLayout mXhmmEmptyLayout;
    View wap_bottom_line;
    RelativeLayout rl_root;
    RelativeLayout rl_wapBottomBar;
    ImageView img_wapBack;
    ImageView img_wapGoNext;
    ImageView img_refurbish;
    FrameLayout flVideoContainer;
    TransWebView webView;
    private boolean fromStartPage;
    private JsBridge jsBridge;
    private ShareDialog shareDialog;
    private ShareHelper shareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wap;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Intent intent = getIntent();
        fromStartPage = intent.getBooleanExtra("from", false);
        int bottom = intent.getBooleanExtra("isNeedBottom", true) ? View.VISIBLE : View.GONE;
        rl_wapBottomBar.setVisibility(bottom);
        wap_bottom_line.setVisibility(bottom);
        View titleBar = findViewById(R.id.rl_wapTitleBar);
        titleBar.setVisibility(intent.getBooleanExtra("hideTitleBar", false) ? View.GONE : View.VISIBLE);
        TextView title = findViewById(R.id.tv_wapTitle);
        title.setText(intent.getStringExtra("title"));
        ImageView share = findViewById(R.id.img_wapShare);
        share.setVisibility(intent.getBooleanExtra("isNeedShare", true) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> showShare(null));
        if (intent.getBooleanExtra("needAdaptDark", false)) {
            int dark = ContextCompat.getColor(this, R.color.bg_main_dark);
            rl_root.setBackgroundColor(dark);
            webView.setBackgroundColor(dark);
            titleBar.setBackgroundColor(Color.parseColor("#2E2E2E"));
            title.setTextColor(ContextCompat.getColor(this, R.color.txt_setting_color_dark));
            share.setImageResource(R.drawable.ic_news_share_dark);
        }
        if (intent.getBooleanExtra("isNeedMarginBottom", true)) {
            ((RelativeLayout.LayoutParams) webView.getLayoutParams()).bottomMargin = NavigationBarUtils.getNavBarHeightIfShown(this);
        }
        webView.initSettings();
        jsBridge = new JsBridge(this, null);
        jsBridge.setOnJSBindListener(this);
        webView.addJavascriptInterface(jsBridge, "xyJSBridge");
        shareHelper = new ShareHelper(this, this);
        String url = intent.getStringExtra("linkurl");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    void myClick(View view) {
        int id = view.getId();
        if (id == R.id.wap_back) {
            onBackPressed();
        } else if (id == R.id.wap_goNext) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (id == R.id.wap_refurbish) {
            webView.reload();
        }
    }

    /**
     * Steps back through the page history first; with none left the page closes.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        if (fromStartPage) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    /**
     * Opens the app's share dialog for this page.
     */
    @Override
    public void showShare(String data) {
        if (shareDialog == null) {
            Intent intent = getIntent();
            shareDialog = new ShareDialog(this);
            shareDialog.setHideSave(true);
            shareDialog.initShareWithPoster(this, new ShareData(intent.getStringExtra("title"), "",
                    intent.getStringExtra("shareUrl"), intent.getStringExtra("imgPath")));
        }
        shareDialog.show();
    }

    /**
     * A link on the page opens in another WapActivity; documents go to the system viewer.
     */
    @Override
    public void openLink(String title, String url, String type, boolean needShare, boolean needAdaptDark) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url) && (url.contains(".pdf") || url.contains(".doc") || url.contains(".docx"))) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        } else {
            intent.putExtra("title", title);
            intent.putExtra("linkurl", url);
            intent.putExtra("shareUrl", url);
            intent.putExtra("isNeedShare", needShare);
            intent.putExtra("needAdaptDark", needAdaptDark);
            intent.setClass(this, WapActivity.class);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShare(String title, String subtitle, String linkUrl, String imgUrl, String type) {
        LinkWebFragment.shareTo(shareHelper, webView, title, subtitle, linkUrl, imgUrl, type);
    }

    @Override
    public void requestLogin() {
        answerUser(1);
    }

    @Override
    public void requestUserInfo() {
        answerUser(2);
    }

    /**
     * Only a page of the app's own server is answered. Signed in, it gets the user's token, id and
     * clientLable (type 1 through loginSuccess, 2 through getUserInfo); signed out, the login dialog
     * signs the user in and the page gets them then.
     */
    private void answerUser(int type) {
        if (!isAppPage()) {
            return;
        }
        if (AppPrefs.isLogin(this)) {
            UserInfoResult userInfo = AppPrefs.getUserInfo(this);
            JsonObject ret = new JsonObject();
            ret.addProperty("token", BaseCommParam.getToken());
            ret.addProperty("id", userInfo != null ? userInfo.id : 0L);
            ret.addProperty("clientLable", BaseCommParam.getClientLable(this));
            webView.loadUrl("javascript:xyJSBridgeIn." + (type == 1 ? "loginSuccess" : "getUserInfo") + "(" + ret + ");");
        } else if (!getIntent().getBooleanExtra("doNotLogin", false)) {
            LoginDialog loginDialog = new LoginDialog(this, R.style.selectorDialog);
            loginDialog.setListener(platform -> login(platform, type));
            loginDialog.show();
        }
    }

    /**
     * Whether the page shown has the origin (scheme, host and port) of the "ip_adress" server,
     * on which the app builds its own pages.
     */
    private boolean isAppPage() {
        Uri app = Uri.parse(SharedPrefUtils.getString(this, "ip_adress", "https://service.example/").trim());
        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
        return app.getHost() != null && app.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(app.getScheme(), page.getScheme()) && app.getPort() == page.getPort();
    }

    private void login(int platform, int type) {
        if (platform == LoginDialog.TYPE_TWITTER) {
            new TwitterLoginDialog(user -> {
                if (user == null) {
                    Toast.makeText(this, "X login fail", Toast.LENGTH_SHORT).show();
                    return;
                }
                String icon = user.getProfile_image_url();
                presenter.thirdLogin(user.getId(), !TextUtils.isEmpty(icon) ? icon.replace("_normal", "") : "", user.getName(), type);
            }).showDialog(getSupportFragmentManager());
            return;
        }
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper();
        helper.setCallback(new ThirdPartyLoginHelper.LoginCallback() {
            @Override
            public void onSuccess(ThirdLoginUserData userData) {
                presenter.thirdLogin(userData.userId, userData.userIcon, userData.userName, type);
            }

            @Override
            public void onFailure(Throwable t) {
                String message = t != null ? t.getMessage() : "";
                Toast.makeText(WapActivity.this, message != null ? message.replace("java.lang.Throwable:", "") : "", Toast.LENGTH_SHORT).show();
            }
        });
        helper.login(this, platform == LoginDialog.TYPE_FACEBOOK ? SHARE_MEDIA.FACEBOOK : SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onThirdLoginResult(ThirdLoginResult result, int type) {
        presenter.loadUserInfo(result.userId, type);
    }

    @Override
    public void onUserInfoLoaded(UserInfoResult userInfo, int type) {
        AppPrefs.saveUserInfo(this, userInfo);
        AppConstants.setUser(userInfo);
        answerUser(type);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onGoBack() {
        onBackPressed();
    }

    /**
     * The e-mail login page signed the user in, or the binding page bound the e-mail: the user goes back
     * to the caller (the settings read the login's key, the profile the binding's) and the page closes.
     */
    @Override
    public void onEmailLogin(String userJson) {
        setResult(RESULT_OK, new Intent().putExtra(PreferenceKeys.LOGIN_EMAIL_KEY, userJson).putExtra(PreferenceKeys.UPDATE_EMAIL_KEY, userJson));
        finish();
    }

    @Override
    public void onShareResult(SHARE_MEDIA platform, int status) {
        ShareUtils.recordShare(platform);
    }

    @Override
    public String getDownloadText() {
        return AppConstants.DOWNLOAD_TEXT;
    }

    @Override
    protected void onDestroy() {
        if (jsBridge != null) {
            jsBridge.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNewsDetailLoaded(BaseResult<NewDetailData> newDetailData) {
    }

    @Override
    public void onFavorited(Boolean favorite) {
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerWapActivityComponent.builder().setAppComponent(appComponent).setModule(new ArticleModule(this)).build().inject(this);
    }
}
