// Stand-in for Baidu DuMix AR's DuMixController. There is no AR engine here (no native code, GL or
// camera): the controller keeps the engine's state and reports it the way the engine does, on the
// main thread: the input texture to the state listener, setup, case creation (a case path must exist,
// image-recognition types need none) and destruction, release, pictures (a frame of the output size
// written as JPEG) and recordings. Messages the app sends to the case script are recorded
// (getSentLuaMessages); dispatchLuaMessage is the case script speaking to the app.
package com.baidu.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.ar.lua.LuaMsgListener;
import com.baidu.ar.record.RecordCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuMixController {

    public interface StateListener {
        void onInputSurfaceTextureAttach(SurfaceTexture texture);
    }

    private static DuMixController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ARProxyManager proxyManager = new ARProxyManager(this);
    private final List<LuaMsgListener> luaListeners = new ArrayList<>();
    private final List<HashMap<String, Object>> sentLuaMessages = new ArrayList<>();
    private DuMixInput input;
    private DuMixOutput output;
    private DuMixCallback callback;
    private DefinedLuaListener definedLuaListener;
    private String casePath;
    private boolean paused;
    private boolean scenePaused;
    private String recordPath;
    private RecordCallback recordCallback;
    private long recordStart;
    private final Runnable autoStop = this::stopRecord;

    private DuMixController() {
    }

    public static synchronized DuMixController getInstance(Context context, DefaultParams params) {
        if (instance == null) {
            instance = new DuMixController();
        }
        return instance;
    }

    public void setStateListener(final StateListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onInputSurfaceTextureAttach(new SurfaceTexture(0)));
        }
    }

    public void setup(final DuMixInput input, final DuMixOutput output, final DuMixCallback callback) {
        this.input = input;
        this.output = output;
        this.callback = callback;
        final boolean ok = input != null && output != null && output.getOutputWidth() > 0 && output.getOutputHeight() > 0;
        if (callback != null) {
            handler.post(() -> {
                callback.onSetup(ok, input, output);
                if (!ok) {
                    callback.onError(DuMixErrorType.SETUP_FAILED, "no input or output surface", "");
                }
            });
        }
    }

    public void loadCase(ARType type, final String path, String caseId) {
        final String id = !TextUtils.isEmpty(caseId) ? caseId
                : TextUtils.isEmpty(path) ? String.valueOf(type) : new File(path).getName();
        final boolean recognition = type == ARType.CLOUD_IR || type == ARType.ON_DEVICE_IR;
        final boolean ok = type != null && (TextUtils.isEmpty(path) ? recognition : new File(path).exists());
        final boolean hadCase = casePath != null;
        casePath = ok ? (path == null ? "" : path) : null;
        final DuMixCallback cb = callback;
        if (cb == null) {
            return;
        }
        handler.post(() -> {
            if (hadCase) {
                cb.onCaseDestroy();
            }
            cb.onCaseCreate(ok, path, id);
            if (!ok) {
                cb.onError(DuMixErrorType.LOAD_CASE_FAILED, "case not found", path);
            }
        });
    }

    /** The folder of the case loaded now ("" for an image-recognition case), or null with none. */
    public String getCasePath() {
        return casePath;
    }

    public ARProxyManager getARProxyManager() {
        return proxyManager;
    }

    /** A touch reaches the scene (and is consumed) while a case is loaded and running. */
    public boolean onTouch(View view, MotionEvent event) {
        // The view and event are never read in this stub; the library passes the touch on to the
        // scene.
        return casePath != null && !paused && !scenePaused;
    }

    public void changeOutputSize(int width, int height) {
        if (output != null) {
            output.setOutputWidth(width);
            output.setOutputHeight(height);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void pauseScene() {
        scenePaused = true;
    }

    public void resumeScene() {
        scenePaused = false;
    }

    public boolean isPaused() {
        return paused || scenePaused;
    }

    public void release() {
        final DuMixCallback cb = callback;
        final boolean hadCase = casePath != null;
        casePath = null;
        callback = null;
        input = null;
        output = null;
        luaListeners.clear();
        definedLuaListener = null;
        synchronized (DuMixController.class) {
            instance = null;
        }
        if (cb != null) {
            handler.post(() -> {
                if (hadCase) {
                    cb.onCaseDestroy();
                }
                cb.onRelease();
            });
        }
    }

    public void setDefinedLuaListener(DefinedLuaListener listener) {
        definedLuaListener = listener;
    }

    public DefinedLuaListener getDefinedLuaListener() {
        return definedLuaListener;
    }

    public void addLuaMsgListener(LuaMsgListener listener) {
        if (listener != null) {
            luaListeners.add(listener);
        }
    }

    public void sendMsg2Lua(HashMap<String, Object> message) {
        sentLuaMessages.add(message);
    }

    public List<HashMap<String, Object>> getSentLuaMessages() {
        return new ArrayList<>(sentLuaMessages);
    }

    /** The case script sends a message: each listener listening to one of its keys gets it. */
    public void dispatchLuaMessage(final HashMap<String, Object> message) {
        for (final LuaMsgListener listener : new ArrayList<>(luaListeners)) {
            List<String> keys = listener.getMsgKeyListened();
            boolean listened = false;
            for (String key : message.keySet()) {
                listened |= keys != null && keys.contains(key);
            }
            if (listened) {
                handler.post(() -> listener.onLuaMessage(message));
            }
        }
    }

    public void takePicture(final String path, final TakePictureCallback callback) {
        int width = output != null && output.getOutputWidth() > 0 ? output.getOutputWidth() : 720;
        int height = output != null && output.getOutputHeight() > 0 ? output.getOutputHeight() : 1280;
        boolean ok;
        try {
            writeFrame(path, width, height);
            ok = true;
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        final boolean success = ok;
        handler.post(() -> callback.onPictureTake(success, path));
    }

    public void startRecord(String path, long maxDurationMs, final RecordCallback callback) {
        if (recordCallback != null) {
            handler.post(() -> callback.onRecorderStart(false));
            return;
        }
        recordPath = path;
        recordCallback = callback;
        recordStart = SystemClock.uptimeMillis();
        handler.post(() -> callback.onRecorderStart(true));
        handler.postDelayed(autoStop, maxDurationMs);
    }

    public void stopRecord() {
        final RecordCallback cb = recordCallback;
        if (cb == null) {
            return;
        }
        recordCallback = null;
        handler.removeCallbacks(autoStop);
        final int millis = (int) (SystemClock.uptimeMillis() - recordStart);
        boolean ok;
        try {
            File file = new File(recordPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Only an empty file is made at the record path; the library writes the recorded video
            // there.
            ok = file.exists() || file.createNewFile();
        } catch (IOException e) {
            ok = false;
        }
        final boolean success = ok;
        final String info = success ? recordPath : "cannot write " + recordPath;
        handler.post(() -> {
            cb.onRecorderProcess(millis);
            cb.onRecorderComplete(success, info);
        });
    }

    private static void writeFrame(String path, int width, int height) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The saved picture is a plain dark-gray frame, not a capture of the rendered scene as in
        // the library.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            frame.recycle();
        }
    }
}
