package net.dravator.xinhuaen.mvp.ui.view.floatvideo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;

/**
 * The small floating video: a list video goes on playing from where it was in a small player over
 * the bottom corner of the current screen, until it is dismissed. One at a time.
 */
public final class FloatVideoLauncher {

    private static XhsLiveGsyVideoPlayer floatPlayer;

    private FloatVideoLauncher() {
    }

    /**
     * @param extra    the video list the detail page plays on (null from the feed)
     * @param position where to start, in ms
     */
    public static void launch(Context context, String url, NewsData newsData, Object extra, long position) {
        Activity activity = findActivity(context);
        if (activity == null || url == null) {
            return;
        }
        dismiss();
        GSYVideoManager.releaseAllVideos();
        XhsLiveGsyVideoPlayer player = new XhsLiveGsyVideoPlayer(activity);
        player.setUp(url, true, newsData != null ? newsData.getTitle() : "");
        player.setSeekOnStart(position);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 9 / 16,
                Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player, params);
        floatPlayer = player;
        player.startPlayLogic();
    }

    public static boolean isFloatShowing() {
        return floatPlayer != null;
    }

    public static void dismiss() {
        XhsLiveGsyVideoPlayer player = floatPlayer;
        floatPlayer = null;
        if (player != null) {
            player.release();
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
