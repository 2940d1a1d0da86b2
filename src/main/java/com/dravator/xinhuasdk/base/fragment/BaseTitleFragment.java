/*
 * Adds a title bar, an empty or error layout and a content area to BaseFragment. The fixed base
 * layout holds a ViewStub that attachContentView replaces with the subclass layout from
 * getContentLayoutId, before BaseFragment binds views and calls initViews. initViews then styles
 * the title bar, builds an EmptyViewHelper over the content container and sets up the empty
 * layout; both retry paths end in onRetry, which subclasses override to reload.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.activity.HBaseActivity;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.widget.EmptyLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

public abstract class BaseTitleFragment<P extends BasePresenter> extends BaseFragment<P> {

    protected TitleBar titleBar;

    protected EmptyViewHelper emptyViewHelper;
    protected EmptyLayout emptyLayout;

    protected View titleDivider;
    protected RelativeLayout contentContainer;

    private void initEmptyLayout() {
        emptyLayout = rootView.findViewById(R.id.error_empty_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first so the user sees progress while onRetry reloads.
                emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
                onRetry();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar = rootView.findViewById(R.id.nav_title_bar);
        titleBar.setTitleBarBackgroundRes(R.color.colorPrimary);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setTitle(getTitle());

        titleDivider = rootView.findViewById(R.id.view_gradient_divider);

        // contentContainer is assigned in attachContentView, which runs before initViews, so the
        // helper gets a non-null container.
        emptyViewHelper = createEmptyViewHelper();

        initEmptyLayout();
    }

    @Override
    protected void attachContentView(View rootView) {
        super.attachContentView(rootView);
        contentContainer = rootView.findViewById(R.id.view_content);
        ViewStub stubContent = rootView.findViewById(R.id.lay_content);
        stubContent.setLayoutResource(getContentLayoutId());
        // Must run before the view binding in BaseFragment so content views are bound; a ViewStub
        // inflates only once, which holds because attachContentView runs only when the root is
        // first inflated.
        stubContent.inflate();
    }

    @LayoutRes
    protected abstract int getContentLayoutId();


    protected EmptyViewHelper createEmptyViewHelper() {
        return EmptyViewHelper.builder()
                .setContext(contentContainer)
                .setOnReloadListener(new Callback.EmptyRetryListener() {
                    @Override
                    public void onRetry(View view) {
                        BaseTitleFragment.this.onRetry();
                    }
                })
                .build();
    }


    protected String getTitle() {
        return "";
    }

    protected void onRetry() {

    }

    protected void setupBackButton(boolean leftVisible) {
        if (leftVisible) {
            // With leftVisible false no button is added; the click finishes the host only when it
            // is an HBaseActivity.
            titleBar.setLeftButton(null, R.mipmap.ic_common_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof HBaseActivity) {
                        ((HBaseActivity) context).finishActivity();
                    }
                }
            });
        }
    }
}
