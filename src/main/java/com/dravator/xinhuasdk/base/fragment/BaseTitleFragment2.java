/*
 * Wraps a subclass's view binding inside a shared title layout and builds the fragment's screen
 * around it. initView inflates the title layout and puts the subclass root into its content
 * container, and getContentView hands back that outer root as the fragment's view. initData then
 * sets up the title bar, keeps the divider, and wires two retry paths, an EmptyViewHelper on the
 * content view and a click on the error layout, both ending in onEmptyRetry. Every field initData
 * reads comes from titleBinding, which only initView sets, so initView must have run first.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.databinding.FragmentBaseTitleVBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.widget.EmptyLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.EmptyCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

/**
 * fragment foundation class that has title bar
 */
public abstract class BaseTitleFragment2<VB extends ViewBinding, P extends BasePresenter> extends VBaseBizFragment<VB, P> {

    protected EmptyViewHelper emptyViewHelper;

    protected FragmentBaseTitleVBinding titleBinding;

    protected TitleBar titleBar;

    protected EmptyLayout emptyLayout;

    protected View titleDivider;

    @Override
    protected void initView() {
        super.initView();
        // binding is the subclass's own binding, which super.initView() must already have created;
        // its root becomes a child of layContent, so the fragment's view has to be the outer title
        // root, not binding.getRoot().
        titleBinding = FragmentBaseTitleVBinding.inflate(getLayoutInflater());
        titleBinding.layContent.addView(binding.getRoot());
    }

    @Override
    protected View getContentView() {
        return titleBinding.getRoot();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBar = titleBinding.navTitleBar;
        titleBar.setTitleBarBackgroundRes(R.color.colorPrimary);
        titleBar.setTitleColor(ContextCompat.getColor(context, R.color.black));
        // getTitleText is empty unless a subclass overrides it.
        titleBar.setTitle(getTitleText());
        titleDivider = titleBinding.viewGradientDivider;

        emptyViewHelper = createEmptyViewHelper();
        setupEmptyLayoutListener();
    }

    private void setupEmptyLayoutListener() {
        emptyLayout = titleBinding.errorEmptyLayout;
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the layout to its loading state before the hook runs, so the tap shows
                // progress while the subclass reloads.
                emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
                onEmptyRetry();
            }
        });
    }

    /**
     * Overridable; the default helper is anchored on viewContent and sends its reload callback to
     * the same onEmptyRetry hook as the error layout.
     */
    protected EmptyViewHelper createEmptyViewHelper() {
        return EmptyViewHelper.builder()
                .setContext(titleBinding.viewContent)
                .setOnReloadListener(new EmptyCallback.EmptyRetryListener() {
                    @Override
                    public void onRetry(View v) {
                        onEmptyRetry();
                    }
                })
                .build();
    }

    /**
     * Does nothing by default; override to reload after either retry path fires.
     */
    protected void onEmptyRetry() {

    }

    protected String getTitleText() {
        return "";
    }


}
