/*
 * Base activity for camera scanning, generic over the decoded result type T. onCreate calls
 * parseIntent, may set the layout, then runs initViews. initViews finds the root and preview
 * views, creates the scanner, lets the subclass build its overlay, binds the analyzer and this
 * activity as result callback, and starts the camera. startCamera either starts the scanner or
 * explains the camera permission and requests it. The permission answer either starts the camera
 * or offers app settings or cancel. onResume retries when permission is present, and onDestroy
 * releases the scanner. A result goes back to the caller as the "KEY_RESULT" string extra.
 */
package com.dravator.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.dravator.zxing.analyze.ScanAnalyzer;
import com.dravator.zxing.view.PermissionApplyInformDialog;

import utils.PermissionUtils;

public abstract class BaseCameraScanActivity<T> extends AppCompatActivity implements CameraScanner.ScanCallback<T> {
    /**
     * Only this request code is routed to onPermissionResult, so other requests, such as a
     * subclass's album request, pass through untouched.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x86;
    protected PreviewView previewView;
    protected FrameLayout rootView;
    private CameraScanner<T> scanController;
    private PermissionApplyInformDialog permissionDialog;



    /**
     * Called from onCreate before any content view is set, so no views exist yet.
     */
    protected abstract void parseIntent(@Nullable Bundle extras);

    /**
     * The return value, null included, is passed straight to the scanner's setAnalyzer in
     * bindScanner.
     */
    @Nullable
    public abstract ScanAnalyzer<T> createAnalyzer();

    protected abstract void initScanView();

    /**
     * When this returns false, initViews still looks up zxingRootView and the preview id, so a
     * content view holding those ids must already be in place.
     */
    public boolean shouldSetContentView() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent().getExtras());
        if (shouldSetContentView()) {
            setContentView(getLayoutId());
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The scanner is released before the superclass tears the activity down.
        releaseScanner();
        super.onDestroy();
    }

    private void releaseScanner() {
        if (scanController != null) {
            scanController.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            onPermissionResult(permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so on first launch with permission granted,
        // startCamera is called both from initViews and from here.
        super.onResume();
        //回到界面时需要检查权限
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            startCamera();
        }
    }

    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes the explanation dialog that startCamera showed before the permission prompt.
        dismissPermissionApplyInformDialog();
        if (PermissionUtils.checkPermissionResult(Manifest.permission.CAMERA, permissions, grantResults)) {
            startCamera();
        } else {
            showPermissionDeniedDialog();
        }
    }



    @NonNull
    public CameraScanner<T> createScanner(PreviewView previewView) {
        // Default scanner. Override this to supply another CameraScanner bound to the same
        // preview.
        return new DefaultCameraScan<>(this, previewView);
    }

    protected void cancelScan() {
        // Passing null sets no result, so the caller gets the default RESULT_CANCELED.
        finishWithResult(null);
    }

    protected void finishWithResult(String result) {
        // A null or empty result skips setResult, yet the activity still finishes.
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.putExtra("KEY_RESULT", result);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    protected void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.dravator.zxing.R.string.dravator_zxing_requests_for_permissions));
        builder.setMessage(getString(com.dravator.zxing.R.string.dravator_zxing_camera_permission_tip, getString(com.dravator.zxing.R.string.app_name)));
        // The negative button opens the app's system settings. The neutral button cancels the
        // scan, which finishes the activity.
        builder.setNegativeButton(getString(com.dravator.zxing.R.string.dravator_zxing_go_open), (this::openAppSettings)).
        setNeutralButton(getString(com.dravator.zxing.R.string.cancel), this::onPermissionCancelled);
        builder.create().show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        PermissionUtils.startAppSettings(this);
    }

    private void onPermissionCancelled(DialogInterface dialog, int which) {
        cancelScan();
    }

    protected void toggleTorch() {
        if (getScanner() != null) {
            boolean isTorch = getScanner().isTorchEnabled();
            getScanner().enableTorch(!isTorch);
        }
    }

    void showPermissionApplyInformDialog(String title, String message) {
        // A new dialog is created on each call, replacing the stored reference.
        permissionDialog = new PermissionApplyInformDialog(this, title, message);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    void dismissPermissionApplyInformDialog() {
        // The reference is cleared only when the dialog was showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    protected void startCamera() {
        // Does nothing until initViews has created the scanner.
        if (scanController != null) {
            if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                scanController.startCamera();
            } else {
                //先提示再权限申请
                showPermissionApplyInformDialog(getString(com.dravator.zxing.R.string.dravator_zxing_camera_permission_apply_tip),getString(com.dravator.zxing.R.string.dravator_zxing_camera_permission_use_instructions));
                // The answer comes back through onRequestPermissionsResult with
                // REQUEST_CAMERA_PERMISSION.
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION);
            }
        }
    }


    public CameraScanner<T> getScanner() {
        return scanController;
    }

    public int getLayoutId() {
        return com.dravator.zxing.R.layout.dravator_zxing_activity_base_camera_scan;
    }

    public int getPreviewViewId() {
        return com.dravator.zxing.R.id.previewView;
    }

    protected void bindScanner(@NonNull CameraScanner<T> scanner) {
        // Uses the analyzer from createAnalyzer and routes decoded results to this activity's
        // onScanResult.
        scanner
                .setAnalyzer(createAnalyzer())
                .setOnScanResultCallback(this);
    }

    protected void initViews() {
        // The layout must contain both ids. Otherwise these fields are null and createScanner
        // receives a null preview.
        rootView = findViewById(com.dravator.zxing.R.id.zxingRootView);
        previewView = findViewById(getPreviewViewId());
        // The order matters: the scanner must exist before binding and starting. initScanView runs
        // in between so subclasses can add views to rootView.
        scanController = createScanner(previewView);
        initScanView();
        bindScanner(scanController);
        startCamera();
    }

    protected void onTorchClick() {
        toggleTorch();
    }
}
