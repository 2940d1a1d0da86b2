/*
 * Activity base that uses a shared title layout and inflates the subclass's getContentLayoutId
 * into a ViewStub inside it. Because prepareContentLayout runs between setContentView and
 * ButterKnife binding, the content views already exist when binding happens. initViews then styles
 * the title bar and hooks up the error and empty layout. The empty-view helper here is scoped to
 * the content container instead of the whole activity.
 */
package com.dravator.xinhuasdk.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.widget.EmptyLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

public abstract class HBaseTitleActivity<P extends BasePresenter> extends HBaseActivity<P> {

    /**
     * Assigned in initViews; null before that hook runs.
     */
    public TitleBar titleBar;

    public EmptyLayout emptyLayout;

    protected View gradientDivider;

    /**
     * 内容展示布局
     **/
    protected RelativeLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_title;
    }

    protected String getTitleText() {
        return "";
    }

    @LayoutRes
    abstract protected int getContentLayoutId();

    /**
     * Empty override: retries from either empty view do nothing unless a subclass supplies the
     * action.
     */
    @Override
    protected void onEmptyRetry() {

    }

    protected void initEmptyLayout() {
        emptyLayout = findViewById(R.id.error_empty_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // The loading state is shown before onEmptyRetry so the layout reflects the retry
                // even if the hook does nothing.
                emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
                onEmptyRetry();
            }
        });
    }

    /**
     * 创建空视图帮助类
     */
    @Override
    protected EmptyViewHelper createEmptyHelper() {
        // contentLayout was found in prepareContentLayout, which the base onCreate runs before
        // createEmptyHelper, so the helper is attached to that container.
        return EmptyViewHelper.builder()
                .setContext(contentLayout)
                .setOnReloadListener(new Callback.EmptyRetryListener() {
                    @Override
                    public void onRetry(View view) {
                        HBaseTitleActivity.this.onEmptyRetry();
                    }
                })
                .build();
    }

    protected void setBackButtonVisible(boolean visible) {
        // Passing false does nothing; it does not remove a back button that is already shown.
        if (visible) {
            titleBar.setLeftButton(null, R.mipmap.ic_common_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBaseTitleActivity.this.finishActivity();
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar = findViewById(R.id.nav_title_bar);
        titleBar.setTitleBarBackgroundRes(R.color.colorPrimary);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setTitle(getTitleText());
        gradientDivider = findViewById(R.id.view_gradient_divider);
        initEmptyLayout();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // The stub's layout resource must be set before inflate, which swaps the stub for the
        // inflated content inside the title layout.
        contentLayout = findViewById(R.id.view_content);
        ViewStub viewStub = findViewById(R.id.lay_content);
        viewStub.setLayoutResource(getContentLayoutId());
        viewStub.inflate();
    }

}
