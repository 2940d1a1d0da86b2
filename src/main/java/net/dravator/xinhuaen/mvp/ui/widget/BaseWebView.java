/*
 * A web view that checks runtime permissions before opening a file chooser for a page's file
 * input. openFileInput stores the page's pending callbacks, then checks camera and media or
 * storage permissions. If they are granted, it launches the chooser. If not, it asks the host
 * through PermissionCallback, and the host's answer goes to handleChooserResult. A denial, or
 * having no host callback, answers the stored callbacks with null and clears them. init sets the
 * cache mode, a Cache-Control header and a hardware layer.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.utils.PermissionUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;

public class BaseWebView extends HAdvancedWebView {
    /**
     * When this is null, any missing permission is handled as a denial.
     */
    private PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onPermissionResult(PermissionResultCallback callback);
    }

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * @Description 检查是否还需要权限
     */
    private boolean needsPermission() {
        // This flag picks the permission set: camera plus image and video, or camera plus storage.
        // Only the first entry of each permission array is checked. One missing permission is
        // enough to return true.
        if (PermissionUtils.useMediaPermissions(getContext())) {
            return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), PermissionUtils.IMAGE_PERMISSIONS[0]) != PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), PermissionUtils.VIDEO_PERMISSIONS[0]) != PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), PermissionUtils.STORAGE_PERMISSIONS[0]) != PERMISSION_GRANTED;
        }
    }

    /**
     * @Description 处理权限结果
     */
    private void handleChooserResult(boolean isCapture, boolean isAccept) {
        if (isAccept) {
            launchFileChooser(isCapture);
        } else {
            // 如果权限被拒绝，则清空回调并返回null
            if (singleFileCallback != null) {
                // Passing null ends the page's file request with no selection. Clearing the field
                // stops the same callback from being answered twice.
                singleFileCallback.onReceiveValue(null);
                singleFileCallback = null;
            }
            if (multiFileCallback != null) {
                multiFileCallback.onReceiveValue(null);
                multiFileCallback = null;
            }
        }
    }


    @Override
    protected void openFileInput(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, boolean isCaptureEnabled) {
        // 清空之前的回调
        if (singleFileCallback != null) {
            // An earlier request that was never answered is ended with null before its callback is
            // replaced by the new one.
            singleFileCallback.onReceiveValue(null);
        }
        singleFileCallback = uploadMsg;

        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
        }
        multiFileCallback = filePathCallback;

        // 检查权限
        if (needsPermission()) {
            // 如果需要权限，触发权限申请
            if (permissionCallback != null) {
                // The host gets a callback that remembers the capture flag. The chooser opens only
                // if the host later reports acceptance.
                permissionCallback.onPermissionResult(isAccept -> handleChooserResult(isCaptureEnabled, isAccept));
            } else {
                handleChooserResult(isCaptureEnabled, false);
            }
        } else {
            launchFileChooser(isCaptureEnabled);
        }
    }


    @Override
    protected void init(Context ctx) {
        super.init(ctx);
        // LOAD_DEFAULT follows normal HTTP cache rules, and the max-age=0 header added next asks
        // for cached pages to be revalidated.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        addHttpHeader("Cache-Control", "max-age=0");
        // Draws the web view through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    // 设置权限回调
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }
}
