package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.contract.ReadContract;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerWapActivityComponent;
import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.presenter.NewsPresenter;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;

/**
 * In-app browser: loads the "linkurl" extra, with back, forward and reload in the bottom bar
 * ("isNeedBottom" false hides it). Opened from the start page's advert ("from" true), leaving it
 * goes on to MainActivity. The views are bound by WapActivity_ViewBinding.
 */
@Route(path = "/app/WapActivity")
public class WapActivity extends XhsBaseActivity<NewsPresenter> implements ReadContract.ReadView {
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

    @Override
    protected void onDestroy() {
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
