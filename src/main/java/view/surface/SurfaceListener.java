/*
 * Callbacks for a Surface's lifecycle: becoming available, being destroyed, changing size and
 * being updated.
 */
package view.surface;

import android.view.Surface;

/**
 * Surface监听
 */
public interface SurfaceListener {

    void onSurfaceAvailable(Surface surface);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    void onSurfaceUpdated(Surface surface);
}
