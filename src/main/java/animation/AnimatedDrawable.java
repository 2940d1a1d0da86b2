package animation;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A looping animation made from a drawable resource (a frame animation or any Animatable); other
 * drawables are shown still.
 */
public class AnimatedDrawable extends DrawableWrapper implements Animatable {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The last two arguments (decoding options the callers leave null) are not used.
         */
        public AnimatedDrawable create(Resources resources, int resId, Object options, Object listener) {
            return new AnimatedDrawable(resources.getDrawable(resId, null));
        }
    }

    private int loopCount = -1;

    private AnimatedDrawable(Drawable drawable) {
        super(drawable);
    }

    /**
     * -1 loops for ever; a frame animation plays once otherwise.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        if (getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) getDrawable()).setOneShot(loopCount >= 0);
        }
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
