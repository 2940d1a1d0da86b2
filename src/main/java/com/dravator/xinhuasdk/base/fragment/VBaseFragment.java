/*
 * A base fragment that inflates its ViewBinding by reflection, keeps one root view across view
 * re-creation, registers with EventBus and drives lazy loading. On the first onCreateView it finds
 * the binding class in the generic superclass chain, calls its static inflate, then runs initView,
 * ButterKnife binding, restoreState, initData and initWebViewState once. viewCreated, lazyLoaded
 * and setUserVisibleHint together make lazyLoadData run the first time the fragment is both
 * created and visible; after that, visibility changes call onVisible or onInvisible.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dravator.xinhuasdk.base.delegate.FragmentDelegate;

public abstract class VBaseFragment<VB extends ViewBinding> extends com.trello.rxlifecycle3.components.support.RxFragment implements FragmentDelegate, FragmentFlags {

    protected Unbinder unbinder;
    protected boolean viewCreated;
    protected boolean lazyLoaded;
    protected View rootView;

    protected VB binding;

    /**
     * Each instance starts with an empty arguments Bundle, so initArguments receives a non-null
     * Bundle unless a caller later sets null.
     */
    public VBaseFragment() {
        setArguments(new Bundle());
    }

    /**
     * Returns the first type argument that is a Class whose name ends with "Binding". For a class
     * Home declared as VBaseBizFragment<HomeBinding, HomePresenter>, it returns HomeBinding. Type
     * variables are not Class instances, so a generic intermediate class defers to its own
     * superclass. The search returns null once it climbs past Object.
     */
    private Type getBindingClass(Class<?> clazz) {
        if (clazz == null)
            return null;
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // 尝试获取父类BaseVbFragment 和 泛型VB, P
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            // 遍历
            for (Type temp : types) {
                if ((temp instanceof Class) && ((Class<?>) temp).getName().endsWith("Binding")) {
                    return temp;
                }
            }
            // 代码执行到这里说明子类是间接继承BaseVbFragment的，获取父类的类型再试试
            return getBindingClass(clazz.getSuperclass());
        }
        return getBindingClass(clazz.getSuperclass());
    }

    private void registerEventBus() {
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }


    protected View getContentView() {
        return binding.getRoot();
    }

    protected <T extends View> T findViewById(int id) {
        return binding.getRoot().findViewById(id);
    }

    protected Fragment findChildFragment(String tag) {
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns null when no Binding class is found. Otherwise it invokes the binding class's static
     * one-argument inflate(LayoutInflater) with a null receiver.
     */
    protected VB inflateBinding() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Type mType = getBindingClass(getClass());
        if (mType == null) {
            return null;
        }
        Method mMethod = ((Class<?>) mType).getDeclaredMethod("inflate", LayoutInflater.class);
        return (VB) mMethod.invoke(null, getLayoutInflater());
    }

    protected void initArguments(Bundle arguments) {
    }

    protected void initView() {

    }

    protected void initWebViewState(Bundle savedInstanceState) {

    }

    protected void initData(Bundle savedInstanceState) {
    }

    public boolean useEventBus() {
        return true;
    }

    protected void restoreState(Bundle save) {

    }

    protected Context context;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments(getArguments());
        registerEventBus();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once. On later calls the cached view is detached from its
        // old parent so it can be returned and attached again, and none of the init steps rerun.
        if (rootView == null) {
            try {
                binding = inflateBinding();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Reflection failures are rethrown unchecked, so a binding class without
                // inflate(LayoutInflater) fails view creation.
                throw new RuntimeException(e);
            }
            initView();
            // rootView is assigned here, after initView has run, so ButterKnife-bound fields are
            // not yet set inside initView.
            unbinder = ButterKnife.bind(this, rootView = getContentView());
            if (savedInstanceState != null) {
                this.restoreState(savedInstanceState);
            }

            initData(savedInstanceState);
            initWebViewState(savedInstanceState);
            viewCreated = true;
            // A fragment already visible when its view is created loads here, because
            // setUserVisibleHint returned early while viewCreated was false.
            if (getUserVisibleHint() && !lazyLoaded) {
                lazyLoadData();
                lazyLoaded = true;
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is only set in onCreateView, so it is null if no view was ever created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // useEventBus must return the same value here as in onCreate, so that unregister matches
        // the earlier register.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // context is only valid between onAttach and onDetach.
        this.context = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

    }

    protected void lazyLoadData() {

    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    /**
     * Before the view exists, only the hint is recorded. lazyLoaded ensures lazyLoadData runs
     * once, and later visible hints call onVisible instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (!lazyLoaded) {
                lazyLoadData();
                lazyLoaded = true;
            } else {
                onVisible();
            }
        } else {
            onInvisible();
        }
    }
}
