/*
 * Handles events coming from an AR view for the hosting AR activity: script requests, URL opens,
 * reloads, screenshot saving and sharing. Screenshot work runs on a new thread each time. It reads
 * the frame with getArBitmap, writes a JPEG to the root of external storage, and posts the
 * user-facing step (a toast, a media scan or the activity's share) back with runOnUiThread. When a
 * logo file loads, sharing turns the frame into a white-framed image with the logo in the bottom
 * strip; otherwise the raw frame is saved. The activity passed to the constructor is the only
 * state and backs the toasts, system services, broadcasts and thread hops.
 */
package net.dravator.netease;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.insightar.NEArView;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ArShareHelper {

    private static final String TAG = "w";

    /**
     * Host activity, set once by the constructors; it supplies resources, system services,
     * UI-thread posting and the final share call.
     */
    private ArInSightActivity activity;

    /**
     * Receives the pid of a reload message when handleReload does not reload the view itself.
     */
    public interface PidCallback {
        void onPidSelected(String pid);
    }

    public ArShareHelper(ArInSightActivity activity) {
        this.activity = activity;
    }

    public ArShareHelper(ArInSightActivity activity, int mode) {
        this.activity = activity;
    }

    /**
     * 根据图片地址加载本地图片
     *
     * @param imagePath 图片本地地址
     * @return bitmap对象 如果加载失败或者图片不存在，则为null
     */
    private Bitmap loadBitmap(String imagePath) {
        // Stays null when the file is missing or the decoder cannot read it; any exception, such
        // as a null path, is printed and also yields null.
        Bitmap logoBitmap = null;
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                logoBitmap = BitmapFactory.decodeFile(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logoBitmap;
    }

    /**
     * 生成截图文件名
     */
    private String buildScreenshotPath(String pid) {
        // The suffix is the wall-clock time in milliseconds.
        // For example, pid "abc" and 1234 give "<external storage>/sample_abc_1234.jpg".
        String imagePath = Environment.getExternalStorageDirectory() + File.separator + "sample_" + pid + "_" + System.currentTimeMillis() + ".jpg";

        return imagePath;
    }

    /**
     * 生成AR分享截图
     *
     * @param logoBitmap     右下角logo图
     * @param screenshotMap  AR截图
     * @return AR分享截图
     */
    private Bitmap composeShareImage(Context context, Bitmap logoBitmap, Bitmap screenshotMap) {

        // 生成AR分享截图
        Bitmap mOutImage = null;

        // Marks the frame opaque; the call changes the caller's bitmap in place, not a copy.
        screenshotMap.setHasAlpha(false);
        Matrix m = new Matrix();
        // Rotates by -90 degrees and scales uniformly so that the original width becomes 1080 px;
        // for a 720x1280 frame the factor is 1.5 and the result is 1920x1080.
        m.postRotate(-90);
        float targetWidth = 1080f;
        float scaleWidth = targetWidth / screenshotMap.getWidth();
        m.postScale(scaleWidth, scaleWidth);
        screenshotMap = Bitmap.createBitmap(screenshotMap, 0, 0, screenshotMap.getWidth(), screenshotMap.getHeight(), m, true);

        // Swapping back gives the upright size: width is 1080 and height is the scaled original
        // height, 1920 in the example, which is the size the frame takes after the +90 rotation
        // drawn later.
        int width = screenshotMap.getHeight();
        int height = screenshotMap.getWidth();
        if (logoBitmap != null) {
            Drawable drawable_logo = new BitmapDrawable(context.getResources(), logoBitmap);
            // margin is the frame width on the top, left and right, and bottom is the height of
            // the strip holding the logo; at 3 px per dp they are 78 and 300.
            int margin = (int) ScreenUtils2.dp2px(context, 26f);
            int bottom = (int) ScreenUtils2.dp2px(context, 100f);

            // The canvas adds margin on both sides and on top, plus the bottom strip: 1080+156 by
            // 1920+78+300 in the example.
            mOutImage = Bitmap.createBitmap(width + margin * 2, height + margin + bottom, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mOutImage);
            final int canvasWidth = canvas.getWidth();
            final int canvasHeight = canvas.getHeight();
            final float fMargin = margin;
            final int rightMarginX = canvasWidth - margin;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            // 顶
            canvas.drawRect(0, 0, canvasWidth, fMargin, paint);

            // 左 右
            final float bottomStripTop = canvasHeight - bottom;
            canvas.drawRect(0, fMargin, fMargin, bottomStripTop, paint);
            canvas.drawRect(rightMarginX, fMargin, canvasWidth, bottomStripTop, paint);

            // 底
            canvas.drawRect(0, bottomStripTop, canvasWidth, canvasHeight, paint);

            // 图片
            canvas.save();
            // Drawing happens in a frame shifted by the margin, so the picture's top-left lands
            // inside the white border; save and restore keep the shift off the logo drawing.
            canvas.translate(fMargin, fMargin);
            // A +90 rotation plus a shift by width undoes the earlier -90 turn, mapping each
            // rotated point (x, y) to (width - y, x) so the picture fills 0..width by 0..height.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // offset reduces to bottom minus the logo height; when that gap is smaller than margin
            // the picture is pushed down by it, e.g. a 250 px logo in a 300 px strip moves it 50
            // px, otherwise the picture stays at the top margin.
            int offset = canvasHeight - drawable_logo.getIntrinsicHeight() - (height + margin);
            if (Math.abs(offset) < margin) {
                matrix.postTranslate(width, offset);
            } else {
                matrix.postTranslate(width, 0);
            }
            canvas.drawBitmap(screenshotMap, matrix, null);
            canvas.restore();

            // logo
            final int w_logo = drawable_logo.getIntrinsicWidth();
            // The logo keeps its intrinsic size, with its right edge on the inner edge of the
            // right border and its bottom edge on the canvas bottom.
            drawable_logo.setBounds(rightMarginX - w_logo, canvasHeight - drawable_logo.getIntrinsicHeight(), rightMarginX, canvasHeight);
            drawable_logo.draw(canvas);
        } else {
            // Without a logo the output is exactly the upright scaled frame, with no border.
            mOutImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(mOutImage);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            matrix.postTranslate(width, 0);

            canvas.drawBitmap(screenshotMap, matrix, null);
        }
        return mOutImage;
    }

    /**
     * Must run on the UI thread because it shows a Toast; the scan broadcast asks the media
     * scanner to index the new file so galleries list it.
     */
    private void notifyScreenshotSaved(String imagePath) {
        Toast.makeText(activity, activity.getResources().getString(R.string.screenshot_success), Toast.LENGTH_SHORT).show();
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
    }

    /**
     * Runs on the worker thread from saveScreenshotAsync; returns with no feedback when the
     * activity is null or finishing, the view is null or no frame is available.
     */
    private void saveArScreenshot(NEArView arView, String pid) {
        if (activity == null || activity.isFinishing() || arView == null) {
            return;
        }

        // AR截图
        Bitmap bitmap = arView.getArBitmap();
        if (bitmap == null) {
            return;
        }
        try {
            // Same name pattern as buildScreenshotPath: pid plus the current millisecond time, so
            // repeated saves get distinct names unless they fall in the same millisecond.
            final String imagePath = Environment.getExternalStorageDirectory() + "/sample_" + pid + "_" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fos = new FileOutputStream(new File(imagePath));
            // Quality 100 is the highest JPEG quality; the frame is written as is, without the
            // rotation and border used for sharing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Only reached when writing succeeded; an IOException is printed and the user sees
            // nothing.
            activity.runOnUiThread(() -> notifyScreenshotSaved(imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存分享截图为JPEG文件
     *
     * @return true：保存成功 false：保存失败
     */
    private boolean saveBitmapAsJpeg(Bitmap shareBitmap, String imagePath) {

        // The result is true only if compress succeeds and the stream flushes and closes without
        // error.
        boolean ret = false;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(imagePath));

            ret = shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
        }
        return ret;
    }

    public void closeActivity() {
        activity.finish();
    }

    /**
     * Dispatches on the script name sent by the AR content; an empty name or an unknown name does
     * nothing here.
     */
    public void handleExecuteScript(final ExecuteScript3dEventMessage message, final NEArView arView) {
        String name = message.getScriptName();
        if (TextUtils.isEmpty(name)) return;
        // 执行脚本示例：【g_ShowText:显示一段动态文字】【g_SetUserInfo:设置开放接口的信息，文字 与 数据  】

        if (name.equals("g_ShowText")) {
            // Each recognised name answers by running a script with a fixed argument back in the
            // same view; g_SetUserInfo and g_UpdateUserInfo pass a fixed JSON string and true,
            // g_ShowText passes false.
            arView.doArExecuteScript("g_ShowText(\"天下平安\")", false);
        } else if (name.equals("g_SetUserInfo")) {
            arView.doArExecuteScript("g_SetUserInfo (\"{\"userId\":\"a123\", \"coin\":\"5\", \"probability\":\"0.65\", \"bulletList\":[{\"content\":\"吐**司中了5元优惠券\"},{\"content\":\"悟**空中了3元优惠券\"}],\"adList\":[{\"content\":\" 百雀羚满200减20\"},{\"content\":\"风油精满100减30 \"}]}\")", true);
        } else if (name.equals("g_UpdateUserInfo")) {
            arView.doArExecuteScript("g_UpdateUserInfo(\"{\"coin\":\"4\",\"showMenu\":\"1\",\"probability\":\"0.80\",\"situation\":\"1\"}\")", true);
        }

        // Either shock name, start or stop, makes the device vibrate for 1000 ms; this check is
        // separate from the chain above, so it is tested for every name.
        if (name.equals("g_ShockStartRequest") || name.equals("g_ShockStopRequest")) {
            if (activity != null) {
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * Builds an Intent only to collect its extras into a Bundle, which ARouter hands to the route
     * registered as /app/WapActivity; the URL travels under the linkurl key with an empty title
     * and both flags false.
     */
    public void handleOpenUrl(final OpenUrl3dEventMessage message) {
        String url = message.getOpenUrl();
        if (TextUtils.isEmpty(url)) return;
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("title", "");
            intent.putExtra("linkurl", url);
            intent.putExtra("from", false);
            intent.putExtra("isNeedShare", false);
            ARouter.getInstance().build("/app/WapActivity").with(intent.getExtras()).navigation();

        }
    }

    /**
     * When finishSelfScan is set or there is no view, the message's pid goes to pidCallback,
     * skipped if the pid is empty or the callback is null; otherwise the view reloads and the
     * callback is not called.
     */
    public void handleReload(final NEArView arView, final Reload3dEventMessage message, boolean finishSelfScan, PidCallback pidCallback) {
        if (finishSelfScan || arView == null) {
            if (!TextUtils.isEmpty(message.getPid()) && pidCallback != null) {
                pidCallback.onPidSelected(message.getPid());
            }
        } else {
            arView.doArReload();
        }
    }

    /**
     * 保存屏幕
     */
    public void saveScreenshotAsync(final NEArView arView, final String pid) {
        // Frame capture, compression and file writing stay off the calling thread; the result
        // reaches the user through notifyScreenshotSaved.
        new Thread(() -> saveArScreenshot(arView, pid)).start();
    }

    public void share(Share3dEventMessage message, NEArView arView, String pid) {
        String logoPath = message.getLogoBitmapPath();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap logoBitmap = null;
                // A missing frame ends the thread before g_FinishSharing is sent.
                Bitmap screenshotMap = arView.getArBitmap();
                if (screenshotMap == null) return;
                // An empty logo path or an unreadable logo file both lead to the unframed branch
                // below.
                if (!TextUtils.isEmpty(logoPath)) {
                    logoBitmap = loadBitmap(logoPath);
                }

                final String imagePath = buildScreenshotPath(pid);

                if (logoBitmap == null) {
                    boolean result = saveBitmapAsJpeg(screenshotMap, imagePath);
                    // g_FinishSharing is sent whether or not the save worked, but activity.share
                    // gets the path only after a successful save, and on the UI thread.
                    arView.doArExecuteScript("g_FinishSharing()", false);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                activity.share(imagePath);
                            }
                        }
                    });
                } else {
                    // composeShareImage rotates, scales and frames the shot, so this file is 1080
                    // px plus borders wide, while the no-logo branch keeps the frame's own size.
                    Bitmap shareBitmap = composeShareImage(activity, logoBitmap, screenshotMap);
                    boolean result = saveBitmapAsJpeg(shareBitmap, imagePath);
                    arView.doArExecuteScript("g_FinishSharing()", false);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                activity.share(imagePath);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * bShow true gives a short toast and false a long one; the text comes from a string resource.
     */
    protected void showToastRes(@StringRes int nRes, boolean bShow) {
        Toast.makeText(activity, nRes, bShow ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * Always short; delegates to showToastMessage with true.
     */
    protected void showShortToast(String nRes) {
        showToastMessage(nRes, true);
    }

    protected void showToastMessage(String message, boolean bShow) {
        Toast.makeText(activity, message, bShow ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
