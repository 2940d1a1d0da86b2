/*
 * Drives an Android Camera2 camera for the native side: it picks a camera, opens it on a private
 * handler thread, streams YUV frames through an ImageReader, and reports opening, format changes,
 * frames and errors through the inherited native callbacks. startCamera chooses the camera, frame
 * size and field of view, takes the one-permit cameraLock and calls openCamera. onOpened then
 * builds the ImageReader, reports the frame geometry and creates a capture session, and that
 * session's onConfigured starts the repeating request. onImageAvailable packs each frame into one
 * byte array and stamps it with a time derived from the sensor clock. The cameraState field is
 * written by the start and stop calls and by several callbacks, and it keeps a session from
 * starting once a stop has begun.
 */
package com.netease.insightar.input;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.netease.insightar.commonbase.device.DeviceUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.util.event.EventTracker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class Camera2Interface extends  CameraInterface {
    /**
     * One permit marks an open or close in flight: startCamera takes it before openCamera,
     * stopCamera takes it before close, and the device callbacks give it back; each callback
     * release is skipped while a permit is already free, so a second callback does not add one.
     */
    private Semaphore cameraLock = new Semaphore(1);
    private String cameraId;
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;

    private CaptureRequest.Builder requestBuilder;
    private CaptureRequest captureRequest;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /**
     * frameBuffer stages the copied planes and frameData is the array handed to onFrameDataNative;
     * setupImageReader sizes both to width*height*2, and while either is null imageListener counts
     * frames but delivers none.
     */
    private byte[] frameData;
    private ByteBuffer frameBuffer;
    private static final int GC_INTERVAL = 600; //GC interval, in frame count
    /**
     * -1 means the camera reported no minimum focus distance; setFocusDistance does nothing while
     * this is zero or below, which includes fixed-focus lenses that report 0.
     */
    private float minFocusDistance = -1f;

    /**
     * Each flag is set by readCharacteristics when the camera lists available modes for that
     * feature, and createCameraPreviewSession turns off every feature whose flag is set.
     */
    private boolean aberrationModeSupported = false;
    private boolean antibandingModeSupported = false;
    private boolean effectModeSupported = false;
    private boolean stabilizationModeSupported = false;
    private boolean distortionModeSupported = false;
    private boolean edgeModeSupported = false;
    private boolean hotPixelModeSupported = false;
    private boolean hotPixelMapSupported = false;
    private boolean opticalStabilizationSupported = false;
    private boolean testPatternSupported = false;
    private boolean shadingModeSupported = false;
    private boolean lensShadingSupported = false;
    private boolean oisDataSupported = false;

    private boolean afTriggerPending = false;   // 请求了AfTrigger
    private int maxAfRegions = 0;  // 自动对焦区域的最大数量
    /**
     * Armed in onOpened to report a missing first frame after 2500 ms; it is replaced on each open
     * and cancelled on a disconnect.
     */
    private TimerTask focusTimeoutTask;

    private boolean faceDetectSupported = false;

    /**
     * These callbacks run on backgroundHandler, which is passed to openCamera; each end state
     * releases the reader and the permit and marks the camera closed before telling the native
     * side.
     */
    @SuppressLint("NewApi")
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        // 状态：关闭
        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            Logger.info(logTag,"CameraDevice.State onClosed");
            releaseImageReader();
            // This is where the permit taken by stopCamera before close comes back, once the
            // device has finished closing.
            if (cameraLock.availablePermits() < 1) {
                cameraLock.release();
            }
            cameraDevice = null;
            cameraState = CAMERA_CLOSED;
            onCameraDisconnectedNative();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Logger.error(logTag,"CameraDevice.State  onDisconnected");
            releaseImageReader();
            // Cancelling the timer task keeps it from reporting a missing frame for a device that
            // is already gone.
            if (focusTimeoutTask != null) {
                focusTimeoutTask.cancel();
                focusTimeoutTask = null;
            }

            // Closing the disconnected device frees it for the system; the field is cleared next
            // so later calls see no device.
            if (cameraDevice != null) cameraDevice.close();
            cameraDevice = null;
            if (cameraLock.availablePermits() < 1) {
                cameraLock.release();
            }
            cameraState = CAMERA_CLOSED;
            onCameraDisconnectedNative();
        }

        // 状态：打开失败
        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.error(logTag,"CameraDevice.State onError:"+error);
            releaseImageReader();
            if (cameraDevice!=null) cameraDevice.close();
            cameraDevice = null;
            // Unlike a close or a disconnect, an error also ends the handler thread, so the next
            // startCamera begins a fresh one.
            stopBackgroundThread();
            if (cameraLock.availablePermits() < 1) {
                cameraLock.release();
            }
            cameraState = CAMERA_CLOSED;
            // The native code defaults to 5 for any unlisted error; in-use, too-many-cameras and
            // disabled errors give 4, and device and service errors give 1.
            int code=5;
            switch (error) {
                case ERROR_CAMERA_IN_USE:
                case ERROR_MAX_CAMERAS_IN_USE:
                case ERROR_CAMERA_DISABLED:
                    code=4;
                    break;
                case ERROR_CAMERA_DEVICE:
                case ERROR_CAMERA_SERVICE:
                    code=1;
                    break;
            }
            onCameraErrorNative(code);
        }

        // 状态：打开成功
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Logger.info(logTag,"CameraDevice.State onOpened:"+camera);
            cameraDevice = camera;
            // Only one timer task is kept live; a task left over from an earlier open is cancelled
            // before the new one is made.
            if(focusTimeoutTask!=null){
                focusTimeoutTask.cancel();
            }
            // 打开后若一直没有收到图像帧，则报告超时
            focusTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // sampleIndex is raised by every frame in imageListener, so a zero here means
                    // no frame arrived in 2500 ms and code 3 goes to native; if the state is
                    // anything but opened at that moment, nothing is sent.
                    if(sampleIndex==0 && cameraState==CAMERA_OPENNED){
                        onCameraErrorNative(3);
                    }
                }
            };
            // Each open creates a new java.util.Timer whose thread runs the task once after 2500
            // ms.
            new Timer().schedule(focusTimeoutTask,2500);

            // The reader must exist before onCameraOpenedNative reports size and format and before
            // createCameraPreviewSession asks for its surface.
            setupImageReader();

            onCameraOpenedNative(getFOVX(), getWidth(), getHeight(), getImagePixelFormat(),
                    getCameraOrientation());
            createCameraPreviewSession();

            // The permit is returned only after the session request is queued; stopCamera returns
            // early while no permit is free, so it cannot close the device halfway through this
            // setup.
            if (cameraLock.availablePermits() < 1) {
                cameraLock.release();
            }
        }
    };

    // 相机捕获会话 状态变化
    @SuppressLint("NewApi")
    private CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        // 关闭
        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            Logger.info(logTag,"--CaptureSession.State onClosed");
            // On close the reader's listener and surface are detached from the builder, and
            // clearing both builder and session makes the focus calls return early until a new
            // session is configured.
            if (requestBuilder != null) {
                if(imageReader!=null) {
                    imageReader.setOnImageAvailableListener(null, null);
                    requestBuilder.removeTarget(imageReader.getSurface());
                }
                requestBuilder = null;
            }
            captureSession = null;
        }
        // 创建失败
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.error(logTag,"--CaptureSession.State onConfigureFailed");
            // The builder is dropped only when no stop has begun; during a stop it is left in
            // place.
            if (cameraState != CAMERA_CLOSING && cameraState != CAMERA_CLOSED && requestBuilder != null) {
                if(imageReader!=null){
                    imageReader.setOnImageAvailableListener(null, null);
                    requestBuilder.removeTarget(imageReader.getSurface());
                }
                requestBuilder = null;
            }
        }


        // 创建成功
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            Logger.info(logTag,"--CaptureSession.State onConfigured");
            if (cameraDevice == null) { // if disconnect happens while building session
                cameraState = CAMERA_NOT_OPEND;
                return;
            }
            // A stop that began while the session was being built leaves this session unused;
            // stopCamera has already recorded the closing state.
            if (cameraState == CAMERA_CLOSING || cameraState == CAMERA_CLOSED) return;
            captureSession = session;
            try {
                // Streaming starts with continuous video autofocus, and the built request is kept
                // in captureRequest, which the ISO, exposure and aperture getters read.
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                captureRequest = requestBuilder.build();
                session.setRepeatingRequest(captureRequest, captureCallback, backgroundHandler);
                cameraState = CAMERA_OPENNED;
                // isPictureBusy true means continuous autofocus is running: focusOnCenterArea and
                // setFocusDistance require it true and set it false, while openAutoFocus requires
                // it false and sets it back to true.
                isPictureBusy = true;
            } catch (Exception e) {
                e.printStackTrace();
                cameraState = CAMERA_CLOSED;
                Logger.error(logTag,"--camera setRepeatingRequest Error:"+Log.getStackTraceString(e));
            }
        }
    };

    /**
     * The capture callback only logs completion, abort, failure and lost buffers; per-frame
     * results are ignored, because frames reach the code through imageListener instead.
     */
    @SuppressLint("NewApi")
    private CameraCaptureSession.CaptureCallback captureCallback =
            new CameraCaptureSession.CaptureCallback(){
                // 捕获序列完成
                @Override
                public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session,
                                                       int sequenceId, long frameNumber) {
                    Logger.info(logTag,"--CaptureSession.Capture onCaptureSequenceCompleted");
                }

                // 捕获序列被中断
                @Override
                public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session,
                                                     int sequenceId) {
                    Logger.error(logTag,"--CaptureSession.Capture onCaptureSequenceAborted");
                }

                // 单次捕获失败
                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session,
                                            @NonNull CaptureRequest request,
                                            @NonNull CaptureFailure failure) {
                    Logger.info(logTag,"--CaptureSession.Capture onCaptureFailed");
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public void onCaptureBufferLost(@NonNull CameraCaptureSession session,
                                                @NonNull CaptureRequest request,
                                                @NonNull Surface target, long frameNumber) {
                    Logger.error(logTag,"--CaptureSession.Capture onCaptureBufferLost");
                }

                @Override
                public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                                @NonNull CaptureRequest request,
                                                @NonNull CaptureResult partialResult) {
                }

                @Override
                public void onCaptureStarted(@NonNull CameraCaptureSession session,
                                             @NonNull CaptureRequest request, long timestamp,
                                             long frameNumber) {

                }

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                }
            };

    /**
     * Runs on backgroundHandler, as registered in setupImageReader, so frames are handled one at a
     * time on the camera thread.
     */
    @SuppressLint("NewApi")
    private ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        // Arrival times in seconds of at most the 30 most recent frames.
        private ArrayList<Double> imageTimestamps = new ArrayList<Double>();

        @Override
        public void onImageAvailable(ImageReader reader) {
            // The counter rises before any early return, so frames skipped because buffers were
            // released still count toward the timeout check and the GC interval.
            ++sampleIndex;

            // 帧率计算
            imageTimestamps.add(System.currentTimeMillis()*0.001);
            if (imageTimestamps.size() > 30) {
                imageTimestamps.remove(0);
            }
            // startTime is the arrival time of the oldest kept frame; after 31 frames the first
            // one has been dropped, so it is the second frame's time.
            startTime = imageTimestamps.get(0);
            if(frameBuffer==null){
                return;
            }
            if(frameData==null){
                return;
            }
            Image image = reader.acquireNextImage();
            if (image == null) return;
            Image.Plane[] planes = image.getPlanes();
            // planeSize is the luma byte count, for example 640*480 = 307200.
            int planeSize = image.getWidth() * image.getHeight();
            int format = image.getFormat();

            if (format == ImageFormat.YUV_420_888) {
                // A U plane with pixel stride 1 switches the format to 56, and any change from the
                // last reported format is sent once through onCameraChangedNative before this
                // frame is copied.
                if(planes[1].getPixelStride()==1){
                    format = 56;
                }
                if(format!=imagePixelFormat){
                    imagePixelFormat = format;
                    onCameraChangedNative(getFOVX(), getWidth(), getHeight(), getImagePixelFormat(),
                            getCameraOrientation());
                }
                // With pixel stride 2 at 640x480, Y fills bytes 0 to 307199, U starts at 307200, V
                // at 307200 + 307200*2/4 = 460800, and the end 614400 equals frameData's length;
                // flip makes that the limit, so get copies exactly the packed bytes.
                if (format == ImageFormat.YUV_420_888) {
                    frameBuffer.clear();
                    frameBuffer.put(planes[0].getBuffer()); //Y
                    // Each position call jumps to the fixed start of the next plane's slot, so a
                    // plane buffer shorter than its slot still leaves the next plane at the same
                    // offset.
                    frameBuffer.position(planeSize);
                    frameBuffer.put(planes[1].getBuffer()); //U
                    frameBuffer.position(planeSize + planeSize * planes[1].getPixelStride() / 4);
                    frameBuffer.put(planes[2].getBuffer()); //V
                    frameBuffer.position(planeSize + planeSize * planes[1].getPixelStride() / 4 + planeSize * planes[2].getPixelStride() / 4);
                    frameBuffer.flip();
                    frameBuffer.get(frameData);
                }else{
                    // For stride 1 the slots are Y at 0, U at planeSize, V at planeSize*3/2,
                    // ending at 2*planeSize, which is again the length of frameData.
                    frameBuffer.clear();
                    frameBuffer.put(planes[0].getBuffer()); //Y
                    frameBuffer.position(planeSize);
                    frameBuffer.put(planes[1].getBuffer()); //U
                    frameBuffer.position(planeSize + planeSize/2);
                    frameBuffer.put(planes[2].getBuffer()); //V
                    frameBuffer.position(planeSize + planeSize/2 + planeSize/2);
                    frameBuffer.flip();
                    frameBuffer.get(frameData);
                }

                frameBuffer.rewind();

                // The first delivered frame anchors the clock: wall time and sensor timestamp are
                // both saved in seconds, and frameCount becomes 1 so this runs only once.
                if(frameCount<=0){
                    lastFrameTime = System.currentTimeMillis() * 0.001;
                    exposureStartTime = image.getTimestamp() * 1.0E-9;
                    ++frameCount;
                }

                if(frameCount>0){
                    // A frame's time is the anchor wall time plus sensor time elapsed since the
                    // anchor; with an anchor of 1000.0 s wall and 50.0 s sensor, a frame at sensor
                    // 50.5 s is sent as 1000.5.
                    double currentFrameTime = lastFrameTime + image.getTimestamp() * 1.0E-9 - exposureStartTime;
                    onFrameDataNative(frameData, currentFrameTime);
                }
            }
            // Closing the image after the copy frees one of the reader's 7 slots for the next
            // frame.
            image.close();
            // Every 600th frame a collection is requested; posting it runs it on the same camera
            // thread after this callback returns.
            if (sampleIndex % GC_INTERVAL == 0) {
                backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Logger.debug(logTag,"gc when imgCount % 600 == 0");
                            Runtime.getRuntime().gc();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    Camera2Interface() {
        // logTag is a static field of the base class, so this sets the tag used by every log line
        // of that class.
        CameraInterface.logTag = this.getClass().getSimpleName();
    }

    @TargetApi(21)
    private class AreaComparator implements Comparator {
        public int compareAreas(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

        @Override
        public int compare(Object o, Object o2) {return this.compareAreas((Size)o, (Size)o2);}
        
    }

    /**
     * Keeps sizes whose height is a multiple of 480 between 480 and max_dimention and whose width
     * is a multiple of 640 and equals the truncated height*ratio, then returns the largest area or
     * null when none pass. With ratio 4f/3f and a limit of 1000, 640x480 and 1280x960 pass,
     * 1920x1440 is too tall, 1920x1080 fails the 480 rule, and 1280x960 wins.
     */
    @TargetApi(21)
    private Size chooseOptimalSize(Size[] choices, int max_dimention, float desired_aspect_ratio) {
        List<Size> big_enough = new ArrayList<Size>();
        for (int i = 0; i < choices.length; ++i) {
            if (choices[i].getHeight() % 480 == 0 &&
                choices[i].getWidth() % 640 == 0 &&
                (choices[i].getHeight() <= max_dimention) &&
                (choices[i].getHeight() >= 480) &&
                (choices[i].getWidth() == (int)((float)choices[i].getHeight() * desired_aspect_ratio))) {
                big_enough.add(choices[i]);
            }
        }
        if (big_enough.size() < 1) return null;
        return Collections.max(big_enough, new AreaComparator());
    }

    /**
     * Scans camera ids in order and keeps the first one that faces the wanted way and has a stream
     * map; it returns 0 then, 4 when the id list cannot be read, 1 when reading characteristics
     * throws, and 1 when no camera matches.
     */
    @TargetApi(21)
    private int selectCamera(Context context, int max_dimension, float desired_aspect_ratio) {
        int ret = 1;
        cameraManager = (CameraManager)context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        String[] devices;
        try {
            devices = cameraManager.getCameraIdList();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag,"camera getCameraIdList Error:"+Log.getStackTraceString(e));
            return 4;
        }

        for (String device : devices) {
            CameraCharacteristics characteristics = null;
            try {
                characteristics = cameraManager.getCameraCharacteristics(device);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag,"camera get Camera Characteristics Error:"+Log.getStackTraceString(e));
                return 1;
            }
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // focusMode 1 skips front-facing cameras; any other value skips every camera that is
            // not front-facing, and a camera with no facing value is never skipped.
            if (focusMode == 1) {
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
            } else {
                if (facing != null && facing != CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
            }

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                continue;
            }
            Integer sensor_orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Sensor orientations 0, 90, 180 and 270 map to 1, 3, 2 and 4; any other value leaves
            // cameraOrientation as it was.
            if (sensor_orientation == 0) {
                cameraOrientation = 1;
            } else if (sensor_orientation == 90) {
                cameraOrientation = 3;
            } else if (sensor_orientation == 180) {
                cameraOrientation = 2;
            } else if (sensor_orientation == 270) {
                cameraOrientation = 4;
            }


            Point displayPoint = new Point();
            WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            display.getSize(displayPoint);

            Size[] images_sizes = map.getOutputSizes(ImageFormat.YUV_420_888);

            final Size picture_size = chooseOptimalSize(images_sizes, max_dimension, desired_aspect_ratio);
            //打印相机支持的相机效果尺寸
            reportSupportedSizes(images_sizes);

            // When no YUV size passes chooseOptimalSize the frame falls back to 640x480.
            this.width = picture_size == null ? 640 : picture_size.getWidth();
            this.height = picture_size == null ? 480 : picture_size.getHeight();
            // The horizontal field of view uses the part of the sensor width the picture covers. A
            // 6.4x4.8 sensor with a 16:9 picture has the larger aspect in the picture, so the full
            // 6.4 is used; with a 4 focal length, atan(6.4/8) is about 38.7 degrees, giving fovX
            // of about 77.3, and any value above 80 is later replaced by 60.
            double picture_aspect = (double)width / (double)height;
            final float[] focal_lengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            final SizeF sensor_size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            double sensor_aspect = ((double)sensor_size.getWidth()) / ((double)sensor_size.getHeight());
            double view_width = ((sensor_aspect - picture_aspect) > 0.0) ? ((double)(sensor_size.getWidth())*picture_aspect/sensor_aspect) : ((double)(sensor_size.getWidth()));
            double alpha_x = Math.atan(view_width/((double)(2.0f*focal_lengths[0])));
            this.fovX = (float)(Math.toDegrees(alpha_x)*2.0);

            // A missing minimum focus distance is stored as -1, which disables setFocusDistance.
            final Float minDist = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            minFocusDistance = (minDist == null) ? -1f : minDist;

            //设置默认的fov
            if ((double)this.fovX > 80.0) this.fovX = 60f;

            Logger.info(logTag,"camera params:"+this.width+","+height+" | "+this.fovX+","+sensor_orientation+","+imagePixelFormat);
            // The support flags must be read before createCameraPreviewSession runs, because that
            // method decides from them which features to turn off.
            readCharacteristics(characteristics);
            cameraId = device;
            ret = 0;
            // The first camera that passes the filters is kept and the scan stops.
            break;
        }
        return ret;
    }

    @Override
    @TargetApi(21)
    public int stopCamera() {
        super.stopCamera();
        cameraState = CAMERA_CLOSING;
        // No permit means an open or close is still in flight. The closing state is recorded so an
        // open in flight does not start a session, and the stop returns instead of waiting.
        if (cameraLock.availablePermits() < 1) {
            return 0;
        }
        Logger.info(logTag,"stopCamera mCameraDevice:"+cameraDevice);
        // With no device there is nothing to close; the closing state set above still blocks a
        // session from starting.
        if (cameraDevice == null) {
            return 0;
        }
        Logger.info(logTag,"stopCamera stopCameraPreviewSession");
        // The session is stopped before the device is closed.
        stopCameraPreviewSession();

        try {
            // The permit is free at this point, so acquire returns at once; onClosed gives it back
            // after the close completes, and the catch block gives it back if the close throws.
            cameraLock.acquire();
            cameraDevice.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag,"camera insight_ar_close Error."+Log.getStackTraceString(e));
            cameraLock.release();
        }
        return 0;
    }

    @Override
    @TargetApi(21)
    public int startCamera(final Context context,
                           final int max_dimension,
                           final float desired_aspect_ratio,
                           final boolean useAF) {
        // Failures are reported through onCameraErrorNative, and the method returns 0 except when
        // camera selection fails, where it returns selectCamera's code.
        super.startCamera(context, max_dimension, desired_aspect_ratio, useAF);
        cameraState = CAMERA_OPENING;

        if (!DeviceUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            Logger.error(logTag,"ERR_CAMERA_PERMISION");
            cameraState = CAMERA_CLOSED;
            onCameraErrorNative(2);
            return 0;
        }
        // The format is reset to YUV_420_888 so setupImageReader allocates frame buffers and
        // imageListener detects a change to format 56 from this starting point.
        captureSession = null;
        imagePixelFormat = ImageFormat.YUV_420_888;

        // The handler thread must exist before openCamera, which is given backgroundHandler for
        // its callbacks.
        startBackgroundThread();
        int ret = selectCamera(context, max_dimension, desired_aspect_ratio);
        if (ret != 0) {
            stopBackgroundThread();
            cameraState = CAMERA_CLOSED;
            onCameraErrorNative(4);
            return ret;
        }

        ret = 0;
        try {
            // Waits up to 2500 ms for an earlier open or close to return the permit; a timeout
            // gives code 3.
            if (cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
            } else {
                ret = 3;
                cameraState = CAMERA_CLOSED;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Logger.error(logTag,"camera open Error1:\n"+Log.getStackTraceString(e));
            cameraState = CAMERA_CLOSED;
            ret = 2;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.error(logTag,"camera open CameraAccessException:\n"+Log.getStackTraceString(e));
            cameraState = CAMERA_CLOSED;
            ret = 4;
        }  catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag,"camera open Error:\n"+Log.getStackTraceString(e));
            cameraState = CAMERA_CLOSED;
            ret = 1;
        }

        if (ret != 0) {
            // The permit is returned here on failure because no device callback will arrive to
            // release it.
            if (cameraLock.availablePermits() < 1) cameraLock.release();
            onCameraErrorNative(ret);
            stopBackgroundThread();
            return 0;
        }
        return ret;
    }

    @Override
    @TargetApi(21)
    public void lockAE() {
        super.lockAE();
    }

    @Override
    @TargetApi(21)
    public float getISO() {
        // Returns -1 before any session has been configured and 0 when the lookup throws, as when
        // the key is absent and unboxing the null value fails. The focus calls build local
        // requests and leave the captureRequest field alone, so this reads the request built in
        // onConfigured.
        int iso = 0;
        if (captureRequest == null) {
            return -1f;
        }

        try{
            iso = captureRequest.get(CaptureRequest.SENSOR_SENSITIVITY);
        } catch(Exception e) {
            return 0f;
        }
        return (float)iso;
    }

    @Override
    @TargetApi(21)
    public float getExposureDuration() {
        // Follows the same -1 and 0 rules as getISO.
        long exposureDuration = 0;
        if (captureRequest == null) {
            return -1f;
        }

        try{
            exposureDuration = captureRequest.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
        } catch(Exception e) {
            return 0f;
        }
        // SENSOR_EXPOSURE_TIME is in nanoseconds. For example, 10,000,000 ns becomes 0.01.
        return 1.0e-9f*((float)exposureDuration);
    }

    @Override
    @TargetApi(21)
    public float getCameraAperture() {
        // Follows the same -1 and 0 rules as getISO; the value is the lens aperture stored in the
        // request.
        float cameraAperture = 0f;
        if (captureRequest == null) {
            return -1f;
        }

        try{
            cameraAperture = captureRequest.get(CaptureRequest.LENS_APERTURE);
        } catch(Exception e) {
            return 0f;
        }
        return cameraAperture;
    }

    private void startBackgroundThread() {
        // A thread left over from an earlier start is ended before the new one is created.
        if (backgroundThread != null) {
            stopBackgroundThread();
        }
        backgroundThread = new HandlerThread("Camera2");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // quit ends the looper and drops any messages still queued, including a pending GC
        // request.
        if (backgroundThread != null) backgroundThread.quit();
        backgroundThread = null;
        backgroundHandler = null;

    }

    @TargetApi(21)
    private void setupImageReader() {
        // The reader keeps up to 7 images. The frame arrays are allocated only for YUV_420_888,
        // and width*height*2 is the end offset that both packing branches in imageListener reach.
        imageReader = ImageReader.newInstance(width, height, imagePixelFormat, 7);

        imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
        if (imagePixelFormat == ImageFormat.YUV_420_888) {
            frameData = new byte[width * height * 2];
            frameBuffer = ByteBuffer.allocate(frameData.length);
        }
    }
    @TargetApi(21)
    private void releaseImageReader() {
        if(imageReader!=null){
            // The listener is removed before the reader closes so no callback touches a closed
            // reader; a null frameBuffer then makes imageListener return before acquiring an
            // image.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader=null;
        }

        if(frameBuffer!=null){
            frameBuffer.clear();
            frameBuffer=null;
        }
    }

    @TargetApi(21)
    private void createCameraPreviewSession() {
        // Builds a record-template request with every supported processing feature turned off,
        // targets the reader's surface, and asks for a session whose onConfigured starts
        // streaming.
        if(cameraDevice==null){
            cameraState = CAMERA_NOT_OPEND;
            return;
        }
        // A stop that began between open and here leaves the device without a session.
        if(cameraState == CAMERA_CLOSING || cameraState == CAMERA_CLOSED) return;
        try {
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            if (aberrationModeSupported) {
                requestBuilder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE,
                        CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE_OFF);
                Logger.info(logTag, "COLOR_CORRECTION_ABERRATION_MODE_OFF");
            }

            if (antibandingModeSupported) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                        CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_OFF);
                Logger.info(logTag, "CONTROL_AE_ANTIBANDING_MODE_OFF");
            }

            if (effectModeSupported) {
                requestBuilder.set(CaptureRequest.CONTROL_EFFECT_MODE,
                        CaptureRequest.CONTROL_EFFECT_MODE_OFF);
                Logger.info(logTag, "CONTROL_EFFECT_MODE_OFF");
            }

            if (stabilizationModeSupported) {
                requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                Logger.info(logTag, "CONTROL_VIDEO_STABILIZATION_MODE_OFF");
            }

            disableDistortionCorrection(requestBuilder);

            if (edgeModeSupported) {
                requestBuilder.set(CaptureRequest.EDGE_MODE,
                        CaptureRequest.EDGE_MODE_OFF);
                Logger.info(logTag, "EDGE_MODE_OFF");
            }

            if (hotPixelModeSupported) {
                requestBuilder.set(CaptureRequest.HOT_PIXEL_MODE,
                        CaptureRequest.HOT_PIXEL_MODE_OFF);
                Logger.info(logTag, "HOT_PIXEL_MODE_OFF");
            }

            if (opticalStabilizationSupported) {
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                Logger.info(logTag, "LENS_OPTICAL_STABILIZATION_MODE_OFF");
            }

            if (testPatternSupported) {
                requestBuilder.set(CaptureRequest.SENSOR_TEST_PATTERN_MODE,
                        CaptureRequest.SENSOR_TEST_PATTERN_MODE_OFF);
                Logger.info(logTag, "SENSOR_TEST_PATTERN_MODE_OFF");
            }

            if (shadingModeSupported) {
                requestBuilder.set(CaptureRequest.SHADING_MODE,
                        CaptureRequest.SHADING_MODE_OFF);
                Logger.info(logTag, "SHADING_MODE_OFF");
            }


            if (faceDetectSupported) {
                requestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                        CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
                Logger.info(logTag, "STATISTICS_FACE_DETECT_MODE_OFF");
            }

            if (hotPixelMapSupported) {
                requestBuilder.set(CaptureRequest.STATISTICS_HOT_PIXEL_MAP_MODE, false);
                Logger.info(logTag, "STATISTICS_HOT_PIXEL_MAP_MODE_false");
            }

            // 其他：
            if (lensShadingSupported) {
                requestBuilder.set(CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE,
                        CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE_OFF);
                Logger.info(logTag, "STATISTICS_LENS_SHADING_MAP_MODE_OFF");
            }

            disableOisDataMode(requestBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            cameraState = CAMERA_CLOSED;
            Logger.error(logTag,"camera createCaptureRequest Error:"+Log.getStackTraceString(e));
            return;
        }

        // The reader's surface is the session's only output and also the request's target; the
        // frames reach imageListener through it.
        List<Surface> surfaces = Collections.singletonList(imageReader.getSurface());
        requestBuilder.addTarget(imageReader.getSurface());

        try {
            //session需要回调到session.setRepeatingRequest()入口
            cameraDevice.createCaptureSession(surfaces, sessionStateCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            cameraState = CAMERA_CLOSED;
            Logger.error(logTag,"camera createCaptureSession Error:"+Log.getStackTraceString(e));
        }
    }

    @TargetApi(21)
    private void stopCameraPreviewSession() {
        // Captures are aborted and repeating stopped before the session closes; captureSession is
        // cleared by the session's onClosed callback, or here at once when the session throws
        // IllegalStateException.
        if (captureSession != null) {
            try {
                captureSession.abortCaptures();
                captureSession.stopRepeating();
                captureSession.close();
            } catch(CameraAccessException e){
                e.printStackTrace();
                Logger.error(logTag,"camera capture destroy repeat session error:"+Log.getStackTraceString(e));
            }catch(IllegalStateException e) {
                e.printStackTrace();
                Logger.error(logTag,"camera capture destroy repeat session error:"+Log.getStackTraceString(e));
                captureSession=null;
            }
        }
    }

    @Override
    @TargetApi(21)
    public void openAutoFocus(){
        // Runs only after a focus call has set isPictureBusy false, and only while a session and
        // builder exist.
        if(isPictureBusy) return;
        if(requestBuilder == null || captureSession==null) return;
        try {
            captureSession.stopRepeating();
            // A trigger left by focusOnCenterArea is cancelled before continuous autofocus
            // resumes.
            if (afTriggerPending) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                afTriggerPending = false;
            }
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            // This local request shadows the field, so the getters keep reading the request built
            // in onConfigured.
            CaptureRequest captureRequest = requestBuilder.build();
            //完成设置session
            captureSession.setRepeatingRequest(captureRequest, captureCallback, backgroundHandler);
            isPictureBusy = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag,"camera openAutoFocus Error:"+Log.getStackTraceString(e));
        }
    }

    @Override
    protected void focusOnCenterArea(){
        // Runs only while continuous autofocus is active, and does nothing on cameras that report
        // no autofocus regions.
        if(!isPictureBusy) return;
        if(requestBuilder == null) return;
        if (captureSession != null) {
            try {
                if (maxAfRegions == 0) {
                    // 不支持对焦区域，直接返回
                    return;
                }
                Logger.info(logTag, "focusOnCenterArea");
                captureSession.stopRepeating();

                // 当焦距设置的时候，同时设置可以聚焦的 center area
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);

                // 聚焦中间区域
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // The centre box is derived from the active array's right and bottom edges; for a
                // 4000x3000 array it is left 1700, right 2300, top 1200, bottom 1800. left is
                // computed before right is overwritten, so both use the original width.
                Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                // 中间 600*600 的区域
                rect.left = rect.right / 2 - 300;
                rect.right = rect.right / 2 + 300;
                rect.top = rect.bottom / 2 - 300;
                rect.bottom = rect.bottom / 2 + 300;

                MeteringRectangle[] meteringRectangleArr = new MeteringRectangle[1];
                meteringRectangleArr[0] = new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX);

                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangleArr);

                CaptureRequest captureRequest = requestBuilder.build();
                captureSession.setRepeatingRequest(captureRequest, captureCallback, backgroundHandler);
                // Marking the trigger as pending makes the next openAutoFocus send a trigger
                // cancel first.
                afTriggerPending = true;

                // Clearing the flag blocks another centre focus or manual distance until
                // openAutoFocus runs.
                isPictureBusy = false;

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag,"camera focusOnCenterArea Error:"+Log.getStackTraceString(e));
            }
        }
    }

    @Override
    @TargetApi(21)
    public void setFocusDistance(float distance){
        // Runs only while continuous autofocus is active and a session exists.
        if(!isPictureBusy) return;
        if(requestBuilder == null) return;
        if (captureSession != null) {
            if(minFocusDistance<=0) return;
            try {
                captureSession.stopRepeating();
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                // Autofocus is turned off and the lens set to the reciprocal of the distance,
                // since LENS_FOCUS_DISTANCE is in diopters; a distance of 0.5 sends 2.0.
                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 1.0f/distance);
                CaptureRequest captureRequest = requestBuilder.build();
                captureSession.setRepeatingRequest(captureRequest, captureCallback, backgroundHandler);
                isPictureBusy = false;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag,"camera cancleAutoFocus Error:"+Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 检查镜头阴影相关模式是否可用
     */
    @TargetApi(23)
    private boolean isLensShadingSupported(CameraCharacteristics characteristics) {
        // Support means the key is present, whatever modes it lists.
        int[] modes = characteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
        return (modes != null) ? true : false;
    }

    /**
     * 检查镜头遮盖所造成的阴影效果更正功能
     */
    @TargetApi(23)
    private boolean isShadingModeSupported(CameraCharacteristics characteristics) {
        int[] modes = characteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
        return (modes != null) ? true : false;
    }

    @TargetApi(28)
    private boolean isOisDataModeSupported(CameraCharacteristics characteristics) {
        // The OIS data key exists only from API 28, so older devices report no support before the
        // key is read.
        if (Build.VERSION.SDK_INT < 28) return false;
        int[] cmOIS = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_OIS_DATA_MODES);
        return (cmOIS != null) ? true : false;
    }

    private void reportSupportedSizes(Size[] images_sizes) {
        // Builds a space-separated list such as "1920*1080 640*480" and sends it as a tracking
        // event; an empty or null list sends an empty string.
        String supportedSize = "";
        if (images_sizes != null && images_sizes.length > 0) {
            for (Size size : images_sizes) {
                supportedSize += (size.getWidth() + "*" + size.getHeight() + " ");
            }
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("SupportedSize", supportedSize.trim());
        EventTracker.trackEvent(null, "ar_camera_preview_supported_size",
                null, "相机预览尺寸", params);
    }

    // 是否支持这种模式
    @TargetApi(28)
    private boolean isDistortionCorrectionSupported(CameraCharacteristics characteristics) {
        if (characteristics == null) return false;

        // Distortion correction keys exist only from API 28; a missing mode list counts as
        // unsupported.
        if (Build.VERSION.SDK_INT < 28) return false;

        int[] modeArr = characteristics.get(CameraCharacteristics.DISTORTION_CORRECTION_AVAILABLE_MODES);
        if (modeArr == null) {
            Logger.info(logTag, "DISTORTION_CORRECTION_MODE off not support");
            return false;
        }
        return true;
    }

    @TargetApi(21)
    private void readCharacteristics(CameraCharacteristics characteristics) {
        // Most flags here are only ever set to true, so a flag raised for one camera stays raised
        // for later selections on this instance; distortion, shading, lens shading and OIS are
        // reassigned each time.
        if (characteristics == null) {
            return;
        }
        // 色差校正
        if (characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES) != null) {
            aberrationModeSupported = true;
        }
        // 防闪烁功能(灯管等)
        if (characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES) != null) {
            antibandingModeSupported = true;
        }
        // 图像特效
        if (characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS) != null) {
            effectModeSupported = true;
        }
        // 视频防抖
        if (characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES) != null) {
            stabilizationModeSupported = true;
        }

        // 是否支持畸变校正
        distortionModeSupported = isDistortionCorrectionSupported(characteristics);

        // 锐利化程度（Sharpness）功能
        if (characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES) != null) {
            edgeModeSupported = true;
        }

        // 坏点校正
        if (characteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES) != null) {
            hotPixelModeSupported = true;
        }

        // 光学防抖
        if (characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION) != null) {
            opticalStabilizationSupported = true;
        }
        // Sensor测试模式功能
        if (characteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES) != null) {
            testPatternSupported = true;
        }

        // 进行镜头遮盖所造成的阴影效果更正
        shadingModeSupported = isShadingModeSupported(characteristics);

        // 是否支援脸部辨识
        if (characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES) != null) {
            faceDetectSupported = true;
        }

        // 坏点图统计
        if (characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES) != null) {
            hotPixelMapSupported = true;
        }

        // 自动对焦区域的最大数量
        Integer integer = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        // When this stays 0, focusOnCenterArea returns without changing the request.
        if (integer != null) {
            maxAfRegions = integer;
        }

        // 镜头阴影图统计
        lensShadingSupported = isLensShadingSupported(characteristics);

        // OIS 数据统计
        oisDataSupported = isOisDataModeSupported(characteristics);
    }

    @TargetApi(28)
    private void disableDistortionCorrection(CaptureRequest.Builder builder) {
        // The request is changed only when the camera lists distortion modes, a builder exists and
        // the device runs API 28 or later.
        if (!distortionModeSupported) return;

        if (builder == null) return;

        if (Build.VERSION.SDK_INT < 28) return;

        builder.set(CaptureRequest.DISTORTION_CORRECTION_MODE,
                CaptureRequest.DISTORTION_CORRECTION_MODE_OFF);
        Logger.info(logTag, "DISTORTION_CORRECTION_MODE_OFF");
    }

    @TargetApi(28)
    private void disableOisDataMode(CaptureRequest.Builder builder) {
        // The same three checks as for distortion correction guard the OIS data mode.
        if (!oisDataSupported) return;

        if (builder == null) return;

        if (Build.VERSION.SDK_INT < 28) return;
        builder.set(CaptureRequest.STATISTICS_OIS_DATA_MODE,
                CaptureRequest.STATISTICS_OIS_DATA_MODE_OFF);
        Logger.info(logTag, "STATISTICS_OIS_DATA_MODE_OFF");
    }
}
