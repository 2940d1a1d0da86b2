/*
 * Adds an injected presenter to the view-binding base activity. The application's component goes
 * to setupComponent before super.onCreate, so injection is done before any binding or data hook
 * runs. The presenter is released after the base teardown.
 */
package com.dravator.xinhuasdk.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import javax.inject.Inject;

public abstract class VBaseBizActivity<VB extends ViewBinding, P extends BasePresenter> extends VBaseActivity<VB> {

    @Inject
    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The application must implement ComponentProvider, or this cast throws before
        // super.onCreate has run.
        setupComponent(((ComponentProvider) getApplication()).getAppComponent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because injection may not have set it; once released it is nulled, so later
        // code sees presenter as null.
        if (presenter != null) {
            presenter.onDestroy(); //释放资源
            this.presenter = null;
        }
    }
}
