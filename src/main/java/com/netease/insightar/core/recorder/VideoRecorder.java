/*
 * Records rendered AR frames to an MP4 file using a MediaRecorder whose video source is a Surface.
 * startRecording unpacks its arguments, then builds, prepares and starts the recorder, and returns
 * a RecordSession around the recorder's input surface. onSessionEvent draws each frame into that
 * session between beginFrame and endFrame and stamps it with its timestamp. release stops and
 * frees the recorder. A separate helper picks a camera output size that is a multiple of 16, has a
 * 16:9 or 4:3 ratio, and lies within a height range.
 */
package com.netease.insightar.core.recorder;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Size;

import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.core.engine.bridge.FrameSink;
import com.netease.insightar.entity.ArInsightRecorderParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoRecorder extends BaseRecorder {

    private static final String TAG = "h";
    private MediaRecorder recorder;

    private static final int BIT_RATE_HIGH = 4000000;
    private static final int BIT_RATE_MEDIUM = 2560000;
    private static final int BIT_RATE_LOW = 1280000;
    private static final int AUDIO_BIT_RATE = 44800;
    private static final int FRAME_RATE = 30;


    /**
     * The output file must already exist. The code picks the best profile available, 1080P, then
     * 720P, otherwise 480P. The video bit rate comes from param when positive, or otherwise from
     * the chosen tier's default. Frame size, 30 fps, H.264, AAC and MP4 are then set over the
     * profile. If prepare fails, the recorder is released before the exception is rethrown.
     */
    private MediaRecorder prepareRecorder(ArInsightRecorderParam param, int width, int height) throws IOException {
        if (!FileUtils.exists(param.getVideoSavedPath())) {
            throw new IOException("output file is not exist");
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        CamcorderProfile camcorderProfile;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
            camcorderProfile.videoBitRate = param.getVideoBitRate() > 0 ? param.getVideoBitRate() : BIT_RATE_HIGH;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            camcorderProfile.videoBitRate = param.getVideoBitRate() > 0 ? param.getVideoBitRate() : BIT_RATE_MEDIUM;
        } else {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            camcorderProfile.videoBitRate = param.getVideoBitRate() > 0 ? param.getVideoBitRate() : BIT_RATE_LOW;
        }

        Size frameSize = computeVideoSize(width, height);
        camcorderProfile.videoFrameWidth = frameSize.getWidth();
        camcorderProfile.videoFrameHeight = frameSize.getHeight();
        camcorderProfile.videoFrameRate = FRAME_RATE;
        camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;

        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        camcorderProfile.audioBitRate = param.getAudioBitRate() > 0 ? param.getAudioBitRate() : AUDIO_BIT_RATE;
        if (param.getAudioSampleRate() > 0) {
            camcorderProfile.audioSampleRate = param.getAudioSampleRate();
        }
        camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
        mediaRecorder.setProfile(camcorderProfile);
        mediaRecorder.setOutputFile(param.getVideoSavedPath());
        mediaRecorder.setOrientationHint(0);
        // prepare video output
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            Logger.error(TAG, "MediaRecorder failed on prepare() " + e.getMessage());
            mediaRecorder.release();
            throw e;
        }

        Logger.error(TAG, "width * height: " + camcorderProfile.videoFrameWidth + " * " + camcorderProfile.videoFrameHeight);

        return mediaRecorder;
    }

    /**
     * Limits the long side to 16:9 of the short side, using integer division. For example,
     * 1080x2400 gives 1080*16/9 = 1920, so the result is 1080x1920. For 1080x1500 the 1920 exceeds
     * 1500, so the size stays 1080x1500. In landscape, 2400x1080 gives 1920x1080.
     */
    private Size computeVideoSize(int maxWidth, int maxHeight) {
        if (maxWidth <= maxHeight) {
            int tempHeight = maxWidth * 16 / 9;
            tempHeight = tempHeight <= maxHeight ? tempHeight : maxHeight;
            return new Size(maxWidth, tempHeight);
        }
        int tempWidth = maxHeight * 16 / 9;
        tempWidth = tempWidth <= maxWidth ? tempWidth : maxWidth;
        return new Size(tempWidth, maxHeight);
    }


    /**
     * Uses only the first id in the camera list and its YUV_420_888 sizes, with maxSize acting as
     * the maximum height. It returns null when there is no stream map, no size qualifies, or
     * camera access fails.
     */
    private Size findPreviewSize(Context context, int maxSize) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = manager.getCameraIdList()[0];
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return null;
            }
            Size[] outputSizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            return selectLargestSize(outputSizes, maxSize);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Compares two {@code Size}s based on their areas.
     */
    private class SizeAreaComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * 选取高度在 480 到 maxHeight 之间、比例为 16:9 或 4:3 的最大尺寸
     */
    private Size selectLargestSize(Size[] availableSizes, int maxHeight) {
        // For example, 1280x720 passes: both sides divide by 16, and 1.7777778*720 truncates to
        // 1280. 640x480 passes as 4:3. 1920x1080 is rejected because 1080 % 16 is 8.
        List<Size> sizeList = new ArrayList<>();
        for (Size sizeItem : availableSizes) {
            // Neither remainder can be negative, so the sum is zero only when both are zero.
            if ((sizeItem.getHeight() % 16) + (sizeItem.getWidth() % 16) == 0) {// 视频分辨率必须是16的整倍数
                if (sizeItem.getHeight() > maxHeight) {
                    continue;
                }
                if (sizeItem.getHeight() < 480) {
                    continue;
                }
                if (sizeItem.getWidth() == (int) (1.7777778f * sizeItem.getHeight()) ||
                        sizeItem.getWidth() == (int) (1.3333334f * sizeItem.getHeight())) {// 16:9 4:3
                    sizeList.add(sizeItem);
                }
            }
        }
        if (sizeList.isEmpty()) {
            return null;
        }

        // Of the sizes that qualify, the one with the largest area is returned.
        return Collections.max(sizeList, new SizeAreaComparator());
    }


    @Override
    protected RecordResult start(Object[] args) throws Exception {
        return startRecording(args);
    }

    /**
     * The error listener is cleared first so that stop() reports nothing through it. The field is
     * set to null only if reset and release succeed; any exception from stop, reset or release is
     * caught and printed.
     */
    @Override
    protected void release() {
        if (null != recorder) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                recorder.reset();
                recorder.release();

                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSessionEvent(FrameSink sink, int funcID, long timestamp) {
        // No frame is drawn while no session result exists.
        if (null == result) {
            return;
        }
        result.beginFrame();
        // The frame is rendered first. The timestamp is set before endFrame closes the frame.
        sink.render(funcID);
        result.setTimestamp(timestamp);
        result.endFrame();
    }


    protected RecordSession startRecording(Object... args) throws Exception {
        // The arguments must arrive in this order: recorder context, screen texture, recorder
        // param, width, height. A different type in any slot throws ClassCastException.
        RecorderContext recorderContext = (RecorderContext) args[0];
        SurfaceTexture screenTexture = (SurfaceTexture) args[1];
        ArInsightRecorderParam param = (ArInsightRecorderParam) args[2];
        int width = (int) args[3];
        int height = (int) args[4];

        // The field is assigned before start, so release can still tear the recorder down if start
        // throws.
        recorder = prepareRecorder(param, width, height);
        recorder.start();
        return new RecordSession(recorderContext, recorder.getSurface(), false);
    }


}
