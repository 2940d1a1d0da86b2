/*
 * Default scan screen built on BaseScanActivity. It supplies its own layout, and once the base
 * class has set up the scanner, it looks up the title bar, torch and gallery views. It wires the
 * back icon to cancelScan, the gallery icon to checkAlbumPermission and the torch container to
 * onTorchClick. It then makes the status bar transparent, sizes a spacer view to the bar's height
 * and applies the title bar, icon, title and gallery options from scanConfig. After each torch
 * toggle, the icon and hint text are switched to match the scanner's current torch state.
 */
package com.dravator.zxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DisplayUtils;

public class ScanActivity extends BaseScanActivity {

    private View statusBarView;
    private LinearLayout lightContainer;
    private ImageView lightIcon;
    private TextView lightTip;
    private FrameLayout titleBar;
    private ImageView backIcon;
    private ImageView galleryView;
    private TextView titleView;

    /**
     * Lets content draw behind a transparent status bar and gives the spacer view the bar's
     * height, so the title bar starts just below it. The cast requires the spacer's parent to be a
     * RelativeLayout.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = DisplayUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        // A colour of 0 means none was configured, so the layout's own background stays.
        if (scanConfig.getStatusBarColor() != 0) {
            statusBarView.setBackgroundColor(scanConfig.getStatusBarColor());
        }
    }

    private void applyConfig() {
        // Each option is applied only when it is set (non-zero or non-empty); otherwise the
        // layout's default stays. The gallery visibility is always set, and the button stays
        // hidden unless setGalleryVisible(true) was called.
        if (scanConfig.getTitleBarColor() != 0) {
            titleBar.setBackgroundColor(scanConfig.getTitleBarColor());
        }
        if (scanConfig.getBackIconRes() != 0) {
            backIcon.setImageResource(scanConfig.getBackIconRes());
        }
        String titleText = scanConfig.getTitleText();
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        galleryView.setVisibility(scanConfig.isGalleryVisible() ? View.VISIBLE : View.GONE);
    }

    private void onLightContainerClick(View view) {
        onTorchClick();
    }

    @Override
    protected void toggleTorch() {
        // The base class toggles first, so isTorchEnabled already reports the new state. The hint
        // then offers the opposite action: with the torch on, it shows the turn-off text.
        super.toggleTorch();
        if (getScanner().isTorchEnabled()) {
            lightIcon.setImageResource(R.mipmap.dravator_zxing_ic_light_on);
            lightTip.setText(R.string.dravator_zxing_touch_light_off_tip);
        } else {
            lightIcon.setImageResource(R.mipmap.dravator_zxing_ic_light_off);
            lightTip.setText(R.string.dravator_zxing_touch_light_on_tip);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dravator_zxing_activity_scan;
    }

    @Override
    protected void initScanView() {
        // Base setup runs first so that getScanner() and scanConfig are ready before the code
        // below uses them.
        super.initScanView();
        statusBarView = findViewById(R.id.v_status_bar_bg);
        titleBar = findViewById(R.id.zxing_fl_title_bar);
        lightContainer = findViewById(R.id.zxingLightContainer);
        lightIcon = findViewById(R.id.zxingLight);
        lightTip = findViewById(R.id.zxingLightTip);
        backIcon = findViewById(R.id.zxing_iv_back);
        galleryView = findViewById(R.id.zxing_iv_gallery);
        titleView = findViewById(R.id.zxing_tv_title);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScan();
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAlbumPermission();
            }
        });

        // Both calls use the view fields assigned above, so they must follow the findViewById
        // lookups.
        setupStatusBar(this);
        applyConfig();
        lightContainer.setOnClickListener(view -> onLightContainerClick(view));
        getScanner().bindTorchView(lightContainer);
    }
}
