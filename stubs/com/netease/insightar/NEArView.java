// Stand-in for NetEase InsightAR's NEArView. There is no AR engine here (camera, GL, native tracker):
// the view keeps the engine's lifecycle state, shows an unpacked resource folder as its scene
// (reported to the listeners as a render result), records the scripts and models it is given, and
// hands the scene's 3D events (dispatch3dEventMessage) to the listeners on the main thread.
package com.netease.insightar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NEArView extends FrameLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_RESUMED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_DESTROYED = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnArInsightResultListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> scripts = new ArrayList<>();
    private final List<String> models = new ArrayList<>();
    private int state = STATE_NONE;
    private boolean cloudMode;
    private String sceneId;
    private String scenePath;

    public NEArView(Context context) {
        super(context);
    }

    public NEArView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEArView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void create(boolean cloudMode) {
        this.cloudMode = cloudMode;
        state = STATE_CREATED;
    }

    public void start() {
        state = STATE_STARTED;
    }

    public void resume() {
        state = STATE_RESUMED;
    }

    public void pause() {
        state = STATE_PAUSED;
    }

    public void stop() {
        state = STATE_STOPPED;
    }

    public void destroy() {
        state = STATE_DESTROYED;
        listeners.clear();
        scenePath = null;
    }

    public void onBackPressed() {
        scenePath = null;
    }

    public int getState() {
        return state;
    }

    public boolean isCloudMode() {
        return cloudMode;
    }

    public void registerArInsightResultListener(OnArInsightResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterArInsightResultListener(OnArInsightResultListener listener) {
        listeners.remove(listener);
    }

    public void doArShowView(String id, String resourceDir, boolean cloud) throws ArResourceNotFoundException {
        if (resourceDir == null || !new File(resourceDir).isDirectory()) {
            throw new ArResourceNotFoundException("no AR resource at " + resourceDir);
        }
        sceneId = id;
        scenePath = resourceDir;
        cloudMode = cloud;
        report();
    }

    public void doArAddModel(String fileUrl, String modelDir) {
        if (scenePath != null && modelDir != null) {
            models.add(modelDir);
        }
    }

    public void doArExecuteScript(String script, boolean sync) {
        scripts.add(script);
    }

    public void doArReload() {
        if (scenePath != null) {
            report();
        }
    }

    /** The scene shown now, or null. */
    public String getScenePath() {
        return scenePath;
    }

    public List<String> getExecutedScripts() {
        return new ArrayList<>(scripts);
    }

    public List<String> getAddedModels() {
        return new ArrayList<>(models);
    }

    /** The current frame: the view drawn at its size (720x1280 before layout). */
    public Bitmap getArBitmap() {
        int width = getWidth() > 0 ? getWidth() : 720;
        int height = getHeight() > 0 ? getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The scene's script sends an event to the app. */
    public void dispatch3dEventMessage(final IAr3dEventMessage message) {
        handler.post(() -> {
            for (OnArInsightResultListener listener : listeners) {
                listener.on3dEventMessage(message);
            }
        });
    }

    private void report() {
        final ArInsightRenderResult render = new ArInsightRenderResult(sceneId, scenePath);
        final ArInsightAlgResult alg = new ArInsightAlgResult(state, 0);
        handler.post(() -> {
            for (OnArInsightResultListener listener : listeners) {
                listener.onArEngineResult(alg);
                listener.onArRenderResult(render);
            }
        });
    }
}
