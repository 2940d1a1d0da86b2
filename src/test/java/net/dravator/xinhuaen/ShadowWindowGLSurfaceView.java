package net.dravator.xinhuaen;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * A GLSurfaceView's surface as its GL thread takes it, which has no EGL here: the window's surface
 * (ShadowWindowSurfaceView) runs the renderer's onSurfaceCreated and onSurfaceChanged with its size.
 */
@Implements(GLSurfaceView.class)
public class ShadowWindowGLSurfaceView extends ShadowWindowSurfaceView {

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        renderer().onSurfaceCreated(null, null);
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer().onSurfaceChanged(null, width, height);
    }

    private GLSurfaceView.Renderer renderer() {
        return ReflectionHelpers.getField(realView, "mRenderer");
    }
}
