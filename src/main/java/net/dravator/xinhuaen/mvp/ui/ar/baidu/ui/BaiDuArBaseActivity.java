/*
 * Runs an AR camera screen on the DuMix SDK. initWidget requests camera, storage and audio
 * permissions, creates the DuMixController, and sets up a GLSurfaceView whose ARRenderer gets this
 * activity as its listener. When the video and AR output textures arrive, they are wrapped as
 * DuMixInput and DuMixOutput, and the first surface-size callback passes them, with the subclass's
 * callback, to controller.setup. The camera previews into whichever texture was stored last, from
 * the renderer or from the controller's state listener, and each frame written to the output
 * texture triggers a redraw. Pause and resume stop and reopen the camera, and back releases
 * everything before finishing.
 */
package net.dravator.xinhuaen.mvp.ui.ar.baidu.ui;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.di.component.AppComponent;

import renderer.ARRenderer;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.StatusBarUtils;
import net.dravator.xinhuaen.di.component.ActivityComponentFactory;
import net.dravator.xinhuaen.di.module.ActivityModule;
import net.dravator.xinhuaen.mvp.presenter.ArInsightPresenter;
import net.dravator.xinhuaen.mvp.ui.ar.baidu.camera.BaiDuCameraController;
import net.dravator.xinhuaen.mvp.ui.base.XhsBaseActivity;

import contract.ArInsightContract;

public abstract class BaiDuArBaseActivity extends XhsBaseActivity<ArInsightPresenter> implements ARRenderer.Listener, SurfaceTexture.OnFrameAvailableListener, ArInsightContract.View {
    /**
     * The generated binding class fills these fields directly, which is why they are
     * package-visible rather than private.
     */
    @BindView(R.id.bdar_titlebar_tips)
    TextView mModuleTipsView;
    @BindView(R.id.ivBack)
    ImageView mReturnIV;
    @BindView(R.id.rootView)
    View mRootView;
    @BindView(R.id.v_placeholder)
    View v_placeholder;
    /**
     * 渲染器
     */
    private ARRenderer renderer;
    /**
     * Video渲染View
     */
    private GLSurfaceView glSurfaceView;
    /**
     * AR对象
     */
    protected DuMixController controller;
    /**
     * Both are created in onSurfaceTextureCreated, and output's width and height are later
     * compared against each new surface size.
     */
    private DuMixInput input;
    private DuMixOutput output;
    /**
     * Written by both onSurfaceTextureCreated and onCameraTextureReady; onResume and the camera
     * switch reopen the camera onto whichever value is current.
     */
    private SurfaceTexture cameraTexture;
    /**
     * AR请求结果Callback
     */
    private DuMixCallback callback;
    /**
     * 摄像头输出数据宽高
     */
    private final int previewWidth = 1280;
    /**
     * The camera is asked for a 1280x720 landscape preview, while the AR output starts at 720x1280
     * and is then set to the real surface size in onSurfaceChanged.
     */
    private final int previewHeight = 720;
    //- AR内摄像头
    /**
     * 摄像头辅助类
     */
    private BaiDuCameraController camera;
    /**
     * 是否使用前置摄像头
     */
    private boolean frontCamera = false;
    /**
     * AR相关初始化执行标记
     */
    private boolean arReady = false;
    /**
     * Created lazily, so repeated requestPermissions calls reuse one RxPermissions instance.
     */
    private RxPermissions permissions;

    @Override
    protected int getLayoutId() {
        // Sets XhsBaseActivity's translucent flag, which prepareContentLayout passes to
        // NavigationBarUtils.isNavBarShown.
        translucent = true;
        return R.layout.activity_baidu_ar;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // initAR runs before initGlSurfaceView, so controller is already set when the surface
        // callbacks reach controller.setup.
        super.initWidget(savedInstanceState);

//        请求摄像录音存储权限
        requestPermissions();
//        初始化AR，设置回调
        initAR();
//        创建GLSurfaceView
        initGlSurfaceView();
//        绑定摄像头切换
        bindCameraSwitch();
//        设置占位view
        setPlaceholderHeight(v_placeholder, StatusBarUtils.getStatusBarHeight(EnApp.getInstance()));
        mReturnIV.setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds an activity component from the app component and a module wrapping this activity,
        // then injects into this activity.
        ActivityComponentFactory.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Runs after super.initStatusBar, so black replaces whatever colour the base setup
        // applied.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.luck.picture.lib.R.color.black), false);

    }

    private void requestPermissions() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // initWidget goes on to initAR right after this call, without waiting for the user's
        // answer.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe(BaiDuArBaseActivity::onPermissionResult);
    }

    /**
     * 请求权限callback
     */
    private static void onPermissionResult(Boolean granted) throws Exception {
    }

    /**
     * Controller初始化
     */
    private void initAR() {
        logStep(" Step 1 initAR");
//        创建DuMixController
        controller = DuMixController.getInstance(getApplicationContext(), new DefaultParams());
//        DuMix会在这里回调AR内部生成的摄像头纹理，我们用此纹理启动摄像头
        controller.setStateListener(this::onCameraTextureReady);
    }

    /**
     * 创建GlSurfaceView
     */
    protected void initGlSurfaceView() {
        logStep(" Step 2 initGlSurfaceView");
//        GLSurfaceView显示Video
        glSurfaceView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
        // The EGL version must be set before setRenderer, which is why this comes first.
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new ARRenderer(this);
        glSurfaceView.setRenderer(renderer);
//        只在视频流更新时渲染画面
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
//        接管所有Touch事件
        glSurfaceView.setOnTouchListener(this::onSurfaceTouch);
    }

    /**
     * 绑定摄像头切换
     */
    private void bindCameraSwitch() {
        findViewById(R.id.bdar_titlebar_camera).setOnClickListener(this::onCameraSwitchClick);
    }

    /**
     * 创建Video输入输出纹理
     */
    @Override
    public void onSurfaceTextureCreated(SurfaceTexture video, SurfaceTexture arOutput) {
        logStep(" Step 3 onSurfaceTextureCreated");
        cameraTexture = video;
        //        创建摄像头输出，之后交给AR处理
        input = new DuMixInput(video, previewWidth, previewHeight);
        input.setFrontCamera(frontCamera);

        //        创建AR处理完成后的输出


        output = new DuMixOutput(arOutput, 720, 1280);
//        监听SDK输出的有效帧
        arOutput.setOnFrameAvailableListener(this);
    }

    /**
     * Surface宽高变化回调
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        logStep(" Step 4 onSurfaceChanged");
        try {
            // arReady becomes true even when input or output is still null, so controller.setup is
            // tried on the first size callback only.
            if (!arReady) {
                if (input != null && output != null) {
                    //        设置AR处理完成后的输出宽高
                    output.setOutputWidth(width);
                    output.setOutputHeight(height);
//                    第一次收到宽高回调，初始化DuMixController
                    controller.setup(input, output, callback);
                }
//                只在第一次进行初始化
                arReady = true;
            } else {
                // Example: going from 1080x1920 to 1920x1080 changes the width, so
                // changeOutputSize runs, while a repeated 1080x1920 callback does nothing.
                if (output.getOutputWidth() != width || output.getOutputHeight() != height) {
//                    变更AR输出View的宽高
                    controller.changeOutputSize(width, height);
                }
            }
        } catch (Exception e) {
            // Exceptions from setup or resizing are printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
//        有效帧到来，更新GLSurfaceView
        if (glSurfaceView != null) {
            // Needed because RENDERMODE_WHEN_DIRTY draws only on request; without this call the
            // view would keep showing its first frame.
            glSurfaceView.requestRender();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logStep(" onPause");
        // The scene is paused before the controller, and onResume resumes the scene before the
        // controller.
        if (controller != null) {
            controller.pauseScene();
            controller.pause();
        }
        // stopCamera discards the camera helper, so the next start builds a new one.
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        logStep(" onResume");
        // reOpen is false because the helper was discarded on pause, so the camera opens through
        // openCamera with the current display rotation.
        startCamera(cameraTexture, false);
        if (controller != null) {
            controller.resumeScene();
            controller.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logStep(" onDestroy");
    }

    /**
     * 释放AR资源
     */
    protected void releaseAr() {
        // Because arReady is reset at the end, a later size callback would run controller.setup
        // again.
        stopCamera();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (controller != null) {
            controller.release();
            // Clearing the state listener removes the controller's link to this activity's
            // onCameraTextureReady.
            controller.setStateListener(null);
            controller = null;
        }
        if (glSurfaceView != null) {
            glSurfaceView.setOnTouchListener(null);
            glSurfaceView = null;
        }
        arReady = false;
    }

    /**
     * 切换摄像头
     */
    private void onCameraSwitchClick(View v) {
        // frontCamera starts false, so the first tap opens the front camera through switchCamera
        // on the current texture.
        frontCamera = !frontCamera;
        startCamera(cameraTexture, true);
    }

    /**
     * The value is read when controller.setup runs on the first onSurfaceChanged, so it must be
     * set before then to reach the SDK.
     */
    protected void setCallback(DuMixCallback callback) {
        this.callback = callback;
    }

    /**
     * glSurface接管所有Touch事件
     */
    private boolean onSurfaceTouch(View v, MotionEvent event) {
        if (controller != null) {
            // The controller decides whether the touch is consumed; before initAR or after
            // releaseAr, touches are reported as not handled.
            return controller.onTouch(glSurfaceView, event);
        }
        return false;
    }

    /**
     * Empty hook; subclasses may override it to log the setup steps.
     */
    protected void logStep(String log) {
    }

    //- AR内摄像头集成
    private void onCameraTextureReady(SurfaceTexture surfaceTexture) {
        cameraTexture = surfaceTexture;
        startCamera(surfaceTexture, false);
    }

    /**
     * 启动摄像头
     *
     * @param surfaceTexture {@link #onCameraTextureReady}
     * @param reOpen         是否是已经开启摄像头重新打开
     */
    private void startCamera(SurfaceTexture surfaceTexture, boolean reOpen) {
        // The helper is created lazily here because stopCamera sets it to null on every pause.
        if (camera == null) {
//            创建BdCameraController
            camera = new BaiDuCameraController();
        }
       //关闭摄像头
        camera.closeCamera();
//      获取设备旋转坐标系
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // reOpen is true only for the camera switch button, and only the openCamera path receives
        // the display rotation.
        if (reOpen) { // 第一次打开前不用管，系统尚未打开摄像头
//            切换摄像头
            camera.switchCamera(frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                    Camera.CameraInfo.CAMERA_FACING_BACK, previewWidth, previewHeight);
        } else {
//            打开摄像头
            camera.openCamera(frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                    Camera.CameraInfo.CAMERA_FACING_BACK, previewWidth, previewHeight, rotation);
        }
//        设置AR内摄像头输出纹理
        camera.setSurfaceTexture(surfaceTexture);
//        开始预览
        camera.startPreview();
    }

    /**
     * 暂停/销毁摄像头所有数据
     */
    private void stopCamera() {
        if (camera != null) {
//            关闭相机
            camera.closeCamera();
//            停止线程
            camera.stopThread();
//            移除辅助类内部初始化的回调
            camera.removeCallbacks();
            camera = null;
        }
    }

    /**
     * Posts to the UI thread, so callers on other threads can hide the tips view.
     */
    public void hideTipsAsync() {
        runOnUiThread(this::hideTips);
    }

    private void hideTips() {
        mModuleTipsView.setVisibility(View.GONE);
    }

    protected void showTipsAsync(final String tips) {
        runOnUiThread(() -> {
            // The null check covers calls that run after unbinding has cleared the view.
            if (mModuleTipsView != null) {
                mModuleTipsView.setText(tips);
            }
        });
    }

    private void showComingSoon() {
        if (mModuleTipsView != null) {
            mModuleTipsView.setText(getResources().getString(R.string.nice_coming));
        }
    }

    /**
     * 设置占位view的高度
     *
     * @param view   占位view
     * @param height 状态栏高度
     */
    private void setPlaceholderHeight(View view, int height) {
        // The cast expects the placeholder's parent to be a RelativeLayout; for example, a 72 px
        // status bar makes the placeholder 72 px tall.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            //设置为状态栏的高度
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    private void onBackClick(View view) {
        // Releasing before finish means the onPause that follows finds controller and camera
        // already null and skips their calls.
        releaseAr();
        finish();
    }
}
