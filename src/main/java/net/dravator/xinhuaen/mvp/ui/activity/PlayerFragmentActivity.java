/*
 * Plays a single video in a player fragment obtained from the "/vr/playFragment" route and reports
 * how it is watched. onCreate forwards the intent extras to the fragment as arguments, reads
 * videoUrl, and parses the "newsJson" extra into NewsData with Gson. A control listener records a
 * timestamp on each play and each position report, posts a news click, and logs the accumulated
 * history through AliLogReporter. A duration listener awards watch-video points for the docId
 * extra. A screen wake lock is held from onResume to onPause, and a back key release stops the
 * player before finishing.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.NavigationBarUtils;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;

import vrlistener.VideoControlListener;

import vrbase.BasePlayerFragment;

public class PlayerFragmentActivity extends FragmentActivity {

    private BasePlayerFragment playFragment;
    private String videoUrl;
    private NewsData newsData;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Timestamps of every play() call, in order; their count is reported as the number of plays.
     */
    private final List<String> playTimes = new ArrayList<>();
    /**
     * Timestamps of every position report; both lists are only appended to, so each log carries
     * the full history for this screen.
     */
    private final List<String> stopTimes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NavigationBarUtils.isNavBarShown(this, true)) {
            NavigationBarUtils.attach(findViewById(android.R.id.content));
        }
        setContentView(R.layout.player_fragment_activity);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on during playback: onResume acquires it while a player
        // fragment is shown, onPause releases it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag:aaa");
        // The route lookup can yield null. In that case no player fragment is added and the wake
        // lock is never acquired.
        playFragment = (BasePlayerFragment) ARouter.getInstance().build("/vr/playFragment").navigation();
        if (playFragment != null) {
            Bundle bundle = getIntent().getExtras();

            // With no extras, videoUrl and newsJson fall back to "", so newsData stays null and
            // the click post and logging below are skipped.
            videoUrl = bundle != null ? bundle.getString("videoUrl") : "";
            String newsJson = bundle != null ? bundle.getString("newsJson") : "";
            if (!TextUtils.isEmpty(newsJson)) {
                Gson gson = new Gson();
                newsData = gson.fromJson(newsJson, NewsData.class);
            }
            playFragment.setArguments(bundle);
            playFragment.setPlayDurationListener(() -> addWatchVideoIntegral(bundle));
            playFragment.setControlListener(new VideoControlListener() {
                // Overwritten on each play(), so each log reports the start time of the most
                // recent play.
                private long playStartTime;

                @Override
                public void replay() {
                }

                @Override
                public void play() {
                    playStartTime = System.currentTimeMillis();
                    playTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    if (newsData != null) {
                        // A news item with a null id is posted with id 0.
                        HttpRequestManager.getInstance().postNews("news/click", newsData.getId() == null ? 0 : newsData.getId());
                    }
                }
                @Override
                public void pause() {
                }

                @Override
                public void resume() {
                }

                @Override
                public void error() {
                }

                @Override
                public void onPlaybackPosition(long current, long duration) {
                    stopTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    if (newsData != null) {
                        // Progress is clamped to 0..1 and is 0 when duration is 0. For current
                        // 30000 and duration 120000, progress is 0.25 and stayDuration is 30000 /
                        // 1000 = 30. A current of 130000 on the same duration still gives progress
                        // 1.
                        float collectionProgress = duration == 0 ? 0f : Math.min(1, (float) current / duration);
                        long stayDuration = duration == 0 ? 0 : current / 1000;
                        AliLogReporter.logVideoList(
                                newsData.getIdSafe(),
                                String.join(",", playTimes),
                                String.join(",", stopTimes),
                                collectionProgress,
                                newsData.getShowTypeSafe(),
                                newsData.getContentTypeSafe(),
                                newsData.getColumnIdSafe(),
                                newsData.getColumnTypeSafe(),
                                newsData.getTagSource() == null ? -1 : newsData.getTagSource(),
                                playStartTime,
                                playTimes.size(),
                                stayDuration,
                                videoUrl
                        );
                    }
                }

                @Override
                public void onUnplayable() {
                }

            });
            getSupportFragmentManager().beginTransaction().add(R.id.fragactivity_flPlayer, playFragment).commit();
        }
    }
    /**
     * Bundle.getLong returns 0 for a missing "docId", so the points event is then sent for "0".
     */
    private static void addWatchVideoIntegral(Bundle argument) {
        IntegralHelper.INSTANCE.addIntegral(
                String.valueOf(argument.getLong("docId")), IntegralEventType.WATCH_VIDEO
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isHeld check keeps the reference-counted wake lock at a single acquire across
        // repeated resumes, so one release in onPause frees it.
        if (playFragment != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing only when held avoids the exception a reference-counted wake lock throws on an
        // unbalanced release.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key release: with a player present, the player is released before finishing
        // and the event is consumed; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playFragment != null) {
                playFragment.releasePlayer();
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
