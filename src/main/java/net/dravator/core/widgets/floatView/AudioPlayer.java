/*
 * A player view on top of StandardGSYVideoPlayer that plays the audio of one news item, or its
 * voice-broadcast audio when voiceMode is set, and lets the user step through a list of
 * neighbouring news. setNewsData stores the source item. loadPlayList seeds playList with it and
 * fetches one page on each side through requestPage. loadNextPage and loadPrevPage extend the list
 * as playAdjacent nears either end, and onPageLoaded merges the results and forwards them to an
 * optional list dialog. loadedNews filters out duplicates across all loads, and isLoading allows
 * one step-by-step load at a time. Playback goes through the FloatVideoPlayer singleton, and
 * onCompletion logs how far the item played.
 */
package net.dravator.core.widgets.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.dravator.xinhuasdk.base.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import api2.NewsService;
import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.R;
import net.dravator.core.utils.ActivityHolder;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.AudioNewsListDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.VerticalVideoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;

public class AudioPlayer extends StandardGSYVideoPlayer implements View.OnClickListener {
    /**
     * All five buttons are looked up in init and route their clicks to onClick, so both layouts
     * must contain these ids.
     */
    private ImageView prevButton, nextButton, backOffButton, forwardButton, listButton;
    private TextView speedText;
    //bean
    private NewsData playingNews, sourceNews; //当前播放新闻
    /**
     * Static, so it is shared by every instance. It picks the layout in getLayoutId, so it needs
     * its value before the view inflates. It also picks the request in requestPage, the URL in
     * playNews and the icons.
     */
    public static boolean voiceMode;
    private boolean isLightTheme, isLoading;
    /**
     * The order is the cycle order for switchSpeed; each label ends in "x", which is cut off
     * before parsing, so "1.25x" becomes 1.25f.
     */
    private final List<String> SPEED_OPTIONS = Arrays.asList("1.0x", "1.25x", "1.5x", "2.0x", "0.75x");
    /**
     * Seek step in milliseconds (15 s), used in both directions by seekBy.
     */
    private final int seekStepMs = 15000;
    /**
     * Ordered oldest-to-newest by direction: "down" pages are reversed and put at the front, "up"
     * pages are appended at the end, so "next" means a higher index.
     */
    private final List<NewsData> playList = new ArrayList<>();
    private long specialId;
    /**
     * Last page number asked for in each direction; raised before each request and lowered again
     * in onPageLoaded when a page comes back empty or fails, so the next attempt asks for the same
     * page.
     */
    private int upPage = 0, downPage = 0;
    /**
     * Set in startPrepare and read in onCompletion for the play log.
     */
    private String playStartDate, playEndDate;
    private long playStartTime;

    private AudioNewsListDialog voiceListDialog; //语音直播列表


    //listener
    public interface RefreshUIListener {
        void onNewsChanged(NewsData newsData);
    }

    private FloatPlayListener floatPlayListener;//播放状态监听
    private RefreshUIListener refreshUIListener;

    public interface VoiceDialogListener {
        void onBackClick();

        void onLogoClick();
    }

    private VoiceDialogListener voiceDialogListener;


    public AudioPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AudioPlayer(Context context) {
        super(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The logo and speed label are null-checked because they may be absent from one of the two
        // layouts; the other buttons are used without a check.
        ImageView logo = findViewById(R.id.iv_logo);
        if (logo != null)
            logo.setOnClickListener(this);
        prevButton = findViewById(R.id.iv_audio_prev);
        nextButton = findViewById(R.id.iv_audio_next);
        backOffButton = findViewById(R.id.iv_back_off);
        forwardButton = findViewById(R.id.iv_forward);
        listButton = findViewById(R.id.iv_audio_list);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        backOffButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        mTitleTextView.setOnClickListener(this);
        speedText = findViewById(R.id.tv_speed);
        if (speedText != null) {
            speedText.setOnClickListener(this::switchSpeed);
        }
        // Runs last because it sets images on the buttons found above.
        refreshTheme();


    }


    /**
     * Left empty so the base class's show/hide calls do nothing and the controls keep the
     * visibility given by the layout.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {

    }

    /**
     * Throttled against rapid taps, then clamped to [0, total]: with current 10000 and total
     * 20000, forward seeks to 20000, since 10000 is within one step; backward seeks to 0.
     */
    private void seekBy(boolean forward) {
        if (ClickThrottle.isFastClick())
            return;
        long current = this.getGSYVideoManager().getCurrentPosition();
        long total = this.getGSYVideoManager().getDuration();
        if (forward) {
            if (total - current <= seekStepMs)
                seekTo(total);
            else
                seekTo(current + seekStepMs);
        } else {
            if (current <= seekStepMs)
                seekTo(0);
            else
                seekTo(current - seekStepMs);
        }
    }

    /**
     * Reads the current label rather than a stored index. An unknown label gives indexOf -1, so
     * nextIndex 0 and speed "1.0x". "2.0x" (index 3) goes to "0.75x", and "0.75x" (index 4) wraps
     * to "1.0x".
     */
    private void switchSpeed(View view) {
        String speed = speedText.getText().toString();
        int nextIndex = SPEED_OPTIONS.indexOf(speed) + 1;
        if (nextIndex >= SPEED_OPTIONS.size())
            nextIndex = 0;
        String nextSpeed = SPEED_OPTIONS.get(nextIndex);
        speedText.setText(nextSpeed);
        setSpeed(Float.parseFloat(nextSpeed.substring(0, nextSpeed.length() - 1)));
    }

    /**
     * Every item already placed in playList since the last loadPlayList; shared by all loads so
     * overlapping pages are not added twice.
     */
    private final ArrayList<NewsData> loadedNews = new ArrayList<>();

    /**
     * Returns only items not yet in loadedNews and records them as it goes, so two items that are
     * equal under NewsData.equals appear once. Null or empty input gives an empty list, never
     * null.
     */
    private List<NewsData> filterNewNews(List<NewsData> list) {
        List<NewsData> result = new ArrayList<>();
        if (list == null)
            list = new ArrayList<>();
        //拦截重复
        if (!list.isEmpty()) {
            for (NewsData n : list) {
                if (!loadedNews.contains(n)) {
                    result.add(n);
                    loadedNews.add(n);
                }
            }
        }
        return result;
    }

    private void loadPage(int page, String slidingTime, String slidingType, Long newsId, boolean myCollect) {
        // Network work runs on the io scheduler and the result is handled on the main thread,
        // where playList and the views are changed.
        requestPage(page, slidingTime, slidingType, newsId, myCollect).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(((App) AppContext.getApplication()).getAppComponent().rxErrorHandler()) {
                    @Override
                    public void onNext(BaseResult<NormalListData> baseResult) {
                        // A missing or unsuccessful result is passed on as null so onPageLoaded
                        // treats it like an empty page and rolls back the page counter.
                        if (baseResult != null && baseResult.isSuccess())
                            onPageLoaded("up".equals(slidingType), baseResult.getData());
                        else
                            onPageLoaded("up".equals(slidingType), null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        // Errors also go through onPageLoaded; without this, isLoading would stay
                        // true and block every later page load.
                        onPageLoaded("up".equals(slidingType), null);
                    }
                });
    }

    private Observable<BaseResult<NormalListData>> requestPage(int page, String slidingTime, String slidingType, Long newsId, boolean myCollect) {
        // Pages are 20 items and anchored to the source item's id and time via compareTime, so
        // "up" and "down" page the same timeline from that item outward.
        VerticalVideoParam p = new VerticalVideoParam();
        p.setPageCount(20);
        p.setCurrentPage(page);
        p.setCompareTime(slidingTime);
        p.setSlidingType(slidingType);
        p.setNewsId(newsId);
        // The endpoint is chosen in a fixed order: voiceMode first, then a positive specialId
        // (theme list), then the collected list, and otherwise the default audio list.
        if (voiceMode) {
            //语音模式直播
            return ((App) AppContext.getApplication()).getAppComponent()
                    .repositoryManager().obtainRetrofitService(NewsService.class)
                    .getImmersiveVoice(p);
        }
        if (specialId > 0) {
            p.setThemeId(specialId);
            return ((App) AppContext.getApplication()).getAppComponent()
                    .repositoryManager().obtainRetrofitService(NewsService.class)
                    .getImmersiveThemeNews(p);
        }
        if (myCollect) {
            return ((App) AppContext.getApplication()).getAppComponent()
                    .repositoryManager().obtainRetrofitService(NewsService.class)
                    .collectAudioNews(p);
        }
        //普通音频模式
        return ((App) AppContext.getApplication()).getAppComponent()
                .repositoryManager().obtainRetrofitService(NewsService.class)
                .getImmersiveAudio(p);
    }

    private void onPageLoaded(boolean up, NormalListData result) {
        // Null, null data or an empty page all count as failure and undo the page counter of that
        // direction.
        boolean loadSuccess = true;
        if (result == null || result.data == null || result.data.isEmpty()) {
            loadSuccess = false;
            if (up)
                --upPage;
            else
                --downPage;
        }
        List<NewsData> list = loadSuccess ? filterNewNews(result.data) : null;
        if (loadSuccess) {
            // A page that was loaded but held only duplicates changes nothing here and keeps its
            // page counter.
            if (!list.isEmpty()) {
                if (up) {
                    playList.addAll(list);
                } else {
                    // A "down" page of [A, B, C] becomes [C, B, A] at the front of playList, which
                    // keeps the list in one order.
                    Collections.reverse(list);
                    playList.addAll(0, list);
                }
                updateNavIcons();
            }
        }
        // The dialog receives the filtered list (possibly empty) on success and null on failure,
        // matching its own up/down handling.
        if (voiceListDialog != null) {
            if (loadSuccess)
                voiceListDialog.onNewsLoaded(up, list);
            else
                voiceListDialog.onNewsLoaded(up, null);
        }
        // Cleared in every path so loadNextPage and loadPrevPage can run again.
        isLoading = false;
    }

    /**
     * Does nothing until setNewsData has given a source item; otherwise it resets the list to just
     * that item and rebuilds it.
     */
    public void loadPlayList() {
        if (sourceNews == null)
            return;
        playingNews = sourceNews;
        playList.clear();
        loadedNews.clear();
        playList.add(playingNews);
        loadedNews.add(playingNews);
        upPage = downPage = 0;
        // A tagSource of 2 selects the collected-news endpoint, and the collect time instead of
        // the publish time as the paging anchor.
        boolean collect = sourceNews.getTagSourceSafe() == 2;
        String slidingTime = collect ? sourceNews.getCollectTime() : sourceNews.getPublishTime();
        // Both first pages are requested at once with pre-increment, so each counter starts at
        // page 1. zip waits for both; if either fails, onError runs, neither page is merged and
        // the list keeps only the source item. isLoading is not set here.
        Observable.zip(
                requestPage(++upPage, slidingTime, "up", sourceNews.getIdSafe(), collect)
                        .observeOn(AndroidSchedulers.mainThread()),
                requestPage(++downPage, slidingTime, "down", sourceNews.getIdSafe(), collect)
                        .observeOn(AndroidSchedulers.mainThread()),
                (upResult, downResult) -> {
                    List<NewsData> upList = upResult == null || upResult.getData() == null ? null : upResult.getData().data;
                    upList = filterNewNews(upList);
                    if (!upList.isEmpty())
                        playList.addAll(upList);
                    List<NewsData> downList = downResult == null || downResult.getData() == null ? null : downResult.getData().data;
                    downList = filterNewNews(downList);
                    if (!downList.isEmpty()) {
                        Collections.reverse(downList);
                        playList.addAll(0, downList);
                    }
                    return 0;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<Integer>(((App) AppContext.getApplication()).getAppComponent().rxErrorHandler()) {
                    @Override

                    public void onNext(Integer bool) {
                        updateNavIcons();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * A call made while a load is pending is dropped before the counter is raised, so no page
     * number is skipped.
     */
    private void loadNextPage() {
        if (isLoading)
            return;
        ++upPage;
        requestNews(upPage, "up");
    }

    private void loadPrevPage() {
        if (isLoading)
            return;
        ++downPage;
        requestNews(downPage, "down");
    }

    /**
     * isLoading is set before the asynchronous request and is cleared only in onPageLoaded.
     */
    private void requestNews(int page, String slidingType) {
        if (sourceNews == null)
            return;
        isLoading = true;
        boolean myCollect = sourceNews.getTagSourceSafe() == 2;
        loadPage(page, myCollect ? sourceNews.getCollectTime() : sourceNews.getPublishTime(),
                slidingType, sourceNews.getIdSafe(), myCollect);
    }

    private void playNews(NewsData newsData) {
        if (newsData == null)
            return;
        // Selecting the item already playing, compared by id, does not restart it.
        if (playingNews != null && newsData.getIdSafe() == playingNews.getIdSafe())
            return;
        playingNews = newsData;
        setUp(voiceMode ? playingNews.getVoiceBroadcastAudio() : playingNews.getVideoPlayUrl()
                , true, playingNews.getTitle());
        // Each new item starts at normal speed, and the label is reset so switchSpeed continues
        // the cycle from "1.0x".
        setSpeed(1);
        speedText.setText("1.0x");
        // Playback starts 800 ms after setUp instead of immediately.
        postDelayed(() -> startPlayLogic(), 800);
        updateNavIcons();

        if (refreshUIListener != null)
            refreshUIListener.onNewsChanged(playingNews);
        if (voiceListDialog != null)
            voiceListDialog.updateCurrentNews(newsData);
    }

    //播放相邻的新闻
    private void playAdjacent(boolean next) {
        if (ClickThrottle.isFastClick())
            return;
        // The position is looked up each time because pages put in front of playList shift every
        // index.
        int index = playList.indexOf(playingNews);
        if (next) {
            if (index == playList.size() - 1)
                return;
            playNews(playList.get(index + 1));
            // With 20 items, moving from index 16 to 17 meets index >= 16 and loads the next page,
            // so more items are fetched before the last one is reached.
            if (index >= playList.size() - 4)//接近末尾时加载更多
                loadNextPage();
        } else {
            if (index == 0)
                return;
            playNews(playList.get(index - 1));
            // Mirror of the rule above: moving back from index 3 or lower loads an earlier page.
            if (index <= 3)
                loadPrevPage();
        }

    }

    /**
     * The first item greys out "previous" and the last greys out "next"; with a one-item list both
     * are grey. Outside voice mode the dark theme reuses the light audio icons.
     */
    public void updateNavIcons() {
        int index = playList.indexOf(playingNews);
        if (index == 0) {
            if (isLightTheme)
                prevButton.setImageResource(voiceMode ? R.drawable.ic_voice_prev_gray : R.drawable.ic_audio_prev_gray);
            else
                prevButton.setImageResource(voiceMode ? R.drawable.ic_voice_prev_gray_dark : R.drawable.ic_audio_prev_gray);
        } else {
            if (isLightTheme)
                prevButton.setImageResource(voiceMode ? R.drawable.ic_voice_prev : R.drawable.ic_audio_prev);
            else
                prevButton.setImageResource(voiceMode ? R.drawable.ic_voice_prev_dark : R.drawable.ic_audio_prev);
        }
        if (index == playList.size() - 1) {
            if (isLightTheme)
                nextButton.setImageResource(voiceMode ? R.drawable.ic_voice_next_gray : R.drawable.ic_audio_next_gray);
            else
                nextButton.setImageResource(voiceMode ? R.drawable.ic_voice_next_gray_dark : R.drawable.ic_audio_next_gray);
        } else {
            if (isLightTheme)
                nextButton.setImageResource(voiceMode ? R.drawable.ic_voice_next : R.drawable.ic_audio_next);
            else
                nextButton.setImageResource(voiceMode ? R.drawable.ic_voice_next_dark : R.drawable.ic_audio_next);
        }
    }

    public void refreshTheme() {
        isLightTheme = ThemeUtils.isLightPattern();
        // Only voice mode has theme-specific icons and progress bar; the audio layout gets fixed
        // icons and a fixed gray total-time colour.
        if (voiceMode) {
            backOffButton.setImageResource(isLightTheme ? R.drawable.ic_voice_back_off : R.drawable.ic_voice_back_off_dark);
            forwardButton.setImageResource(isLightTheme ? R.drawable.ic_voice_forward : R.drawable.ic_voice_forward_dark);
            listButton.setImageResource(isLightTheme ? R.drawable.ic_voice_list : R.drawable.ic_voice_list_dark);
            mTotalTimeTextView.setTextColor(ContextCompat.getColor(getContext(), isLightTheme ? R.color.black : R.color.white));

            mBackButton.setImageResource(isLightTheme ? R.drawable.ic_audio_close : R.drawable.ic_audio_close_dark);
            // The old drawable's bounds are saved and set on the new one, so swapping the progress
            // drawable keeps the bar's drawn area unchanged.
            Rect rect = null;
            if (mProgressBar.getProgressDrawable() != null) {
                rect = mProgressBar.getProgressDrawable().getBounds();
            }
            Drawable d = ContextCompat.getDrawable(getContext(), isLightTheme ? R.drawable.shape_voice_seek_progress : R.drawable.shape_voice_seek_progress_dark);
            mProgressBar.setProgressDrawable(d);
            if (mProgressBar.getProgressDrawable() != null && rect != null)
                mProgressBar.getProgressDrawable().setBounds(rect);
        } else {
            backOffButton.setImageResource(R.drawable.ic_audio_back_off);
            forwardButton.setImageResource(R.drawable.ic_audio_forward);
            listButton.setImageResource(R.drawable.ic_audio_list);
            mTotalTimeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_c));
        }
        mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), isLightTheme ? R.color.black : R.color.white));
    }

    /**
     * Only stores the item; loadPlayList must be called afterwards to build the list from it.
     */
    public void setNewsData(NewsData newsData) {
        this.sourceNews = newsData;
    }

    //展示列表

    private void showVoiceList() {
        // Created once with a copy of the current list; later pages reach it through onNewsLoaded
        // in onPageLoaded, and its callbacks drive loading and playback here.
        if (voiceListDialog == null) {
            voiceListDialog = new AudioNewsListDialog(playingNews, new ArrayList<>(playList), new AudioNewsListDialog.AudioListListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }

                @Override
                public void onNewsSelected(NewsData newsData) {
                    playNews(newsData);
                }

                @Override
                public void onRefresh() {
                    loadPrevPage();
                }
            });
        }
        if (!voiceListDialog.isDialogShowing()) {
            // Shown only over an AppCompatActivity because it needs a support FragmentManager;
            // otherwise the tap does nothing.
            Activity activity = ActivityHolder.INSTANCE.getCurrentActivity();
            if (activity == null)
                return;
            if (activity instanceof AppCompatActivity) {
                voiceListDialog.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first; the ids below are this player's extra
        // buttons.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back_off) {
            seekBy(false);
        } else if (id == R.id.iv_forward) {
            seekBy(true);
        } else if (id == R.id.iv_audio_list) {
            showVoiceList();
        } else if (id == R.id.iv_audio_prev) {
            playAdjacent(false);
        } else if (id == R.id.iv_audio_next) {
            playAdjacent(true);
        } else if (id == R.id.back) {
            if (voiceDialogListener != null) {
                voiceDialogListener.onBackClick();
            }
        } else if (id == R.id.iv_logo || id == R.id.title) {
            if (voiceDialogListener != null)
                voiceDialogListener.onLogoClick();
        }
    }


    /**
     * mOriginUrl holds the URL last given to setUp in playNews.
     */
    public String getPlayUrl() {
        return mOriginUrl;
    }

    @Override
    public void startProgressTimer() {
        // Each start of the progress timer reapplies theme colours and navigation icons, which
        // keeps them matched to the current list position and theme.
        super.startProgressTimer();
        refreshTheme();
        updateNavIcons();
    }

    @Override
    protected void startPrepare() {
        super.startPrepare();
        //开始准备
        playStartDate = TimeFormatUtils.getCurrentDateTimeChina();
        // Wall-clock start in milliseconds, passed to the play log in onCompletion together with
        // the formatted date.
        playStartTime = System.currentTimeMillis();
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (floatPlayListener != null) {
            // Preparing counts as playing for the listener; pause, error and normal count as
            // stopped, and any other state sends no notification.
            if (state == GSYVideoView.CURRENT_STATE_PLAYING || state == GSYVideoView.CURRENT_STATE_PREPAREING) {
                floatPlayListener.onPlayStateChanged(true);
            } else if (state == GSYVideoView.CURRENT_STATE_PAUSE || state == GSYVideoView.CURRENT_STATE_ERROR || state == GSYVideoView.CURRENT_STATE_NORMAL) {
                floatPlayListener.onPlayStateChanged(false);
            }
        }
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Only the playing state gets the play image; error and every other state get the
            // pause image.
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(voiceMode ? R.drawable.ic_float_audio_play : R.drawable.ic_audio_play);
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                imageView.setImageResource(voiceMode ? R.drawable.ic_float_audio_pause : R.drawable.ic_audio_pause);
            } else {
                imageView.setImageResource(voiceMode ? R.drawable.ic_float_audio_pause : R.drawable.ic_audio_pause);
            }
        }
    }

    @Override
    protected void releaseVideos() {
        // Release goes to the shared FloatVideoPlayer rather than the base class's default
        // handling.
        FloatVideoPlayer.getInstance().releasePlayback();
    }

    public boolean isPlayingState() {
        return mCurrentState == CURRENT_STATE_PLAYING;
    }

    public boolean isVoiceMode() {
        return voiceMode;
    }

    public NewsData getPlayNews() {
        return playingNews;
    }

    @Override
    public void clickStartIcon() {
        // All GSY players are released before the base class handles the start tap.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        super.clickStartIcon();
    }

    @Override
    public int getLayoutId() {
        return voiceMode ? R.layout.layout_voice_player : R.layout.layout_audio_player;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The shared manager is given the application context on each access before being
        // returned.
        FloatVideoPlayer.getInstance().initContext(AppContext.getApplication());
        return FloatVideoPlayer.getInstance();
    }

    public void setFloatPlayListener(FloatPlayListener listener) {
        this.floatPlayListener = listener;
    }

    public void setOnRefreshUIListener(RefreshUIListener refreshUIListener) {
        this.refreshUIListener = refreshUIListener;
    }

    public void setSpecialId(long specialId) {
        this.specialId = specialId;
    }

    public void setOnVoiceDialogListener(VoiceDialogListener voiceDialogListener) {
        this.voiceDialogListener = voiceDialogListener;
    }

    @Override
    public void onCompletion() {
        // The listener is closed first, and the log is written only when an item is playing.
        super.onCompletion();
        if (floatPlayListener != null) {
            floatPlayListener.onClose();
        }
        playEndDate = TimeFormatUtils.getCurrentDateTimeChina();
        if (playingNews == null)
            return;
        long duration = 0;
        float playRate = 0;
        // With duration 200000 ms and position 50000 ms, playRate is 0.25 and duration is 50 s;
        // after an automatic completion the position is the full duration, so the rate is 1. A
        // zero duration leaves both at 0.
        if (getDuration() != 0) {
            long currentPosition = getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE ? getDuration() : getCurrentPositionWhenPlaying();
            float totalTime = getDuration() * 1.0f;
            playRate = currentPosition * 1.0f / totalTime;
            if (playRate == 0)
                playRate = 0;
            duration = (getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE ? getDuration() : getCurrentPositionWhenPlaying()) / 1000;
        }
        // A null tagSource is logged as -1.
        AliLogReporter.logAudioList(playingNews.getIdSafe(), playStartDate, playEndDate, playRate, playingNews.getShowTypeSafe(), playingNews.getContentTypeSafe()
                , playingNews.getColumnIdSafe(), playingNews.getColumnTypeSafe(), playingNews.getTagSource() == null ? -1 : playingNews.getTagSource(), playStartTime, 1, duration, mOriginUrl);
    }

    @Override
    public void onAutoCompletion() {
        // Natural completion also notifies the listener's onClose, as onCompletion does.
        super.onAutoCompletion();
        if (floatPlayListener != null) {
            floatPlayListener.onClose();
        }
    }

}
