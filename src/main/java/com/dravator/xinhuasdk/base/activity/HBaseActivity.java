/*
 * Base activity that runs a fixed startup sequence in onCreate. That sequence is optional
 * grayscale rendering, swipe-back setup, a signing-certificate check against a manifest meta-data
 * value, EventBus registration, and handing the application's component to setupComponent. Then
 * come the layout, ButterKnife binding and the initViews and initData hooks. Subclasses supply
 * getLayoutId and override the empty hooks, and the injected presenter is released in onDestroy.
 * Fragment helpers record the last fragment added or replaced. Back presses go to fragments first,
 * then to the back stack, and the activity finishes when nothing is left to pop.
 */
package com.dravator.xinhuasdk.base.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.base.delegate.ActivityDelegate;
import com.dravator.xinhuasdk.base.fragment.FragmentBackHandler;
import com.dravator.xinhuasdk.base.swipeback.SwipeBackActivity;
import com.dravator.xinhuasdk.base.swipeback.SwipeBackHelper;
import com.dravator.xinhuasdk.base.swipeback.SwipeBackLayout;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.LanguageUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;

import settings.AppSettings;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public abstract class HBaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements ActivityDelegate,
        SwipeBackActivity {

    /**
     * Last fragment passed to addFragment or replaceFragment; it is not cleared when that fragment
     * is later removed or popped.
     */
    protected Fragment currentFragment;

    @Inject
    protected P presenter;

    /**
     * Created in onCreate; getSwipeBackLayout, setSwipeGestureEnabled and onPostCreate dereference
     * it, so they rely on onCreate having run first.
     */
    private SwipeBackHelper swipeBackHelper;

    /**
     * Built in onCreate after binding, so it stays null before that, when the intent is rejected,
     * or when an earlier step throws.
     */
    protected EmptyViewHelper emptyViewHelper;

    abstract protected int getLayoutId();

    /**
     * Compares a hash of the first signing certificate with the PACKAGE_SIGNATURES meta-data
     * value. Missing or empty meta-data passes the check, and a failed package lookup returns
     * false. Only signatures[0] is compared, and the match must be exact because equals is case
     * sensitive.
     */
    private boolean checkPackageSignature() {
        String expectedSign = ScreenUtils2.getMetaData(this, "PACKAGE_SIGNATURES");
        if (TextUtils.isEmpty(expectedSign)) {
            return true;
        }

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            String actualSign = FileNameUtils.hash(packageInfo.signatures[0].toCharsString());
            return actualSign.equals(expectedSign);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置灰色模式
     */
    protected void setGrayscaleMode(){
        // Saturation 0 reduces every color to its gray level; putting the filter on a hardware
        // layer of the decor view applies it to everything the window draws.
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
    @Override
    protected void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate, so wrapping here makes the custom language apply
        // to every resource lookup the activity makes, including the layout and strings in
        // onCreate.
        if (LanguageUtils.getInstance().hasCustomLanguage()) {
            super.attachBaseContext(LanguageUtils.wrapContext(context));
        } else {
            super.attachBaseContext(context);
        }

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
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

    /**
     * Adds on top of what the container holds, without a back-stack entry; commitAllowingStateLoss
     * lets it run after state was saved, at the cost that the change may be lost on restore. A
     * null fragment or a finishing activity makes it a no-op.
     */
    protected void addFragment(int container, Fragment f, String fragmentTag) {
        if (f != null && !isFinishing()) {
            currentFragment = f;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(container, f, fragmentTag);
            ft.commitAllowingStateLoss();
        }
    }

    protected Fragment findFragmentByTag(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If a fragment consumes the press nothing else happens; otherwise, when canPopFragment
        // allows it, the top back-stack entry is popped, and an empty stack finishes the activity.
        // When canPopFragment returns false the press is ignored entirely, since
        // super.onBackPressed is never called.
        if (FragmentBackHandler.handleBackPress(this)) {
            // 返回事件已由 Fragment 处理
            return;
        } else if (canPopFragment()) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finishActivity();
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否启用灰色模式
        if (AppSettings.getInstance().isGrayModeEnabled() && isGrayscaleEnabled()) {
            setGrayscaleMode();
        }
        //初始化手势返回
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        // A mismatch logs the message, shows it formatted with the app name, and calls finish.
        if (!checkPackageSignature()) {
            Timber.i(getString(R.string.package_sign_error));
            Toast.makeText(this,
                    getString(R.string.package_sign_error, getString(R.string.app_name)),
                    Toast.LENGTH_LONG).show();
            finish();
        }
        // The isRegistered guard keeps a second register call from making EventBus throw for an
        // already registered subscriber.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Application baseApplication = getApplication();
        // setupComponent receives null when the application is not a ComponentProvider; it runs
        // before setContentView, so injected fields such as presenter can be used from initViews
        // onward.
        setupComponent(baseApplication instanceof ComponentProvider
                ? ((ComponentProvider) baseApplication).getAppComponent() : null);
        // The order matters. The layout is set, then prepareContentLayout may add content, and
        // only then does ButterKnife bind, so bound views must exist by that point. Exceptions are
        // printed and the activity finishes.
        try {
            // Extras may be null when the intent carries none; a false result finishes the
            // activity without inflating any layout.
            if (isIntentValid(getIntent().getExtras())) {
                setContentView(getLayoutId());
                prepareContentLayout();
                ButterKnife.bind(this);
                // Created after prepareContentLayout and binding so overrides can use views found
                // there, such as the content container in the title activity.
                emptyViewHelper = createEmptyHelper();
                initViews(savedInstanceState);
                initData(savedInstanceState);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 是否采用灰色模式，true 代表使用
     */
    protected boolean isGrayscaleEnabled() {
        // Per-activity switch; overriding it to false keeps this screen in color even when gray
        // mode is globally on.
        return true;
    }

    protected boolean isIntentValid(Bundle extra) {
        return true;
    }

    protected void prepareContentLayout() {

    }

    @Override
    public void setSwipeGestureEnabled(boolean enabled) {
        // Dereferences the swipe-back helper, so it must be called after onCreate.
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    protected void initViews(Bundle savedInstanceState) {

    }

    protected void initData(Bundle savedInstanceState) {

    }

    public boolean canPopFragment() {
        return true;
    }

    /**
     * 空视图点击重试时调用
     */
    protected void onEmptyRetry() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and then nulled, so after onDestroy subclasses see presenter
        // as null.
        if (presenter != null)
            presenter.onDestroy(); //释放资源
        this.presenter = null;
        if (useEventBus()) {
            // Unregisters under the same useEventBus() condition that was used for registration.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Returns through the helper created in onCreate; a call before onCreate throws
        // NullPointerException.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Forwards the post-create step to the helper after the content view exists.
        swipeBackHelper.onPostCreate();
    }

    /**
     * 替换容器中的 Fragment
     */
    protected void replaceFragment(int container, Fragment f, String fragmentTag) {
        // Unlike addFragment this removes whatever fragments the container holds before adding f,
        // again without a back-stack entry and with the same null and finishing checks.
        if (f != null && !isFinishing()) {
            currentFragment = f;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(container, f, fragmentTag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 创建空视图帮助类
     */
    protected EmptyViewHelper createEmptyHelper() {
        // Scoped to the whole activity; a retry from the empty view is routed to onEmptyRetry.
        return EmptyViewHelper.builder().setContext(this)
                .setOnReloadListener(new Callback.EmptyRetryListener() {
                    @Override
                    public void onRetry(View view) {
                        onEmptyRetry();
                    }
                })
                .build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

    }
}
