package net.dravator.xinhuaen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.utils.HToast;
import com.youdao.speechsynthesizer.online.TTSErrorCode;
import com.youdao.speechsynthesizer.online.TTSResult;
import com.youdao.speechsynthesizer.online.YoudaoSpeechSynthesizer;
import com.youdao.speechsynthesizer.online.YoudaoSpeechSynthesizerListener;
import com.youdao.speechsynthesizer.online.YoudaoSpeechSynthesizerParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dravator.common.utils.Logger;
import net.dravator.core.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.event.RadioEvent;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.floatwindow.FloatWindowManager;

public class TtsAudioManager {
    private static final String TAG = "TtsAudioMgr";

    /**
     * 合成文字列表
     */
    private List<String> pendingTexts;

    private Context context;
    /**
     * 合成引擎
     */
    private YoudaoSpeechSynthesizer synthesizer;


    /**
     * 播放地址列表
     */
    private LinkedList<String> speakUrls;

    /**
     * 播放地址历史
     */
    private LinkedList<String> speakUrlHistory;

    /**
     * 是否有属于自己的文字播放过
     */
    private boolean started;
    /**
     * 合成回调
     */
    private YoudaoSpeechSynthesizerListener synthesizerListener;

    /**
     * True from the moment a URL is handed to the player until it finishes, fails or is paused;
     * autoPlay and playNext start nothing while it is set.
     */
    private boolean busy;
    /**
     * 音量
     */
    private float volume = 1.0f;
    /**
     * 发音人
     */
    private String voiceName = "youxiaozhi";
    /**
     * 播放语速
     */
    private float speed = 1.0f;
    /*音频缓存目录*/
    private String cacheDir;
    /**
     * The hashCode of this instance's player, so each manager writes synthesized files to its own
     * cache subfolder, which reset() deletes.
     */
    private long cacheKey;
    private long radioId;
    /**
     * Set only by pauseTts() and cleared only by reset(); while it is set, speak() replays from
     * history instead of synthesizing.
     */
    private boolean paused;
    /**
     * Recorded in speak(); autoPlay holds back only when a video is playing now but was not
     * playing at speak() time.
     */
    private boolean wasPlayingVideo;
    private AudioPlayerManager.PlayerCallback playerCallback;
    private String currentText;
    private AudioPlayerManager audioPlayer = new AudioPlayerManager();


    private static class SingletonHolder {
        private static final TtsAudioManager INSTANCE = new TtsAudioManager();
    }

    /**
     * initSynthesizer runs here, so cacheDir is fixed as soon as an instance exists.
     */
    private TtsAudioManager() {
        pendingTexts = new ArrayList<>();
        speakUrls = new LinkedList<>();
        speakUrlHistory = new LinkedList<>();
        busy = false;
        started = false;
        paused = false;
        wasPlayingVideo = false;

        initSynthesizer();
    }


    /**
     * 初始化合成器
     */
    private YoudaoSpeechSynthesizer initSynthesizer() {
        //缓存文件夹路径
        cacheKey = audioPlayer.hashCode();
        // For a player hash of 12345 this is <app cache>/youdao/12345/; the parameters, including
        // a file name taken from the current time in milliseconds, are rebuilt each time
        // synthesizeNext calls prepareSynthesizer.
        cacheDir = EnApp.getInstance().getCacheDir() + "/youdao/" + cacheKey + "/";
        //生成合成引擎参数实例
        YoudaoSpeechSynthesizerParameters parameters = new YoudaoSpeechSynthesizerParameters.Builder()
                .source("youdaotts") // 调用方名称
                .timeout(12000) // 网络访问超时时间，单位毫秒
                .voiceName(voiceName) // 发音人
                .speed(speed) // 语速
                .volume(volume) // 音量
                .filePath(cacheDir) // 音频文件存放路径
                .fileName(System.currentTimeMillis() + "")// 音频文件名
                .build();
        //生成合成引擎实例
        synthesizer = YoudaoSpeechSynthesizer.getInstance(parameters);
        return synthesizer;
    }

    private boolean hasPermission(Context context) {
        return true;
    }


    /**
     * 每次调用都创建新的实例
     */
    public static TtsAudioManager getInstance() {
        // The queues, history and cache folder belong to the returned object, so a caller must
        // keep that reference to pause, resume or reset the same speech.
        return new TtsAudioManager();
    }

    public long getRadioId() {
        return radioId;
    }

    /**
     * 获取最先播放的语音地址
     *
     * @return 语音地址
     */
    public String peekSpeakUrl() {
        // Returns "" when nothing is queued, which autoPlay and playNext treat as nothing to play.
        return !(speakUrls == null || speakUrls.isEmpty()) ? speakUrls.get(0) : "";
    }

    /**
     * 准备合成器
     *
     * @return 合成器实例
     */
    public YoudaoSpeechSynthesizer prepareSynthesizer() {
        return initSynthesizer();
    }

    /**
     * 初始化播放回调
     */
    public void initPlayerCallback() {
        playerCallback = new AudioPlayerManager.PlayerCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted() {
                // onSpeakFinished drops the finished URL before busy is cleared, so autoPlay then
                // picks up the following one.
                onSpeakFinished();
                busy = false;

                autoPlay();

            }

            @Override
            public void error() {
                // Drops the URL that failed and plays the next one; synthesis carries on from onResult.
                onSpeakFinished();
                busy = false;
                autoPlay();
            }

            @Override
            public void pause() {
                // Pause reports state 2 to the detail screen, the radio item, the event bus and
                // the float window broadcast; resume below reports 1 the same way.
                if (context instanceof NewsDetailActivity) {
                    ((NewsDetailActivity) context).setPlayState(2);
                }
                RadioEnqueueInfo.updateRadioItemPlayerState(2, radioId);
                RxBus.getDefault().post(buildEvent(2));
                RadioFloatWindowHelper.sendRadioStateBroadcast(2, radioId);
            }

            @Override
            public void resume() {
                if (context instanceof NewsDetailActivity) {
                    ((NewsDetailActivity) context).setPlayState(1);
                }
                RadioEnqueueInfo.updateRadioItemPlayerState(1, radioId);
                RxBus.getDefault().post(buildEvent(1));
                RadioFloatWindowHelper.sendRadioStateBroadcast(1, radioId);

            }
        };
    }

    /**
     * 初始化合成回调
     */
    public void initSynthesizerListener() {
        synthesizerListener = new YoudaoSpeechSynthesizerListener() {
            @Override
            public void onError(TTSErrorCode ttsErrorCode, String desc, int status, String tts) {
                // Pending texts are dropped and no further segment is requested after a
                // synthesis error.
                pendingTexts.clear();
                // Clears busy and, on the UI thread, sets the detail screen to state 3.
                onPlaybackStopped();
            }

            @Override
            public void onResult(final TTSResult ttsResult, String type, int id, String desc) {
                Logger.debug("####", "speech url:" + ttsResult.getSpeechUrl());
                // The result is handled on the UI thread, so context must be an Activity; with
                // context null, as after reset(), the result is dropped and no further segment is
                // requested.
                if (context != null) {
                    ((Activity) context).runOnUiThread(() -> enqueueResult(ttsResult));
                }
            }

            private void enqueueResult(TTSResult ttsResult) {
                String url = "file://" + ttsResult.getSpeechFilePath();

                Logger.debug(TAG, "add speakUrl  :" + url);
                speakUrls.addLast(url);

                speakUrlHistory.addLast(url);
                //第一段合成完成后开始播放
                if (!started) {
                    started = true;
                    autoPlay();
                }
                //清除头结点
                removeHeadFromQueue();
                //下一段合成
                synthesizeNext(pendingTexts);
            }

        };
    }


    private void onPlaybackStopped() {
        busy = false;
        if (context != null) {
            ((Activity) context).runOnUiThread(this::updateDetailState);
        }
    }


    public boolean isBusy() {
        return busy;
    }


    /**
     * 是否暂停
     *
     * @return 暂停
     */
    public boolean isPaused() {
        return audioPlayer.isPaused();
    }


    /**
     * 播放语音
     *
     * @param context 上下文
     * @param content 语音内容
     */
    public void speak(Context context, String content) {
        wasPlayingVideo = com.shuyu.gsyvideoplayer.GSYVideoManager.instance().isPlaying();
        this.context = context;


        if (!TextUtils.isEmpty(content)) {

            // replaceAll takes a regex, and "\\n" matches a newline, so each line break becomes a
            // space before splitting.
            content = content.replaceAll("\\n", " ");

        }
        // Three paths: unpaused with history replays cached URLs; unpaused with no history starts
        // a fresh synthesis; paused goes to playNext.
        if (!paused) {
            if (!speakUrlHistory.isEmpty()) {
                playNext();
            } else if (hasPermission(context)) {
                // Leftovers from an earlier text are dropped so only the new segments are
                // synthesized and played.
                pendingTexts.clear();
                speakUrls.clear();

                List<String> texts = TextSplitter.split(content);
                //加入待合成列表
                pendingTexts.addAll(texts);
                synthesizeNext(pendingTexts);

            } else {
                onPlaybackStopped();
                HToast.showShort(R.string.tts_permissions_hint);
            }
        } else {
            playNext();
        }


    }

    /**
     * 合成列表中的第一段文字
     *
     * @param texts 待合成列表
     */
    private void synthesizeNext(List<String> texts) {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        currentText = texts.get(0);
        // Fresh parameters, including a new time-based file name, are built before each segment is
        // requested.
        prepareSynthesizer();
        if (synthesizerListener == null)
            initSynthesizerListener();

        synthesizer.synthesizeAndCache(currentText, synthesizerListener, "requestid");


    }

    /**
     * 继续播放
     */
    public void resume() {
        // busy is set before the player resumes, so autoPlay and playNext do not start a second
        // clip meanwhile.
        busy = true;
        audioPlayer.resume();
    }

    /**
     * 暂停
     */
    public void pause() {
        busy = false;
        audioPlayer.pause();
    }

    /**
     * 释放焦点
     */
    public void abandonAudioFocus() {
        audioPlayer.releaseFocus();
    }

    /**
     * 释放
     */
    public void release() {
        busy = false;
        audioPlayer.release();
    }

    /**
     * 复位
     */
    public void reset() {
        // busy and the player are left as they are; the next speak() rebuilds the synthesizer,
        // listener and player callback because synthesizeNext and playNext create them when null.
        paused = false;
        started = false;
        pendingTexts.clear();
        speakUrls.clear();
        speakUrlHistory.clear();
        //删除合成的文件
        deleteRecursively(new File(cacheDir));
        synthesizer = null;
        synthesizerListener = null;
        playerCallback = null;
        context = null;

    }


    /**
     * 暂停tts
     */
    public void pauseTts() {
        // The player is freed rather than paused, and paused is set, so the next speak() plays
        // from the URL queue through playNext instead of synthesizing again.
        busy = false;
        paused = true;
        audioPlayer.releasePlayer();
    }

    public void removeHeadFromQueue() {

        if (pendingTexts != null && pendingTexts.size() > 0) {
            String text = pendingTexts.get(0);
            // The head is removed only when it equals currentText, the segment last sent for
            // synthesis.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(currentText) && text.equals(currentText)) {
                pendingTexts.remove(0);
                Logger.debug(TAG, "removeContenFromQueue: " + text);
            }
        }
    }

    /**
     * 从队列移除头结点
     */
    public void onSpeakFinished() {

        if (speakUrls != null && speakUrls.size() > 0) {
            if (!TextUtils.isEmpty(speakUrls.get(0))) {
                speakUrls.remove(0);
            }
            // The end is reported only when no text is pending and no URL is queued; an empty head
            // string is left in place and so also keeps the end from being reported.
            if (pendingTexts != null && pendingTexts.size() == 0 && speakUrls != null && speakUrls.size() == 0) {
                onPlaybackStopped();
                //结束播放
                RadioEnqueueInfo.updateRadioItemPlayerState(3, radioId);
                RxBus.getDefault().post(buildEvent(3));
                RadioFloatWindowHelper.sendRadioStateBroadcast(3, radioId);
            }

        }


    }

    private RadioEvent buildEvent(int state) {
        RadioEvent event = new RadioEvent(state, radioId);
        // Tags the event with this instance's hashCode.
        event.vertifyCode = hashCode();
        return event;
    }

    private void updateDetailState() {
        if (context instanceof NewsDetailActivity) {
            ((NewsDetailActivity) context).setPlayStateIcon(3);
            ((NewsDetailActivity) context).setPlayState(3);
        }
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public void playNext() {
        // Once any clip has finished, history is longer than the queue and the queue is refilled
        // from it, so playback restarts at the first clip; for example, 5 history URLs and 2
        // queued become 5 queued.
        if (speakUrlHistory.size() > speakUrls.size()) {

            speakUrls.clear();
            speakUrls.addAll(speakUrlHistory);
        }
        String url = peekSpeakUrl();
        if (!busy) {

            if (!TextUtils.isEmpty(url)) {
                if (playerCallback == null) {
                    initPlayerCallback();
                }
                audioPlayer.play(url, playerCallback);
                busy = true;
            }
        }
    }


    public void autoPlay() {

        // Unlike playNext this never refills from history, and it plays only while the float
        // window is visible.
        if (!wasPlayingVideo && com.shuyu.gsyvideoplayer.GSYVideoManager.instance().isPlaying()) {
            return;
        }
        if (!FloatWindowManager.peekInstance().isVisible()) {
            return;
        }
        String url = peekSpeakUrl();
        if (!busy) {

            if (!TextUtils.isEmpty(url)) {
                if (playerCallback == null) {
                    initPlayerCallback();
                }
                audioPlayer.play(url, playerCallback);
                busy = true;
            }

        }
    }

    /**
     * 删除文件夹下所有内容
     *
     * @param fileOrDirectory 文件或文件夹
     */
    public void deleteRecursively(File fileOrDirectory) {


        try {

            // A missing path is only logged; listFiles then returns null and delete() returns
            // false, so nothing is thrown.
            if (!fileOrDirectory.exists()) {
                Logger.debug(TAG, "文件夹不存在");
            }
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        // Subfolders are emptied first, because File.delete removes a directory
                        // only when it is empty.
                        deleteRecursively(f);
                    } else {
                        f.delete();
                    }

                }
            }
            fileOrDirectory.delete();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

}
