/*
 * Shows a ReporterSpecialFragment, built from the launching intent's extras, full-screen beneath a
 * transparent status bar in the light or dark theme.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterSpecialFragment;

public class ReporterSpecialActivity extends XhsBaseActivity {
    private View placeholderView;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(net.dravator.xinhuaen.R.id.v_placeholder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setThemeByMode(net.dravator.xinhuaen.R.style.main_theme, net.dravator.xinhuaen.R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return net.dravator.xinhuaen.R.layout.activity_save_news;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Looking the fragment up by its class-name tag lets a fragment restored after recreation
        // be reused instead of adding a second one.
        currentFragment = findFragmentByTag(ReporterSpecialFragment.class.getName());
        if (currentFragment == null) {
            addFragment(net.dravator.xinhuaen.R.id.rlRoot, ReporterSpecialFragment.newInstance(getIntent().getExtras()), ReporterSpecialFragment.class.getName());
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);

        StatusBarUtils.setTranslucentStatus(this);
        // The status bar is translucent here, so the placeholder is collapsed to zero height and
        // made transparent, letting the fragment draw up to the top edge.
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {

            layoutParams.height = 0;

            placeholderView.setLayoutParams(layoutParams);
        }
        placeholderView.setBackgroundColor(0);
    }

    /**
     * No dependencies are injected for this screen.
     */
    @Override
    public void setupComponent(AppComponent appComponent) {
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        final boolean isLightPattern = ThemeUtils.isLightPattern();

        // The status bar flag follows the theme: true in light mode and false in dark, as in the
        // reporter info screen.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), isLightPattern);
    }
}
