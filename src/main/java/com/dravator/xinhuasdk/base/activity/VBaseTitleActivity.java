/*
 * Nests a subclass's view binding inside a shared title layout and wires its title bar, divider
 * and error/empty views. setBindingContentView inflates the shell and adds the subclass root into
 * it, then prepareData styles the title bar and sets up the empty layout. Both retry paths, the
 * empty layout click and the EmptyViewHelper, end in onEmptyRetry, which is empty here for
 * subclasses to fill.
 */
package com.dravator.xinhuasdk.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.databinding.ActivityBaseTitleVBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.widget.EmptyLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.EmptyCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

/**
 * 带标题VBaseTitleActivity
 */
public abstract class VBaseTitleActivity<VB extends ViewBinding, P extends BasePresenter> extends VBaseBizActivity<VB, P> {

    protected ActivityBaseTitleVBinding titleBinding;

    protected EmptyLayout emptyLayout;

    protected TitleBar titleBar;

    protected View gradientDivider;

    /**
     * 设置错误页面点击事件
     */
    private void setupEmptyLayoutListener() {
        // Needs titleBinding, which is created in setBindingContentView.
        emptyLayout = titleBinding.errorEmptyLayout;
        // Switches the layout to its loading state before onEmptyRetry runs, so a retry shows
        // progress instead of the old error.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
                onEmptyRetry();
            }
        });
    }

    /**
     * 初始化title
     */
    @Override
    protected void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
        // titleBinding must already be set by setBindingContentView when this runs.
        titleBar = titleBinding.navTitleBar;
        titleBar.setTitleBarBackgroundRes(R.color.colorPrimary);
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.black));
        // The default getTitleText returns an empty string, so the title stays blank unless a
        // subclass overrides it.
        titleBar.setTitle(getTitleText());

        gradientDivider = titleBinding.viewGradientDivider;

        //设置空页面重试
        setupEmptyLayoutListener();

    }

    @Override
    protected void onEmptyRetry() {

    }

    /**
     * @return titleText
     */
    protected String getTitleText() {
        return "";
    }

    /**
     * 错误页面
     *
     * @return EmptyViewHelper
     */
    @Override
    protected EmptyViewHelper createEmptyHelper() {
        // Built over the viewContent container; its retry calls onEmptyRetry just as the empty
        // layout click does.
        return EmptyViewHelper.builder().setContext(titleBinding.viewContent).setOnReloadListener(new EmptyCallback.EmptyRetryListener() {
            @Override
            public void onRetry(View view) {
                VBaseTitleActivity.this.onEmptyRetry();
            }
        }).build();
    }

    @Override
    protected void setBindingContentView() {
        titleBinding = ActivityBaseTitleVBinding.inflate(getLayoutInflater());
        setContentView(titleBinding.getRoot());
        // binding must already exist when this runs, because its root is added into the shell's
        // layContent container.
        titleBinding.layContent.addView(binding.getRoot());
    }
}
