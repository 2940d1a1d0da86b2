/*
 * Base fragment that reads its argument bundle, registers itself on the default EventBus, passes
 * an application-level component to setupComponent and inflates its layout once per root view.
 * Subclasses fill hooks in a fixed order: initArguments in onCreate, then attachContentView,
 * restoreState (only with saved state), initViews and initData while the view is first built.
 * lazyLoad runs once per instance, either at view creation if the fragment is visible or at the
 * first visible hint after that; later hints call onVisibleAgain or onInvisible. context lives
 * from onAttach to onDetach, and onDestroy releases the presenter and leaves EventBus.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.io.Serializable;

import javax.inject.Inject;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.base.delegate.FragmentDelegate;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements FragmentDelegate, FragmentFlags {

    @Inject
    public P presenter;

    public Context context;
    protected Bundle arguments;

    protected View rootView;

    protected boolean viewCreated;
    protected boolean lazyLoaded;

    /**
     * Starts with an empty bundle so getArguments is non-null and callers can put values into it
     * without creating one.
     */
    public BaseFragment() {
        setArguments(new Bundle());
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public boolean useFragment() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has inflated rootView; the cast is unchecked, so asking
        // for the wrong view type fails with ClassCastException where the result is assigned.
        View view = rootView.findViewById(id);
        return (T) view;
    }

    protected Fragment findChildFragment(String tag) {
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Serializable> T getSerializableArgument(String key) {
        Bundle bundle = arguments;
        // arguments is null before onCreate and again after onDestroy.
        if (bundle == null) {
            return null;
        }
        return (T) bundle.getSerializable(key);
    }

    protected void initArguments(Bundle arguments) {

    }

    protected abstract int getLayoutId();

    protected void restoreState(Bundle savedInstanceState) {

    }

    protected void attachContentView(View rootView) {

    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void lazyLoad() {

    }

    protected void onInvisible() {

    }

    protected void onVisibleAgain() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        initArguments(arguments);
        // 注册EventBus
        if (useFragment() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // onAttach runs before onCreate, so context is set here; the cast expects the host to be
        // an Activity, and setupComponent receives null when the Application is not a
        // ComponentProvider.
        Application application = ((Activity) context).getApplication();
        setupComponent(application instanceof ComponentProvider ? ((ComponentProvider) application).getAppComponent() :
                null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a retained root is detached here and returned again
        // without rerunning any setup hook.
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            attachContentView(rootView);
            ButterKnife.bind(this, rootView);
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
            initViews(savedInstanceState);
            initData(savedInstanceState);
            viewCreated = true;
            // Covers a fragment that is already visible when its view is built; otherwise the
            // first later true hint triggers the load.
            if (getUserVisibleHint() && !lazyLoaded) {
                lazyLoad();
                lazyLoaded = true;
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before the view exists; the load is then left to the check in
        // onCreateView.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (!lazyLoaded) {
                lazyLoad();
                lazyLoaded = true;
            } else {
                onVisibleAgain();
            }
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onDestroyView() {
        // The next onCreateView inflates and runs the hooks again, but lazyLoaded is not reset, so
        // lazyLoad is not repeated.
        if (rootView != null) {
            rootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null when injection never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }

        this.presenter = null;
        this.arguments = null;

        if (useFragment()) {
            // 解除注册
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

    }
}
