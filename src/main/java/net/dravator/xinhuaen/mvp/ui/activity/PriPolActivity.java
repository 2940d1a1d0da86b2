/*
 * Shows the privacy policy, terms of service or contact page in a WebView, picking the page from
 * the "linkType" intent extra. The URL comes from the cached SDK init result, with an isDarkMode
 * query appended. initViews runs initWebView first and then colors the back icon, title,
 * placeholder, bar and background for the light or dark pattern.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;

public class PriPolActivity extends XhsBaseActivity<BasePresenter> implements View.OnClickListener {
    /**
     * Values read from the "linkType" extra, where a missing extra means LINK_PRIVACY.
     */
    public static final int LINK_PRIVACY = 0;
    public static final int LINK_TERMS = 1;
    public static final int LINK_CONTACT = 2;

    TextView titleView;
    ImageView backImage;
    WebView webView;
    View rootLayout;
    ProgressBar progressBar;

    View placeholderView;

    View titleBar;

    private String pageUrl;

    private String darkModeQuery;

    private int linkType;

    /**
     * Returns "" when there is no init result or the chosen field is empty. Any type other than
     * contact or privacy falls into the terms branch, so type 1 with an empty termsUrl gives "".
     */
    private String getUrlByType(int type) {
        InitResult result = SdkInitManager.INSTANCE.loadInitResult();
        if (result != null) {
            if (type == LINK_CONTACT) {
                return result.contactUsUrl;
            }
            if (type == LINK_PRIVACY) {
                // For the "mi" and "baidu" channels, read from the UMENG_CHANNEL manifest
                // meta-data, the privacy link comes from a bundled string resource instead of the
                // init result.
                String channel = ScreenUtils2.getMetaData(PriPolActivity.this, "UMENG_CHANNEL");
                if (TextUtils.equals("mi", channel) || TextUtils.equals("baidu", channel)) {
                    return getString(R.string.privacy_notice_link_chinese);
                }
                if (!TextUtils.isEmpty(result.privacyUrl_android)) {
                    return result.privacyUrl_android;
                }
            } else if (!TextUtils.isEmpty(result.termsUrl)) {
                return result.termsUrl;
            }
        }
        return "";
    }

    private void initWebView() {
        // linkType must be set before setTitleByType and getUrlByType, because both read it.
        linkType = getIntent().getIntExtra("linkType", LINK_PRIVACY);
        setTitleByType(titleView);
        pageUrl = getUrlByType(linkType);
        boolean light = ThemeUtils.isLightPattern();
        // The light pattern gives "?isDarkMode=0" and the dark pattern gives "?isDarkMode=1". The
        // query is appended even when the URL is empty.
        darkModeQuery = "?isDarkMode=" + (light ? 0 : 1);
        pageUrl += darkModeQuery ;
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                view.loadUrl(newUrl);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // The bar is hidden at 100 percent, and otherwise it is shown with the current
                    // progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                        }
                    }
                }
            }
        });

        webView.loadUrl(pageUrl);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backImage = findViewById(R.id.img_base_barLeft);
        titleView = findViewById(R.id.tv_base_barTitle);
        webView = findViewById(R.id.setting_web);
        progressBar = findViewById(R.id.progressBar1);
        placeholderView = findViewById(R.id.v_placeholder);
        titleBar = findViewById(R.id.rl_basebar);
        rootLayout = findViewById(R.id.ll_root);
        backImage.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Any type other than privacy or contact gets the terms title. setTextSize(16) uses scaled
     * pixels.
     */
    public void setTitleByType(TextView title) {
        if (linkType == LINK_PRIVACY) {
            title.setText(getResources().getString(R.string.item_privacyPolicy));
        } else if (linkType == LINK_CONTACT) {
            title.setText(getResources().getString(R.string.item_contact_us));
        } else {
            title.setText(getResources().getString(R.string.item_termsOfService));
        }
        title.setTextSize(16);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_pri_pol;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initWebView();
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            // Because the screen is immersive, the placeholder is sized to the status bar height
            // so the title bar sits below it.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(layoutParams);
        }
        boolean light = ThemeUtils.isLightPattern();
        int imgId = light ? R.drawable.goback_black : R.drawable.goback_black_dark;
        backImage.setImageResource(imgId);
        // imgId is reused here for a color resource and below for a color value.
        imgId = light ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setTextColor(getResources().getColor(imgId));
        imgId = light ? Color.WHITE : Color.parseColor("#2E2E2E");
        placeholderView.setBackgroundColor(imgId);
        titleBar.setBackgroundColor(imgId);
        int  bgId = light ? Color.WHITE : getResources().getColor(net.dravator.core.R.color.bg_main_dark);
        rootLayout.setBackgroundColor(bgId);
        // The WebView is made transparent so the themed root background shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // The light pattern uses a white status bar, and the dark pattern uses a transparent one.
        if (ThemeUtils.isLightPattern()) {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }


}
