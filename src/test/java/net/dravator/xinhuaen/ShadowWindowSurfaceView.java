package net.dravator.xinhuaen;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The surface a window gives a SurfaceView, which Robolectric never gives: once the view is attached, the
 * window's next frame creates it for the holder's callbacks and sizes it to the view, each later frame
 * resizes it to the view's new size, and detaching destroys it.
 */
@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {
    private boolean created;
    private int width, height;

    private final ViewTreeObserver.OnPreDrawListener frame = () -> {
        FakeSurfaceHolder holder = getFakeSurfaceHolder();
        if (!created) {
            created = true;
            width = -1;
            holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
        }
        if (width != realView.getWidth() || height != realView.getHeight()) {
            width = realView.getWidth();
            height = realView.getHeight();
            holder.emitSurfaceChanged(holder.getRequestedFormat(), width, height);
        }
        return true;
    };

    @Implementation
    protected void onAttachedToWindow() {
        realView.getViewTreeObserver().addOnPreDrawListener(frame);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        realView.getViewTreeObserver().removeOnPreDrawListener(frame);
        if (created) {
            created = false;
            getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceDestroyed(getFakeSurfaceHolder()));
        }
        reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
