/*
 * Hosts an AR scene: the DuMix controller renders camera frames into a GLSurfaceView while a
 * CameraThread feeds the preview texture. initViews asks for permissions, creates the controller,
 * attaches the GL renderer and wires the title bar. The renderer then reports the scene and output
 * textures and the surface size, which become the controller's input, output and setup. Each new
 * output frame requests one render, because the view only draws when dirty. Camera settings are
 * reapplied on resume and on camera switch. The camera thread is torn down on pause and in
 * releaseAll, which the back button runs before finishing.
 */
package net.dravator.baidu.ar.ui;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.baidu.R;
import net.dravator.baidu.ar.ArComponent;
import net.dravator.baidu.ar.ArGlRenderer;
import net.dravator.baidu.ar.BaiDuArContract;
import net.dravator.baidu.ar.BaiDuArDetailPresenter;
import net.dravator.baidu.ar.BaiDuArModule;
import net.dravator.baidu.ar.CameraThread;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;

/**
 * 功能描述: Ar增强根Activity
 **/
public abstract class BaiDuArBaseActivity extends XhsBaseActivity<BaiDuArDetailPresenter> implements ArGlRenderer.SurfaceCallback, SurfaceTexture.OnFrameAvailableListener, BaiDuArContract.View2 {

    private GLSurfaceView glSurfaceView;
    protected DuMixController controller;
    private RxPermissions permissions;
    private ArGlRenderer glRenderer;
    private DuMixInput input;
    private DuMixOutput output;
    private DuMixCallback callback;
    /**
     * Texture the camera previews into; written both by the controller's state listener and by
     * onSurfaceTextureCreated, and read on resume and on camera switch.
     */
    private SurfaceTexture surfaceTexture;

    private CameraThread cameraThread;

    private ImageView backButton;
    private TextView tipsView;
    private View placeholderView;
    /**
     * The camera delivers 1280x720 landscape frames; the output texture is built with the two
     * swapped, 720 wide by 1280 tall.
     */
    private final int cameraWidth = 1280;
    private final int cameraHeight = 720;
    /**
     * Selects the camera index passed to CameraThread: true gives 1, false gives 0.
     */
    private boolean frontCamera = false;
    /**
     * Set once the output has been sized and the controller set up; releaseAll clears it so the
     * next surface change runs setup again.
     */
    private boolean outputReady = false;

    private void requestPermissions() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // The request is asynchronous, and initViews goes on to set up AR right after subscribing,
        // without waiting for the user's answer.
        permissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(BaiDuArBaseActivity::onPermissionResult);
    }

    private void initAr() {
        logStep(" Step 1 initAR");
        DefaultParams defaultParams = new DefaultParams();
        controller = DuMixController.getInstance(getApplicationContext(), defaultParams);
        // When the controller reports its SurfaceTexture, onTextureReady stores it and starts the
        // camera preview on it.
        controller.setStateListener(this::onTextureReady);
    }

    private void initTitleBar() {
        findViewById(R.id.bdar_titlebar_camera)
                .setOnClickListener(this::onCameraSwitchClick);
    }

    private static void onPermissionResult(Boolean granted) throws Exception {
        //权限申请获取回调，这里可以做权限申请结果处理等操作
    }

    private void hideTips() {
        tipsView.setVisibility(View.GONE);
    }

    /**
     * Surface 创建完成
     *
     * @param texture ar渲染SurfaceTexture
     */
    private void onTextureReady(SurfaceTexture texture) {
        surfaceTexture =  texture;
        applyRenderConfig(texture, false);
    }

    //切换摄像头
    private void onCameraSwitchClick(View clickView) {
        // Flip first so applyRenderConfig reads the new camera, then take the switch path, which
        // posts a zoom with the new index instead of full parameters.
        frontCamera = !frontCamera;
        applyRenderConfig(surfaceTexture, true);
    }

    private boolean onTouchEvent(View view, MotionEvent event) {
        if (controller != null) {
            // Touches go to the controller for scene interaction; once the controller is released
            // the event is left unconsumed.
            return controller.onTouch(glSurfaceView, event);
        }
        return false;
    }

    //退出页面
    private void onBackClick(View clickView) {
        // Camera, renderer and controller are released before finishing so nothing keeps capturing
        // or drawing.
        releaseAll();
        finish();
    }

    /**
     * 设置View高度
     *
     * @param view   view
     * @param height 高度
     */
    private void setViewHeight(View view, int height) {
        // The cast assumes the view sits in a RelativeLayout; a view with no layout params is left
        // unchanged.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = findViewById(R.id.ivBack);
        placeholderView = findViewById(R.id.v_placeholder);
        tipsView = findViewById(R.id.bdar_titlebar_tips);
    }

    @Override
    protected int getLayoutId() {
        // Sets the inherited immersive flag as a side effect of reporting the layout.
        isImmersive = true;
        return R.layout.activity_baidu_ar;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        requestPermissions();
        // Order matters: the controller must exist before the GL view, whose renderer callbacks
        // call controller.setup and changeOutputSize.
        initAr();
        initGlSurfaceView();
        initTitleBar();
        // The placeholder takes the status bar's height so content starts below it in immersive
        // mode.
        setViewHeight(placeholderView, StatusBarUtils.getStatusBarHeight(this));
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(net.dravator.core.R.color.black), false);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the DI component with a module holding this activity as the view, then injects
        // this activity.
        ArComponent.builder()
                .appComponent(appComponent)
                .baiDuArModule(new BaiDuArModule(this))
                .build()
                .inject(this);
    }

    /**
     * Empty hook for tracing setup and lifecycle steps; subclasses may override it.
     */
    protected void logStep(String msg) {
    }

    public void hideTipsAsync() {
        // Posts to the UI thread so it can be called from other threads, since views must be
        // touched on the UI thread.
        runOnUiThread(BaiDuArBaseActivity.this::hideTips);
    }

    protected void initGlSurfaceView() {
        logStep(" Step 2 initGlSurfaceView");
        glSurfaceView = findViewById(R.id.glSurfaceView);
        // The renderer needs an OpenGL ES 2.0 context.
        glSurfaceView.setEGLContextClientVersion(2);
        ArGlRenderer renderer = new ArGlRenderer(this);
        glRenderer = renderer;
        glSurfaceView.setRenderer(renderer);
        // Draws only when requestRender is called, which onFrameAvailable does for each output
        // frame.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.setOnTouchListener(this::onTouchEvent);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        logStep(" Step 4 onSurfaceChanged");
        // 通过Surface的width和height来设置outputSurface
        try {
            // After setup only a size change reaches the controller. For example, an output of
            // 720x1280 and a surface of 1080x1920 call changeOutputSize(1080, 1920), while equal
            // sizes do nothing.
            if (outputReady) {
                if (output.getOutputWidth() != width
                        || output.getOutputHeight() != height) {
                    controller.changeOutputSize(width, height);
                }
                return;
            }
            // If the textures have not been created yet, the flag is still raised and no setup
            // runs.
            if (input == null || output == null) {
                outputReady = true;
                return;
            }
            // First call with both ends ready: the output is matched to the surface and the
            // controller is set up with the callback from setCallback.
            output.setOutputWidth(width);
            output.setOutputHeight(height);
            controller.setup(input, output, callback);
            outputReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture scene, SurfaceTexture output) {
        logStep(" Step 3 onSurfaceTextureCreated");
        // The scene texture also becomes the camera preview target used by applyRenderConfig.
        surfaceTexture = scene;
        input = new DuMixInput(scene, cameraWidth, cameraHeight);
        input.setFrontCamera(frontCamera);
        this.output = new DuMixOutput(output, cameraHeight,
                cameraWidth);
        // Each frame written to the output texture triggers onFrameAvailable.
        output.setOnFrameAvailableListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logStep(" onDestroy");
    }

    protected void releaseAll() {
        // The camera thread stops first so no frames arrive while the renderer and controller are
        // released.
        releaseCameraThread();
        if (glRenderer != null) {
            glRenderer.release();
        }
        glRenderer = null;
        if (controller != null) {
            controller.release();
            controller.setStateListener(null);
            controller = null;
        }
        // Dropping the view reference also stops onFrameAvailable from requesting renders.
        if (glSurfaceView != null) {
            glSurfaceView.setOnTouchListener(null);
            glSurfaceView = null;
        }
        outputReady = false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Null after releaseAll, so late frames are ignored.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * Must be called before the first surface change for the callback to reach controller.setup.
     */
    protected void setCallback(DuMixCallback callback) {
        this.callback = callback;
    }

    protected void showTips(String msg) {
        runOnUiThread(() -> {
            // Skips the update when the tips view is not bound.
            if (null != tipsView) {
                tipsView.setText(msg);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        logStep(" onPause");
        // The scene and controller pause before the camera thread is released; onResume builds a
        // new thread through applyRenderConfig.
        if (controller != null) {
            controller.pauseScene();
            controller.pause();
        }
        releaseCameraThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        logStep(" onResume");
        // Restarts capture with full parameters into the last stored texture before the controller
        // resumes.
        applyRenderConfig(surfaceTexture, false);
        if (controller != null) {
            controller.resumeScene();
            controller.resume();
        }
    }

    /**
     * Lazily creates the camera thread and restarts capture. Recording stops, then either a zoom
     * with the camera index (switchMode) or full parameters with the display rotation are posted.
     * The preview texture is posted next and recording starts again.
     */
    private void applyRenderConfig(SurfaceTexture surfaceTexture, boolean switchMode) {
        if (cameraThread == null) {
            cameraThread = new CameraThread();
        }
        cameraThread.stopRecording();
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (switchMode) {
            cameraThread.postZoom(frontCamera ? 1 : 0, cameraWidth, cameraHeight);
        } else {
            // For example, the back camera at 1280x720 gives setParameters(0, 1280, 720,
            // rotation).
            cameraThread.setParameters(frontCamera ? 1 : 0, cameraWidth, cameraHeight, rotation);
        }
        cameraThread.postPreviewTexture(surfaceTexture);
        // 开始出数据
        cameraThread.startRecording();
    }

    /**
     * Stop, release and quit the thread, then drop it so the next applyRenderConfig creates a
     * fresh one.
     */
    private void releaseCameraThread() {
        if (cameraThread != null) {
            cameraThread.stopRecording();
            cameraThread.release();
            cameraThread.quit();
            cameraThread = null;
        }
    }
}
