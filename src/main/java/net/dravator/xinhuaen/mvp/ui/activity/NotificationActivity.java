/*
 * Shows the notification list in a NotificationFragment under a themed custom title bar. onCreate
 * picks the light or dark theme before super.onCreate. initViews reads the light pattern again to
 * colour the title, status-bar placeholder and back icon. It then adds a new fragment to the
 * fl_notification container. Both the system back key and the title back button finish the
 * activity, but the button ignores rapid repeat taps.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.fragment.NotificationFragment;

public class NotificationActivity extends XhsBaseActivity<BasePresenter> {

    ImageView backButton;
    TextView titleText;
    View titleBar;
    View placeholderView;
    View commentView;

    /**
     * Created fresh in initViews and kept only as a reference; nothing else in this class reads
     * it.
     */
    private NotificationFragment notificationFragment;

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_notification;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = findViewById(R.id.gback);
        titleText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_title_part);
        placeholderView = findViewById(R.id.v_placeholder);
        commentView = findViewById(R.id.view_comment);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        boolean lightMode = ThemeUtils.isLightPattern();
        // The placeholder takes the status-bar height, measured through the application instance,
        // so the title row sits below the status bar.
        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
        if (params != null) {
            params.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(params);
        }
        // Holds a colour resource id, not a colour value; getColor resolves it, giving the setting
        // text colour in light mode and white_85 in dark mode.
        int txtColor = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.white_85;
        titleText.setText(getResources().getString(R.string.notification_title));
        titleText.setTextColor(getResources().getColor(txtColor));
        titleBar.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        placeholderView.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        commentView.setVisibility(lightMode ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(this::onBackButtonClick);

        // Each call creates a new NotificationFragment and adds it without a tag, using a plain
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        notificationFragment = NotificationFragment.newInstance();
        transaction.add(R.id.fl_notification, notificationFragment);
        transaction.commit();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Light mode gets a white status bar with the flag set to true, while dark mode gets a
        // transparent one with it set to false.
        if (ThemeUtils.isLightPattern()) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.dravator.common.R.color.transparent), false);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    private void onBackButtonClick(View view) {
        // Taps that ClickThrottle reports as too fast are dropped, so repeated taps on the back
        // button call finish only once.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        finish();
    }
}
