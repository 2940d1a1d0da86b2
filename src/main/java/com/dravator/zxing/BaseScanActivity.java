/*
 * Scan activity for ZXing Result objects, adding a configurable overlay and decoding from the
 * gallery. parseIntent reads a ScanConfig from the "KEY_CONFIG" extra, falling back to a default.
 * initScanView inflates a base layout holding the ScanView into rootView, applies the config, then
 * stacks the subclass content layout on top. createAnalyzer builds a full-area ZxingAnalyzer with
 * the default formats, and a live result returns its text through finishWithResult. For the
 * gallery, checkAlbumPermission asks for storage read access where needed, then openAlbum launches
 * a picker. onActivityResult resolves the picked path, decodes it, and either finishes with the
 * text or shows a toast.
 */
package com.dravator.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.dravator.zxing.analyze.ScanAnalyzer;
import com.dravator.zxing.analyze.ScanResult;
import com.dravator.zxing.analyze.ZxingAnalyzer;
import com.dravator.zxing.view.ScanView;

import com.dravator.luck.picture.lib.tools.PictureFileUtils;

public abstract class BaseScanActivity extends BaseCameraScanActivity<Result> {
    /**
     * Distinct from the base class camera code 0x86, so each permission answer reaches only its
     * own handler.
     */
    private static final int REQUEST_ALBUM_PERMISSION = 0x11;
    private static final int REQUEST_PICK_IMAGE = 0X12;
    protected ScanConfig scanConfig;
    protected ScanView scanView;

    /**
     * Inflated after the scan base view into the same FrameLayout, so its views are drawn above
     * the ScanView.
     */
    protected abstract int getContentLayoutId();

    protected int getScanBaseLayoutId() {
        return com.dravator.zxing.R.layout.dravator_zxing_activity_scan_base;
    }


    /**
     * Each setting is applied only when it differs from 0, 0.0f, false or empty text; otherwise
     * the ScanView keeps its own value. So a config cannot set any of these values back to zero or
     * false.
     */
    protected void applyScanConfig(ScanView scanView) {
        if (scanConfig.getRectWidth() != 0) {
            scanView.setRectWidth(scanConfig.getRectWidth());
        }
        if (!TextUtils.isEmpty(scanConfig.getTipText())) {
            scanView.setTipText(scanConfig.getTipText());
        }
        if (scanConfig.getScanLineColor() != 0) {
            scanView.setScanLineColor(scanConfig.getScanLineColor());
        }
        if (scanConfig.getScanLineResId() != 0) {
            // The resource id is decoded into a new bitmap for the scan line.
            scanView.setScanLineBitmap(BitmapFactory.decodeResource(getResources(), scanConfig.getScanLineResId()));
        }
        if (scanConfig.getBorderColor() != 0) {
            scanView.setBorderColor(scanConfig.getBorderColor());
        }
        if (scanConfig.getMaskColor() != 0) {
            scanView.setMaskColor(scanConfig.getMaskColor());
        }
        if (scanConfig.getCornerColor() != 0) {
            scanView.setCornerColor(scanConfig.getCornerColor());
        }
        if (scanConfig.getCornerLength() != 0) {
            scanView.setCornerLength(scanConfig.getCornerLength());
        }
        if (scanConfig.getCornerSize() != 0) {
            scanView.setCornerSize(scanConfig.getCornerSize());
        }
        if (scanConfig.isOnlyDecodeScanBoxArea()) {
            scanView.setOnlyDecodeScanBoxArea(scanConfig.isOnlyDecodeScanBoxArea());
        }
        if (scanConfig.isShowLocationPoint()) {
            scanView.setShowLocationPoint(scanConfig.isShowLocationPoint());
        }
        if (scanConfig.getAnimTime() != 0) {
            scanView.setAnimTime(scanConfig.getAnimTime());
        }
        if (scanConfig.getBorderSize() != 0) {
            scanView.setBorderSize(scanConfig.getBorderSize());
        }
        if (scanConfig.getScanLineMargin() != 0) {
            scanView.setScanLineMargin(scanConfig.getScanLineMargin());
        }
        if (scanConfig.getVerticalBias() != 0.0f) {
            scanView.setVerticalBias(scanConfig.getVerticalBias());
        }
        if (scanConfig.isTipBelowRect()) {
            scanView.setTipTextBelowRect(scanConfig.isTipBelowRect());
        }
        if (scanConfig.getTipBackgroundRadius() != 0) {
            scanView.setTipBackgroundRadius(scanConfig.getTipBackgroundRadius());
        }
    }

    protected void openAlbum() {
        Intent intent;
        // On Android 13 or later with a target of 33 or higher, the system photo picker is used
        // and no storage permission is needed. Otherwise ACTION_PICK on external images is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    protected void checkAlbumPermission() {
        // Stays null on Android 13 or later with a target of 33 or higher, so the album opens
        // without a permission request.
        String permission = null;
        //低于Android 13，或targetSdkVersion低于33时，需申请读取存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || getApplicationContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU){
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // The request is made only when a permission is needed and not yet granted. The
        // explanation dialog is shown first so the user sees why it is asked.
        if (permission != null && !checkPermissionGranted(permission)) {
            showPermissionApplyInformDialog(getString(com.dravator.zxing.R.string.dravator_zxing_album_permission_apply_tip),getString(com.dravator.zxing.R.string.dravator_zxing_album_permission_use_instructions));
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_ALBUM_PERMISSION);
        } else {
            openAlbum();
        }
    }

    protected boolean checkPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing data are all ignored without feedback.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data != null) {
            Uri uri = data.getData();
            // If the path cannot be resolved, nothing happens and no toast is shown.
            String imagePath = PictureFileUtils.getPath(this, uri);
            if (imagePath != null) {
                String result;
                // A registered image parse callback takes precedence over the built-in
                // ScanListeners.scanImage.
                if (ScanListeners.getImageParseCallback() != null) {
                    result = ScanListeners.getImageParseCallback().decodeImage(imagePath);
                } else {
                    result = ScanListeners.scanImage(imagePath);
                }
                // Both null and empty decode results count as "nothing found": the toast appears
                // and the activity stays open.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(this, com.dravator.zxing.R.string.dravator_zxing_scan_empty_tip, Toast.LENGTH_SHORT).show();
                } else {
                    finishWithResult(result);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ALBUM_PERMISSION) {
            dismissPermissionApplyInformDialog();
            // Only the first grant result is checked, since just one permission is requested. On
            // denial the dialog is dismissed and nothing more happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
        }
    }

    @Nullable
    @Override
    public ScanAnalyzer<Result> createAnalyzer() {
        //默认的解码配置
        ScanOptionsBuilder builder = new ScanOptionsBuilder();
        // An area ratio of 1 with zero offsets means the whole frame is decoded, not just a
        // centred box.
        builder.setFormats(ScanFormats.DEFAULT)
                .setFullAreaScan(true)
                .setAreaRatio(1f)
                .setAreaVerticalOffset(0)
                .setAreaHorizontalOffset(0);
        return new ZxingAnalyzer(builder);
    }

    /**
     * The ZXing Result's text is what the caller receives under "KEY_RESULT".
     */
    @Override
    public void onScanResult(@NonNull ScanResult<Result> scanResult) {
        //停止分析图像
        getScanner().setAnalyzeImage(false);
        //已扫描到结果，结束扫描界面(根据自己的需求，进行不同的处理)
        finishWithResult(scanResult.getResult().getText());
    }

    @Override
    protected void parseIntent(@Nullable Bundle extras) {
        // Missing extras and a missing "KEY_CONFIG" both yield a default ScanConfig. scanConfig is
        // therefore never null afterwards, which applyScanConfig relies on.
        if (extras == null) {
            scanConfig = new ScanConfig();
        } else {
            //通过参数传入的ScanConfig
            scanConfig = extras.getParcelable("KEY_CONFIG");
            if (scanConfig == null) {
                scanConfig = new ScanConfig();
            }
        }
    }

    @Override
    protected void initScanView() {
        // With attachToRoot true, inflate returns rootView itself, so this lookup searches the
        // whole root.
        View scanBaseView = LayoutInflater.from(this).inflate(getScanBaseLayoutId(), rootView, true);
        scanView = scanBaseView.findViewById(com.dravator.zxing.R.id.zxing_scan_view);
        applyScanConfig(scanView);
        // Inflated last, so this content sits above the scan overlay in rootView.
        LayoutInflater.from(this).inflate(getContentLayoutId(), rootView, true);

    }

}
