/*
 * Adds an injected presenter to VBaseFragment: onCreate hands the application's app component to
 * setupComponent, and onDestroy tears the presenter down and drops the reference.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.base.delegate.FragmentDelegate;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import javax.inject.Inject;

public abstract class VBaseBizFragment<VB extends ViewBinding, P extends BasePresenter> extends VBaseFragment<VB> implements FragmentDelegate, FragmentFlags {

    @Inject
    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context, set in onAttach before onCreate, must be an Activity, and its Application must
        // implement ComponentProvider, or these casts throw.
        setupComponent(((ComponentProvider) ((Activity) context).getApplication()).getAppComponent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where injection never filled the field.
        if (mPresenter != null) mPresenter.onDestroy();
        this.mPresenter = null;
    }
}
