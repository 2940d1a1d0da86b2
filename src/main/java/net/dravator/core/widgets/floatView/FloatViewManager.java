/*
 * Attaches the floating audio player to an activity's content FrameLayout and removes it again
 * when the player is closed. attachToActivity stores the activity and then calls attachToWindow,
 * which reads that field, so it must come first. A view is built only when AudioPlayerHolder has a
 * player. The view is wrapped in a new FloatView and added to android.R.id.content, and its close
 * callback calls removeFloatView. Public methods that change state are synchronized on the
 * manager.
 */
package net.dravator.core.widgets.floatView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.dravator.core.mvp.ui.XhsBaseActivity;

public class FloatViewManager {


    private XhsBaseActivity activity;
    private FloatView floatView;
    private FrameLayout container;

    /**
     * Returns null when the holder has no player, so no view is attached.
     */
    private AudioPlayerFloatView createAudioView() {
        AudioPlayerHolder audioPlayerHolder = AudioPlayerHolder.INSTANCE;
        if (audioPlayerHolder.getAudioPlayer() == null) {
            return null;
        }
        AudioPlayerFloatView floatView = audioPlayerHolder.obtainFloatView();
        floatView.setPlayerClickListener(new PlayerClickListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onClose() {
                removeFloatView();
            }
        });
        return floatView;
    }

    /**
     * Both references are cleared even when nothing was attached, so a second call does nothing.
     */
    public synchronized void removeFloatView() {

        if (container != null && floatView != null) {
            container.removeView(floatView);
        }
        floatView = null;
        container = null;

    }

    public FloatView getFloatView() {
        return floatView;
    }


    public synchronized void attachToWindow(Context application) {

        if (application == null) {
            return;
        }
        AudioPlayerFloatView audioView = createAudioView();
        if (audioView != null) {
            // Exceptions while building or adding the view are caught and printed, so callers
            // never see a failure.
            try {
                floatView = new FloatView(application);
                floatView.setContent(audioView);
                container = activity.getWindow()
                        .getDecorView()
                        .getRootView()
                        .findViewById(android.R.id.content);
                container.addView(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void attachToActivity(XhsBaseActivity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        attachToWindow(activity.getApplicationContext());
    }
}
