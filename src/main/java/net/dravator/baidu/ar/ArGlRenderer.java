/*
 * Everything here runs on the GLSurfaceView's GL thread, so the callback gets the new textures and
 * each size change on that thread. The two SurfaceTexture fields are the only state that drawing
 * and release share. release nulls them, and onDrawFrame checks the output texture before it uses
 * it.
 */
package net.dravator.baidu.ar;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the AR output on the GL thread: makes the camera (scene) texture and the output texture
 * once the surface exists, hands both to the callback, and latches each new output frame.
 */
public class ArGlRenderer implements GLSurfaceView.Renderer {

    public interface SurfaceCallback {
        void onSurfaceChanged(int width, int height);

        void onSurfaceTextureCreated(SurfaceTexture scene, SurfaceTexture output);
    }

    private final SurfaceCallback callback;
    /**
     * glGenTextures fills index 0 for the scene texture and index 1 for the output texture.
     */
    private final int[] textures = new int[2];
    private SurfaceTexture sceneTexture;
    private SurfaceTexture outputTexture;

    public ArGlRenderer(SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This needs a current GL context, which onSurfaceCreated provides. If the surface is
        // created again, this runs again and the fields then point at the new pair.
        GLES20.glGenTextures(2, textures, 0);
        sceneTexture = new SurfaceTexture(textures[0]);
        outputTexture = new SurfaceTexture(textures[1]);
        if (callback != null) {
            callback.onSurfaceTextureCreated(sceneTexture, outputTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (callback != null) {
            callback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (outputTexture != null) {
            // updateTexImage has to run on the thread that owns the texture's GL context, so the
            // output is latched here. The null check skips frames drawn after release.
            outputTexture.updateTexImage();
        }
    }

    public void release() {
        if (sceneTexture != null) {
            sceneTexture.release();
            sceneTexture = null;
        }
        if (outputTexture != null) {
            outputTexture.release();
            outputTexture = null;
        }
    }
}
