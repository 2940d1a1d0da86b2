/*
 * Base activity with a title bar, a gradient divider, an error or empty layout and a content area.
 * prepareContentLayout inflates the subclass's getContentLayoutId layout into a ViewStub and
 * stores the content container. createEmptyHelper then uses that container for status views.
 * initViews configures the title bar and wires the retry click on the error layout. Both the
 * status view retry and the error layout retry end in onEmptyRetry, which subclasses override to
 * reload.
 */
package net.dravator.core.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.widget.EmptyLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

/**
 * < 有头布局的封装Activity
 */

public abstract class XhsBaseTitleActivity<P extends BasePresenter> extends XhsBaseActivity<P> {
    protected View divider;
    public TitleBar titleBar;
    public EmptyLayout emptyLayout;
    protected RelativeLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_title;
    }

    @Override
    protected EmptyViewHelper createEmptyHelper() {
        // The status helper is attached to contentLayout, which prepareContentLayout sets.
        return EmptyViewHelper.builder()
                .setContext(contentLayout)
                .setOnReloadListener(this::onStatusRetry)
                .build();
    }

    // 状态视图点击重试
    private void onStatusRetry(View view) {
        onEmptyRetry();
    }

    //加载结果从总体上看是错误的状态下，点击重试时的处理
    private void onErrorRetry(View view) {
        // The error layout switches to its loading state before the retry, so the user sees
        // progress while onEmptyRetry runs.
        emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
        onEmptyRetry();
    }

    private void onBackClicked(View v) {
        finishActivity();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar = findViewById(R.id.nav_title_bar);
        titleBar.setTitleBarBackgroundRes(R.color.colorPrimary);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setTitle(getTitleText());
        divider = findViewById(R.id.view_gradient_divider);
        initEmptyLayout();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        contentLayout = findViewById(R.id.view_content);
        // The stub is given the subclass layout before inflate, because a ViewStub can be inflated
        // only once.
        ViewStub stub = findViewById(R.id.lay_content);
        stub.setLayoutResource(getContentLayoutId());
        stub.inflate();
    }

    protected String getTitleText() {
        return "";
    }

    protected void initEmptyLayout() {
        emptyLayout = findViewById(R.id.error_empty_layout);
        emptyLayout.setOnLayoutClickListener(this::onErrorRetry);
    }

    /**
     * Call only after initViews, since titleBar is assigned there; false leaves the left button
     * unset.
     */
    protected void initBackButton(boolean visable) {
        if (visable) {
            titleBar.setLeftButton(null, R.mipmap.ic_common_back, this::onBackClicked);
        }
    }

    @LayoutRes
    protected abstract int getContentLayoutId();

    /**
     * 加载结果从总体上看是错误的状态下，点击重试时的处理
     */
    @Override
    protected void onEmptyRetry() {

    }

}
