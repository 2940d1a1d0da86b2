/*
 * Base activity for screens built with view binding. onCreate verifies the signing certificate,
 * applies optional grayscale, sets up swipe-back and registers with EventBus. If the intent is
 * accepted, it creates the binding by reflection on the class's generic type argument, sets it as
 * content, binds ButterKnife, builds the empty-view helper and calls prepareData and then
 * initData. Fragment helpers record the last fragment added or replaced, and back presses go to
 * fragments, then the back stack, then finish. Exceptions from reflection or from the hooks are
 * printed and the activity finishes.
 */
package com.dravator.xinhuasdk.base.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.delegate.ActivityDelegate;
import com.dravator.xinhuasdk.base.fragment.FragmentBackHandler;
import com.dravator.xinhuasdk.base.swipeback.SwipeBackActivity;
import com.dravator.xinhuasdk.base.swipeback.SwipeBackHelper;
import com.dravator.xinhuasdk.base.swipeback.SwipeBackLayout;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;

import settings.AppSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * viewBinding 基类 VBaseActivity
 */
public abstract class  VBaseActivity<VB extends ViewBinding> extends RxAppCompatActivity implements ActivityDelegate,
        SwipeBackActivity {

    protected Fragment currentFragment;

    /**
     * Created by createBinding in onCreate; null before that and null when no Binding type
     * argument is found.
     */
    protected VB binding;

    private SwipeBackHelper swipeBackHelper;

    protected EmptyViewHelper emptyViewHelper;

    private void initEventBus() {
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Above Android P the signers come from signingInfo, on older versions from the signatures
     * field. Only the first signer is hashed and compared exactly, and missing or empty meta-data
     * passes.
     */
    private boolean checkPackageSignature() {
        String expectedSign = ScreenUtils2.getMetaData(this, "PACKAGE_SIGNATURES");
        if (TextUtils.isEmpty(expectedSign)) {
            return true;
        }

        try {
            PackageManager pm = getPackageManager();
            Signature[] signatureArray;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] array = packageInfo.signingInfo.getApkContentsSigners();
                signatureArray = array;
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                signatureArray =  packageInfo.signatures;
            }
            String actualSign = FileNameUtils.hash(signatureArray[0].toCharsString());
            return actualSign.equals(expectedSign);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * On mismatch it logs, shows a long toast with the app name and calls finish.
     */
    private void verifySignature() {
        if (!checkPackageSignature()) {
            Timber.i(getString(R.string.package_sign_error));
            HToast.showLong(getString(R.string.package_sign_error, getString(R.string.app_name)));
            finish();
        }
    }

    /**
     * Walks up the hierarchy until a generic superclass has a type argument whose class name ends
     * in Binding. Example: for LoginActivity extends VBaseBizActivity<ActivityLoginBinding,
     * LoginPresenter>, the arguments are checked in order and ActivityLoginBinding is returned. A
     * subclass of LoginActivity with no type arguments of its own recurses into LoginActivity and
     * finds the same class. Past Object the superclass is null, so the result is null.
     */
    private Class<?> findBindingClass(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                // The instanceof check skips type variables such as VB in an intermediate generic
                // base, which are not Class objects.
                if (argument instanceof Class<?> && ((Class<?>) argument).getName().endsWith("Binding")) {
                    return (Class<?>) argument;
                }
            }
            return findBindingClass(cls.getSuperclass());
        }
        return findBindingClass(cls.getSuperclass());
    }

    private void initGrayscale() {
        if (AppSettings.getInstance().isGrayModeEnabled() && isGrayscaleEnabled()) {
            applyGrayscale();
        }
    }

    /**
     * Must run before setBindingContentView so the swipe-back layer wraps the content.
     */
    private void initSwipeBack() {
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    /**
     * Runs after the empty-view helper is built and just before initData.
     */
    protected void prepareData(Bundle savedInstanceState) {

    }

    /**
     * Runs after the intent is accepted and before the binding exists, so binding is still null
     * here.
     */
    protected void onPreBind() {

    }

    public boolean canPopFragment() {
        return true;
    }

    /**
     * 空视图点击重试时调用
     */
    protected void onEmptyRetry() {

    }

    /**
     * 加载 Fragment
     */
    protected void replaceFragment(int container, Fragment f, String fragmentTag) {
        if (f != null && !isFinishing()) {
            currentFragment = f;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(container, f, fragmentTag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Saturation 0 turns every color gray, and the filtered hardware layer on the decor view
     * applies that to the whole window.
     */
    protected void applyGrayscale(){
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The window's own tree is searched first, and the swipe-back helper only on a miss; the
        // unchecked cast fails at the caller if T is wrong.
        View view = super.findViewById(id);
        if (view == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return (T) view;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean useFragment() {
        return true;
    }

    protected void addFragment(int container, Fragment f, String fragmentTag) {
        // Adds without a back-stack entry, allowing state loss; a null fragment or a finishing
        // activity makes it a no-op.
        if (f != null && !isFinishing()) {
            currentFragment = f;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(container, f, fragmentTag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // If a fragment consumed the press, nothing else happens. If canPopFragment returns false,
        // the press is ignored. An empty back stack finishes the activity.
        if (FragmentBackHandler.handleBackPress(this)) {
            // 返回事件已由 Fragment 处理
        } else if (canPopFragment()) {
            if (!getSupportFragmentManager().popBackStackImmediate())
                finishActivity();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 签名校验
        verifySignature();
        // 灰色模式
        initGrayscale();
        // 侧滑返回
        initSwipeBack();
        // 初始化事件
        initEventBus();
        // Reflection and init failures are printed and the activity finishes.
        try {
            // Extras may be null when the intent has none; a false result finishes without
            // creating the binding.
            if (isIntentValid(getIntent().getExtras())) {
                onPreBind();
                // Subclasses without a Binding type argument must override createBinding or
                // setBindingContentView, because binding is null in that case.
                binding = createBinding();
                // The default implementation dereferences binding, so a null binding throws here
                // and the catch below finishes the activity.
                setBindingContentView();
                // Bound after the content view is set, so ButterKnife-annotated fields resolve
                // against the binding's views.
                ButterKnife.bind(this);
                emptyViewHelper = createEmptyHelper();
                prepareData(savedInstanceState);
                initData(savedInstanceState);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters under the same useEventBus() condition as initEventBus.
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Uses the helper created in onCreate; a call before onCreate throws NullPointerException.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Forwards the post-create step to the helper once the content view is in place.
        swipeBackHelper.onPostCreate();
    }

    /**
     * 是否采用灰色模式，true 代表使用
     */
    protected boolean isGrayscaleEnabled() {
        return true;
    }

    protected Fragment findFragmentByTag(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * 创建空视图帮助类
     */
    protected EmptyViewHelper createEmptyHelper() {
        // Scoped to the whole activity; a retry from the empty view calls onEmptyRetry.
        return EmptyViewHelper.builder().setContext(this)
                .setOnReloadListener(new Callback.EmptyRetryListener() {
                    @Override
                    public void onRetry(View view) {
                        VBaseActivity.this.onEmptyRetry();
                    }
                })
                .build();
    }

    @Override
    public void setSwipeGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    /**
     * Calls the generated class's static inflate(LayoutInflater), for example
     * ActivityLoginBinding.inflate(inflater); the receiver is null because the method is static. A
     * class without that method throws NoSuchMethodException, which onCreate catches before
     * finishing.
     */
    protected VB createBinding() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> clazz = findBindingClass(getClass());
        if (clazz == null) {
            return null;
        }
        Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class);
        // Unchecked cast: a class found by name that is not the VB of this activity fails later,
        // where binding is used as VB.
        return (VB) method.invoke(null, getLayoutInflater());
    }

    protected boolean isIntentValid(Bundle extra) {
        return true;
    }

    protected void setBindingContentView() {
        // Requires binding to be non-null; override this when createBinding may return null.
        setContentView(binding.getRoot());
    }

    protected void initData(Bundle savedInstanceState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

    }
}
