package vrbase;

import androidx.fragment.app.Fragment;

import vrlistener.FullScreenListener;
import vrlistener.PlayDurationListener;
import vrlistener.VideoControlListener;

/**
 * A fragment that plays one panorama (VR) video given in its arguments ("videoUrl", "contentType",
 * "liveStatus", "landscape"), as the route "/vr/playFragment" hands it to a screen.
 */
public abstract class BasePlayerFragment extends Fragment {

    public abstract String getVideoUrl();

    public abstract void play();

    public abstract void pause();

    /** Pauses through the play/pause control, so the control shows it. */
    public abstract void pauseIfPlaying();

    public abstract void releasePlayer();

    /** Plays another source in the same player. */
    public abstract void reloadSource(int contentType, int liveStatus, String videoUrl);

    public abstract void setControlListener(VideoControlListener controlListener);

    public abstract void setPlayDurationListener(PlayDurationListener playDurationListener);

    public abstract void setFullScreenListener(FullScreenListener fullScreenListener);
}
